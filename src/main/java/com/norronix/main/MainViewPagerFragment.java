package com.norronix.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.RottenTomatoesAPI;
import com.norronix.api.TmdbAPI;
import com.norronix.components.Movie;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**************************************************************************************************************/
public class MainViewPagerFragment extends Fragment {
	private boolean isGridMode = true;
	private DATASOURCE mDataSource;
	private FragmentActivity mActivity;

	/**
	 * The data source travels to the fragment as text in its arguments. toString and
	 * convertFromString must stay in step, e.g. ComingSoon -> "comingSoon" -> ComingSoon.
	 */
	public enum DATASOURCE {
		BoxOffice, Opening, ComingSoon, DvdReleases, UpcomingDVDs; 

		/**
		 * This is a static overload, not Object.toString(). name() would give "BoxOffice" where
		 * this gives "boxOffice".
		 */
		public static String toString(DATASOURCE dataSource) {
			String text = null;
			switch (dataSource) {
			case BoxOffice:
				text = "boxOffice";
				break;
			case Opening:
				text = "opening";
				break;
			case ComingSoon:
				text = "comingSoon";
				break;
			case DvdReleases:
				text = "dvdReleases";
				break;
			case UpcomingDVDs:
				text = "upcomingDVDs";
				break;
			}
			return text;
		}

		/**
		 * Matching is case-sensitive. Null, empty or unknown text returns null.
		 */
		public static DATASOURCE convertFromString(String dataSource) {
			DATASOURCE datasource = null;
			if (!TextUtils.isEmpty(dataSource)) {
				if (dataSource.equals("boxOffice")) {
					datasource = BoxOffice;
				} else if (dataSource.equals("opening")) {
					datasource = Opening;
				} else if (dataSource.equals("comingSoon")) {
					datasource = ComingSoon;
				} else {
					if (dataSource.equals("dvdReleases")) {
						datasource = DvdReleases;
					} else if (dataSource.equals("upcomingDVDs")) {
						datasource = UpcomingDVDs;
					}
				}
			}
			return datasource;
		}
	}

	private ArrayList<Movie> mMovies;
	private StickyGridMovieAdapter mAdapterGridView = null;
	private StickyListMovieAdapter mAdapterListView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Choosing the appropriate mode: ListView or GridView
		// Consoante opção selecionada abre modo GridView / ListView
		isGridMode = getArguments().getBoolean("is_gridview");
		// If this is null, doInBackground loads nothing.
		mDataSource = MainViewPagerFragment.DATASOURCE.convertFromString(getArguments().getString("data_source"));

		// The chosen layout must hold the ids looked up later: GridView in grid mode, ListView in
		// list mode, and progressBar and noresults in both.
		return (isGridMode) ? inflater.inflate(R.layout.layout_stickygrid_mode, container, false) : inflater.inflate(R.layout.layout_stickylist_mode, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Getting fragment activity
		// Pedindo referência á activity que estas añadido
		if (getActivity() != null) {
			mActivity = getActivity();
			setUiComponents();
		}
	}

	/*
	 * Setting ui components of Fragment
	 */
	/*
	 * Criar e preparar componentes ui do Fragment
	 */
	private void setUiComponents() {
		// LOADING MOVIES
		// Making the API call (Asynchronous)
		// Fazendo API call (2nd thread)
		Utils.executeAsyncTask(new LoadingMovies());
	}

