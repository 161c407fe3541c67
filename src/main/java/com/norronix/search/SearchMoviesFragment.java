/*
 * Shows movie search results. The query comes from the fragment arguments, and a LoadingMovies
 * task fetches the first result page in the background. Its post-execute step then fills either a
 * sticky grid or a sticky list, depending on the mode read when the view was created. A tap on a
 * result records the active adapter in GlobalVariables and opens the movie profile with a
 * shared-element transition from the poster.
 */
package com.norronix.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.RottenTomatoesAPI;
import com.norronix.components.Movie;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * Shows the movies matching the search query, in grid or list mode.
 */

public class SearchMoviesFragment extends Fragment {

	private FragmentActivity mActivity;
	/**
	 * Fixed in onCreateView and read again in onPostExecute, so the adapter type built there
	 * matches the layout that was inflated.
	 */
	private boolean isGridMode = true;
	private ArrayList<Movie> mMovies = new ArrayList<Movie>();
	private StickyGridMovieAdapter mAdapterGridView = null;
	private StickyListMovieAdapter mAdapterListView = null;
	/**
	 * Stays empty when the fragment has no arguments, and the search still runs with it. A bundle
	 * without a "query" key sets it to null.
	 */
	private String query = "";

	/**
	 * Reads the grid/list flag from GlobalVariables.mGridModeFavorites before inflating. The two
	 * layouts hold different view ids, GridView or ListView, which onPostExecute looks up by mode.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		isGridMode = GlobalVariables.mGridModeFavorites;
		return isGridMode ? inflater.inflate(R.layout.layout_stickygrid_mode, container, false) : inflater.inflate(R.layout.layout_stickylist_mode,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			mActivity = getActivity();

			Bundle extras = getArguments();
			if (extras != null) {
				query = extras.getString("query");
			}

			setUiComponents();
		}
	}

	/**
	 * Only starts loading; all adapter setup waits for the task's result, because the adapters are
	 * built from the fetched list.
	 */
	private void setUiComponents() {

		Utils.executeAsyncTask(new LoadingMovies());
	}

	private void onMovieClick(int pos, View view) {
		if (mMovies != null) {

			// Uses the poster image as the shared transition element when the tapped cell has one,
			// otherwise the whole cell.
			View imageviewMovie = view.findViewById(R.id.iv_poster_profile);

			Movie movie = mMovies.get(pos);

			Intent i = IntentCreator.openMovieProfileIntent(mActivity, movie);
			Utils.startActivityWithAnimation(mActivity, i, imageviewMovie == null ? view : imageviewMovie, getString(R.string.transition_movie_poster));
		}
	}

	////////////////////////////////////
	// ASYNC_TASK: LOAD MOVIES 
	///////////////////////////////////
	private class LoadingMovies extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			if (getView() != null) {
				getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.noresults).setVisibility(View.GONE);
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Offline, mMovies keeps its earlier contents, at first the empty list, so the
			// no-results label is shown. Only page 1 of the search is requested.
			if (Utils.isOnline(mActivity)) {
				mMovies = RottenTomatoesAPI.getInstance().searchMovies(query, 1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may have been removed, or its view destroyed, while the request ran, so
			// no view is touched unless it is still attached and has a view.
			if (isAdded() && !isDetached() && getView() != null) {

				getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
				if (mMovies.isEmpty()) {
					getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);
				}

				// The adapter is built even for an empty list, so the grid or list is set up after
				// every load that reaches this point.
				if (isGridMode) {
					StickyGridHeadersGridView mGridView = ((StickyGridHeadersGridView) getView().findViewById(R.id.GridView));
					if (mGridView != null) {
						mAdapterGridView = new StickyGridMovieAdapter(mActivity, mMovies, mGridView, GlobalVariables.ORDER_TYPE.NONE, false);
						mGridView.setAdapter(mAdapterGridView);
						mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

								// Each tap sets exactly one of the two global adapter references
								// and clears the other, so both never point at an adapter after a
								// tap.
								GlobalVariables.actualGridAdapter = mAdapterGridView;
								GlobalVariables.actualListAdapter = null;
								onMovieClick(pos, view);
							}
						});
					}
				} else {
					StickyGridHeadersGridView mListView = ((StickyGridHeadersGridView) getView().findViewById(R.id.ListView));

					if (mListView != null) {
						mListView.setTextFilterEnabled(true);
						mAdapterListView = new StickyListMovieAdapter(mActivity, mMovies, mListView, GlobalVariables.ORDER_TYPE.NONE, false);
						mListView.setAdapter(mAdapterListView);
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

								GlobalVariables.actualGridAdapter = null;
								GlobalVariables.actualListAdapter = mAdapterListView;
								onMovieClick(pos, view);
							}
						});
					}
				}
			}

			super.onPostExecute(result);
		}
	}

}
