/*
 * Shows a grid of people. The fragment arguments choose either the popular-people list or a name
 * search, and a LoadingPeople task fetches it in the background. The result fills a sticky grid
 * whose taps open the person's profile with a shared-element transition.
 */
package com.norronix.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norronix.R;
import com.norronix.adapters.StickyGridPeopleAdapter;
import com.norronix.api.TmdbAPI;
import com.norronix.components.Person;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * Shows the people matching the search query, or the popular people.
 */

public class SearchPeopleFragment extends Fragment {

	private FragmentActivity mActivity;
	private ArrayList<Person> mPeople = new ArrayList<Person>();
	private StickyGridPeopleAdapter mAdapterGridView = null;
	private String query = "";
	/**
	 * Set from the "popular_people" argument; when true, the query is ignored and the popular list
	 * is loaded instead.
	 */
	private boolean popularPeople;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Always inflates the grid layout; unlike the movie search, this screen has no list mode.
		return inflater.inflate(R.layout.layout_stickygrid_mode, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			mActivity = getActivity();

			Bundle extras = getArguments();
			if (extras != null) {
				query = extras.getString("query");
				popularPeople = extras.getBoolean("popular_people");
			}

			setUiComponents();
		}
	}

	private void setUiComponents() {

		Utils.executeAsyncTask(new LoadingPeople());
	}

	private void onPersonClick(int pos, View view) {
		if (mPeople != null) {

			// Falls back to the whole cell as the transition element when the cell has no profile
			// image view.
			View imageviewPerson = view.findViewById(R.id.iv_people_profile);

			Person person = mPeople.get(pos);

			Intent i = IntentCreator.openPeopleProfileIntent(mActivity, person);
			Utils.startActivityWithAnimation(mActivity, i, imageviewPerson == null ? view : imageviewPerson, getString(R.string.transition_movie_cover));
		}
	}

	////////////////////////////////////
	// ASYNC_TASK: LOAD PEOPLE 
	///////////////////////////////////
	private class LoadingPeople extends AsyncTask<String, Integer, String> {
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

			// Offline, or with popularPeople false and an empty or null query, mPeople keeps the
			// initial empty list. In that case only the no-results label is shown.
			if (Utils.isOnline(mActivity)) {
				
				if(popularPeople) {
					mPeople = TmdbAPI.searchPopularPeople();
				} else if (!TextUtils.isEmpty(query)) {
					mPeople = TmdbAPI.searchPeople(query);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Skips all view work if the fragment lost its view or was detached while the request
			// ran.
			if (isAdded() && !isDetached() && getView() != null) {

				getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
				if (mPeople.isEmpty()) {
					getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);
				} else {
					// Unlike the movie search, the grid adapter is only created when there is at
					// least one result.
					StickyGridHeadersGridView mGridView = ((StickyGridHeadersGridView) getView().findViewById(R.id.GridView));
					if (mGridView != null) {
						mAdapterGridView = new StickyGridPeopleAdapter(mActivity, mPeople, mGridView, false, false);
						mGridView.setAdapter(mAdapterGridView);
						mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								onPersonClick(pos, view);
							}
						});
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}