	/**
	 * Loads the movies for mDataSource on a worker thread into the shared GlobalVariables lists,
	 * then binds them to the grid or list. Views are touched only in onPreExecute and
	 * onPostExecute.
	 */
	private class LoadingMovies extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Loading view feedback
			// Feedback de progresso da tarefa
			if (getView() != null) {
				// Progress Feedback
				// Feedback de progresso da tarefa
				getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				// Hides the empty-results hint left over from an earlier load while this one runs.
				getView().findViewById(R.id.noresults).setVisibility(View.GONE);
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			if (mDataSource != null) {
				switch (mDataSource) {
				case BoxOffice:
					// Checking internet connection
					// Verificar ligação internet
					if (!Utils.isOnline(mActivity)) {
						// Offline mode
						try {
							// When offline, the list is read from a saved copy. If reading fails,
							// the exception is only logged and the list already in GlobalVariables
							// stays as it was.
							GlobalVariables.topbox = RottenTomatoesAPI.getInstance().getRottenTomatoesMovieOffline("topbox");
						} catch (Exception e) {
							Log.v("ERRO", "Error reading file | Box Office json");
						}
					} else {
						// Online mode
						if (GlobalVariables.topbox.isEmpty()) {
							// This runs only when the shared list is empty, so pages rebuilt by
							// the pager reuse earlier results instead of fetching again.
							GlobalVariables.topbox = RottenTomatoesAPI.getInstance().getBoxOffice();
							// When Rotten Tomatoes returns nothing, TMDb now-playing movies are
							// used instead.
							if (GlobalVariables.topbox.isEmpty()) {
								// If we don't have results we do an other try with TMDb API movies
								// Caso não haja resultados usamos segunda fonte TMDb API para ir buscar filmes
								GlobalVariables.topbox = TmdbAPI.getNowPlaying();
							}
						}
					}
					// mMovies is the shared list itself, so a click position indexes the same list
					// the adapter shows.
					mMovies = GlobalVariables.topbox;
					break;

				case Opening:
					// Checking internet connection
					// Verificar ligação internet
					if (!Utils.isOnline(mActivity)) {
						// Offline mode
						try {
							GlobalVariables.openings = RottenTomatoesAPI.getInstance().getRottenTomatoesMovieOffline("opening");
						} catch (Exception e) {
							Log.v("ERRO", "Error reading file | Openings json");
						}
					} else {
						// Online mode
						if (GlobalVariables.openings.isEmpty()) {
							GlobalVariables.openings = RottenTomatoesAPI.getInstance().getOpenings();
							if (GlobalVariables.openings.isEmpty()) {
								// If we don't have results we do an other try with TMDb API movies
								// Caso não haja resultados usamos segunda fonte TMDb API para ir buscar filmes
								GlobalVariables.openings = TmdbAPI.getNowPlaying();
							}
						}
					}
					mMovies = GlobalVariables.openings;
					break;

				case ComingSoon:
					// Checking internet connection
					// Verificar ligação internet
					if (!Utils.isOnline(mActivity)) {
						// Offline mode
						try {
							GlobalVariables.comingSoon = RottenTomatoesAPI.getInstance().getRottenTomatoesMovieOffline("comingsoon");
						} catch (Exception e) {
							Log.v("ERRO", "Error reading file | Coming soon json");
						}
					} else {
						// Online mode
						if (GlobalVariables.comingSoon.isEmpty()) {
							GlobalVariables.comingSoon = RottenTomatoesAPI.getInstance().getComingSoon();
							// Coming soon falls back to TMDb upcoming movies, not now playing.
							if (GlobalVariables.comingSoon.isEmpty()) {
								// If we don't have results we do an other try with TMDb API movies
								// Caso não haja resultados usamos segunda fonte TMDb API para ir buscar filmes
								GlobalVariables.comingSoon = TmdbAPI.getUpcoming();
							}
						}
					}
					mMovies = GlobalVariables.comingSoon;
					break;

				case DvdReleases:
					// Checking internet connection
					// Verificar ligação internet
					if (!Utils.isOnline(mActivity)) {
						// Offline mode
						try {
							GlobalVariables.dvdReleases = RottenTomatoesAPI.getInstance().getRottenTomatoesMovieOffline("dvdreleases");
						} catch (Exception e) {
							Log.v("ERRO", "Error reading file | Dvd Releases json");
						}
					} else {
						// Online mode
						if (GlobalVariables.dvdReleases.isEmpty()) {
							// DVD releases have no TMDb fallback, so an empty result leaves the
							// page empty.
							GlobalVariables.dvdReleases = RottenTomatoesAPI.getInstance().getDVDReleases();
						}
					}
					mMovies = GlobalVariables.dvdReleases;
					break;
					
				case UpcomingDVDs:
					// Upcoming DVDs skip the connectivity check and the saved copy. They are
					// fetched only while the shared list is empty.
					if (GlobalVariables.upcomingDVDs.isEmpty()) {
						GlobalVariables.upcomingDVDs= RottenTomatoesAPI.getInstance().getUpcomingDVDs();
					}
					mMovies = GlobalVariables.upcomingDVDs;
					break;
					
				default:
					break;
				}
			}
			// The result is not used. The loaded data reaches onPostExecute through mMovies and
			// GlobalVariables.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// If fragment is already added in mainActivity
			// Caso o fragment esteja adicionado na mainActivity
			if (isAdded() && !isDetached()) {
				// The task can finish after the fragment has left or lost its view, so views are
				// touched only while it is added and has one.
				if (getView() != null) {
					getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
					
					// The empty hint is shown, but the adapter below is still set, over a list
					// with no rows.
					if (mMovies.isEmpty())
						getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);

					if (isGridMode) {
						// Grid modes
						StickyGridHeadersGridView gridview = (StickyGridHeadersGridView) getView().findViewById(R.id.GridView);

						if (gridview != null) {
							switch (mDataSource) {
							case BoxOffice:
								// Each adapter gets the same GlobalVariables list that was
								// assigned to mMovies, so adapter positions map one-to-one onto
								// mMovies.
								mAdapterGridView = new StickyGridMovieAdapter(mActivity, GlobalVariables.topbox, gridview, GlobalVariables.ORDER_TYPE.NONE, false);
								gridview.setAdapter(mAdapterGridView);
								break;

							case Opening:
								mAdapterGridView = new StickyGridMovieAdapter(mActivity, GlobalVariables.openings, gridview, GlobalVariables.ORDER_TYPE.NONE, false);
								gridview.setAdapter(mAdapterGridView);
								break;

							case ComingSoon:
								mAdapterGridView = new StickyGridMovieAdapter(mActivity, GlobalVariables.comingSoon, gridview, GlobalVariables.ORDER_TYPE.NONE, false);
								gridview.setAdapter(mAdapterGridView);
								break;

							case DvdReleases:
								mAdapterGridView = new StickyGridMovieAdapter(mActivity, GlobalVariables.dvdReleases, gridview, GlobalVariables.ORDER_TYPE.NONE, false);
								gridview.setAdapter(mAdapterGridView);
								break;
								
							case UpcomingDVDs:
								mAdapterGridView = new StickyGridMovieAdapter(mActivity, GlobalVariables.upcomingDVDs, gridview, GlobalVariables.ORDER_TYPE.NONE, false);
								gridview.setAdapter(mAdapterGridView);
								break;
							}

							gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The clicked adapter is recorded as current and the other one
									// is cleared, so only one of the two is non-null when the
									// profile opens.
									GlobalVariables.actualGridAdapter = mAdapterGridView;
									GlobalVariables.actualListAdapter = null;
									onMovieClick(position, mDataSource, view);
								}
							});
						}
					} else {
						// List mode
						StickyGridHeadersGridView listview = (StickyGridHeadersGridView) getView().findViewById(R.id.ListView);
						if (listview != null) {
							// The list mode view is also a StickyGridHeadersGridView, found by the
							// ListView id.
							listview.setTextFilterEnabled(true);

							switch (mDataSource) {
							case BoxOffice:
								mAdapterListView = new StickyListMovieAdapter(mActivity, GlobalVariables.topbox, listview, GlobalVariables.ORDER_TYPE.NONE, false);
								listview.setAdapter(mAdapterListView);
								break;

							case Opening:
								mAdapterListView = new StickyListMovieAdapter(mActivity, GlobalVariables.openings, listview, GlobalVariables.ORDER_TYPE.NONE, false);
								listview.setAdapter(mAdapterListView);
								break;

							case ComingSoon:
								mAdapterListView = new StickyListMovieAdapter(mActivity, GlobalVariables.comingSoon, listview, GlobalVariables.ORDER_TYPE.NONE, false);
								listview.setAdapter(mAdapterListView);
								break;

							case DvdReleases:
								mAdapterListView = new StickyListMovieAdapter(mActivity, GlobalVariables.dvdReleases, listview, GlobalVariables.ORDER_TYPE.NONE, false);
								listview.setAdapter(mAdapterListView);
								break;
								
							case UpcomingDVDs:
								mAdapterListView = new StickyListMovieAdapter(mActivity, GlobalVariables.upcomingDVDs, listview, GlobalVariables.ORDER_TYPE.NONE, false);
								listview.setAdapter(mAdapterListView);
								break;
							}

							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
									GlobalVariables.actualGridAdapter = null;
									GlobalVariables.actualListAdapter = mAdapterListView;
									onMovieClick(position, mDataSource, view);
								}
							});
						}
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/*
	 * Method that opens the selected Movie Profile 
	 */
	/*
	 * Método que abre o perfil do filme selecionado
	 */
	private void onMovieClick(int position, DATASOURCE dataSource, View view) {
		// Nothing opens if loading never set a list or the data source text was not recognised.
		if (mMovies != null && dataSource != null) {
			/* Animated transition using the poster view */
			/* Transição com animação usando o poster */
			View imgMoviePoster = view.findViewById(R.id.iv_poster_profile);
			Movie movie = mMovies.get(position);
			Intent I = IntentCreator.openMovieProfileIntent(mActivity, movie);
			
			// The poster is the shared transition element when the row has one. Otherwise the
			// whole row view is used.
			Utils.startActivityWithAnimation(mActivity, I, (imgMoviePoster != null) ? imgMoviePoster : view, getString(R.string.transition_movie_poster));	
		}
	}
}
