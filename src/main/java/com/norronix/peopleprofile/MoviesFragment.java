/*
 * Shows the movies a person took part in, either as actor or as crew depending on the "as_actor"
 * argument, in a sticky-header grid (or list), and reports its scrolling to a shared scroll
 * holder. Once the activity exists, onActivityCreated reads the person id and role from the
 * arguments, binds the scroll listener and starts LoadingMovies. LoadingMovies fetches the films
 * off the main thread, then builds the adapter and the click handler. Scroll offsets go to
 * mScrollTabHolder tagged with page 0 for the actor role and 1 for crew, the same positions
 * PeopleProfileViewPager gives these pages. A tap opens the movie's profile with a poster
 * transition.
 */
package com.norronix.peopleprofile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.TmdbAPI;
import com.norronix.baseprofile.ScrollTabHolderFragment;
import com.norronix.components.Movie;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class MoviesFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Cast of the hosting activity, set once the fragment's activity exists; it is the context for
     * the network check, the adapters and the movie intent.
     */
    private PeopleProfileActivity mActivity;
    /**
     * Starts empty and is replaced by the background task's result; an empty list after loading
     * makes the no-results view appear.
     */
    private ArrayList<Movie> mMovies = new ArrayList<Movie>();
    private StickyGridHeadersGridView gridView;
    private StickyGridHeadersGridView listView;

    /**
     * Id read from the "person" argument and passed to the API call.
     */
    private int personID;

    /*Adapters*/
    private StickyGridMovieAdapter mAdapterGridView = null;
    private StickyListMovieAdapter mAdapterListView = null;
    /**
     * Chooses which of the two views and adapters every method uses; it starts in grid mode.
     */
    private boolean isGridMode = true;
    /**
     * Role from the "as_actor" argument, default true; it picks the API call and the page index
     * reported on scroll.
     */
    private boolean asActor = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_stickygrid_mode, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {

            mActivity = (PeopleProfileActivity) getActivity();

            // Missing arguments leave personID at 0 and the role as actor.
            final Bundle extras = getArguments();
            if (extras != null) {
                personID = extras.getInt("person");
                asActor = extras.getBoolean("as_actor", true);
            }
            // Runs here rather than in onCreateView because it looks views up through getView,
            // which is only set after onCreateView returns.
            setUiComponents();
        }
    }

    private void setUiComponents() {

        if (isGridMode) {
            gridView = (StickyGridHeadersGridView) getView().findViewById(R.id.GridView);
            gridView.setOnScrollListener(this);

        } else {
            listView = (StickyGridHeadersGridView) getView().findViewById(R.id.ListView);
            listView.setOnScrollListener(this);
        }

        // The scroll listener is attached before loading starts; the task itself switches between
        // the progress, result and no-results views.
        Utils.executeAsyncTask(new LoadingMovies(), new String[0]);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int scrollY;
        if (isGridMode) {
            // Removes the first row of columns from the adapter position; with 3 columns, first
            // item 5 gives 2, and first item 1 gives -2, which is clamped to 0 below.
            scrollY = firstVisibleItem - gridView.getNumColumns();
        } else {
            scrollY = firstVisibleItem - listView.getNumColumns();
        }

        if (scrollY < 0)
            scrollY = 0;

        if (mScrollTabHolder != null) {
            // The last argument is the page index: 0 for the actor tab, 1 for crew.
            mScrollTabHolder.onScroll(view, scrollY, visibleItemCount, totalItemCount, asActor ? 0 : 1);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

        // Starts at zero, so the subtraction and clamp give 0 for any non-negative column count,
        // e.g. 0 - 3 = -3, then 0.
        int scrollY = 0;

        if (isGridMode) {
            scrollY -= gridView.getNumColumns();
        } else {
            scrollY -= listView.getNumColumns();
        }

        if (scrollY < 0)
            scrollY = 0;

        if (isGridMode && gridView != null) {
            // When scrollHeight is 0 and the grid's first visible position is 2 or more, the
            // holder is not notified and the grid keeps its own position.
            if (scrollHeight == 0 && gridView.getFirstVisiblePosition() >= 2) {
                return;
            }
            if (mScrollTabHolder != null) mScrollTabHolder.onScroll(gridView, scrollY, 0, 0, asActor ? 0 : 1);
        }

        if (!isGridMode && listView != null) {
            // The list uses a threshold of one row instead of two.
            if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
                return;
            }
            if (mScrollTabHolder != null) mScrollTabHolder.onScroll(listView, scrollY, 0, 0, asActor ? 0 : 1);
        }

    }

    private class LoadingMovies extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            if (getView() != null) {
                getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.noresults).setVisibility(View.GONE);
                if (isGridMode) {
                    getView().findViewById(R.id.GridView).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.ListView).setVisibility(View.GONE);
                }
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Offline, mMovies keeps its previous contents, so on a first load it stays empty and
            // the no-results message is shown.
            if (Utils.isOnline(mActivity)) {
                /*Recupero el listado de películas*/
                if (asActor) {
                    mMovies = TmdbAPI.getMoviesAsActor(personID);
                } else {
                    mMovies = TmdbAPI.getMoviesAsCrew(personID);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The task can finish after the fragment has left its activity; views and mActivity
            // are then not touched.
            if (isAdded() && !isDetached()) {
                if (getView() != null) {
                    getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                    if (mMovies.isEmpty()) {
                        getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);
                    } else {
                        if (isGridMode) {
                            if (gridView != null) {
                                gridView.setVisibility(View.VISIBLE);
                                // The adapter gets the same mMovies list that onMovieClick later
                                // indexes by the tapped position.
                                mAdapterGridView = new StickyGridMovieAdapter(mActivity, mMovies, gridView, GlobalVariables.ORDER_TYPE.NONE, false, false, false);
                                gridView.setAdapter(mAdapterGridView);

                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int pos, long id) {

                                        // The tapped view's adapter is published globally and the
                                        // other one cleared, so only one of the two fields is set
                                        // when the profile opens.
                                        GlobalVariables.actualGridAdapter = mAdapterGridView;
                                        GlobalVariables.actualListAdapter = null;
                                        onMovieClick(pos, view);

                                    }
                                });
                            }
                        } else {
                            if (listView != null) {
                                listView.setVisibility(View.VISIBLE);
                                listView.setTextFilterEnabled(true);
                                mAdapterListView = new StickyListMovieAdapter(mActivity, mMovies, listView, GlobalVariables.ORDER_TYPE.NONE, false, false, false);
                                listView.setAdapter(mAdapterListView);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int pos, long id) {
                                        GlobalVariables.actualGridAdapter = null;
                                        GlobalVariables.actualListAdapter = mAdapterListView;
                                        onMovieClick(pos, view);

                                    }
                                });
                            }
                        }

                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    private void onMovieClick(int pos, View view) {

        if (mMovies != null) {

            // The poster image is the shared element of the transition; if the cell has no such
            // view, the whole cell is used.
            View v = view.findViewById(R.id.iv_poster_profile);

            // pos from the click listener is used directly as the index into mMovies.
            Movie mMovie = mMovies.get(pos);
            Intent i = IntentCreator.openMovieProfileIntent(mActivity, mMovie);

            Utils.startActivityWithAnimation(mActivity,  i, (v == null) ? view  : v, getString(R.string.transition_movie_poster));
        }
    }

}
