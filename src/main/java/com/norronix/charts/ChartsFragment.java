/*
 * Shows one chart list as a sticky grid or list. onCreateView reads the list's position and key
 * from the arguments, and once the ChartsActivity host exists the Loading task swaps in a layout
 * with a spinner, fetches the list from TraktAPI in the background, then binds an adapter or shows
 * a no-results label. The fetched list is stored on the activity with setList and read back with
 * getList, so fragment and activity share it. A watched-progress bar counts movies flagged
 * isInWatchedlist; it is worked out again after loading and on every adapter data change. Tapping
 * an item opens the movie profile with a poster shared-element transition.
 */
package com.norronix.charts;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.components.TraktList;
import com.norronix.utils.FontUtils;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.ThemesManager;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

/**
 * Fragments used in charts screen
 */
public class ChartsFragment extends Fragment {
    private ChartsActivity mActivity;
    /**
     * Index into the activity's getLists(); doInBackground checks it against the list bounds
     * before fetching.
     */
    private int mListPosition;
    /**
     * Compared with custom_lists without regard to case to decide whether the adapter gets the
     * list slug.
     */
    private String mListKey = "";
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        // Bundle.getInt returns 0 if list_position is missing, so the first list is then used.
        mListPosition = getArguments().getInt("list_position");
        mListKey = getArguments().getString("list_key");

        return inflater.inflate(R.layout.chart_movies_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Assumes the host is a ChartsActivity; loading only starts when an activity is
            // attached.
            mActivity = (ChartsActivity) getActivity();
            setUIComponents();
        }
    }

    private void setUIComponents() {

        /*
         * Loading data
         */
        Utils.executeAsyncTask(new Loading(mActivity));

    }

    /**
     * Async class to load and format data
     */
    private class Loading extends AsyncTask<String, Integer, String> {

        private Context mContext;
        /**
         * Root of the grid or list layout, inflated in onPreExecute and filled in onPostExecute.
         */
        View mRootView;

        public Loading(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Each phase checks the view and attachment again, since the fragment can be detached
            // while the task runs.
            if (getView() != null && isAdded() && !isDetached()) {

                // The global grid-mode flag picks the layout here; onPostExecute reads the flag
                // again to pick the view and adapter.
                if (GlobalVariables.mGridModeFavorites) {
                    mRootView = mInflater.inflate(R.layout.layout_stickygrid_mode, null);
                } else {
                    mRootView = mInflater.inflate(R.layout.layout_stickylist_mode, null);
                }

                LinearLayout container = (LinearLayout) getView().findViewById(R.id.listContainer);
                // Clears the container so a repeated load does not pile up layouts.
                container.removeAllViews();
                container.addView(mRootView);

                mRootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            }
        }

        @Override
        protected String doInBackground(final String... params) {
            String result = new String();

            if (getView() != null && isAdded() && !isDetached()) {
                // Getting the list
                if (!(mActivity.getLists().isEmpty() || mListPosition < 0 || mListPosition >= mActivity.getLists().size())) {
                    TraktList list = mActivity.getLists().get(mListPosition);
                    // Network fetch by user and slug; the result replaces the activity's current
                    // list.
                    mActivity.setList(TraktAPI.getInstance().getList(list.getUser(), list.getSlug()));
                }
            }

            // Runs on the background thread even when the fetch was skipped.
            mActivity.updateDetails();

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {

            if (getView() != null && isAdded() && !isDetached()) {

                // Refreshes the progress from the list doInBackground stored, before any adapter
                // is bound.
                updateWatchedProgress();

                mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

                // An empty movie list gets a themed no-results label and no adapter.
                if (mActivity.getList().getMovies().isEmpty()) {
                    TextView noResults = (TextView) mRootView.findViewById(R.id.noresults);
                    FontUtils.getInstance().applyCustomFont(noResults);

                    if (PreferencesUtils.isThemeWhite(mContext)) {
                        noResults.setTextColor(getResources().getColor(R.color.list_title_white));
                    } else {
                        noResults.setTextColor(getResources().getColor(R.color.white));
                    }
                    noResults.setVisibility(View.VISIBLE);
                } else if (GlobalVariables.mGridModeFavorites) {
                    StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) mRootView.findViewById(R.id.GridView);

                    if (gridView != null) {

                        final StickyGridMovieAdapter adapter = new StickyGridMovieAdapter(mContext,
                                mActivity.getList().getMovies(), gridView, GlobalVariables.ORDER_TYPE.NONE, false);

                        // Only for the custom_lists key does the adapter get the slug of the list
                        // at mListPosition.
                        if ("custom_lists".equalsIgnoreCase(mListKey)) {
                            adapter.setListSlug(mActivity.getLists().get(mListPosition).getSlug());
                        }
                        gridView.setAdapter(adapter);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

                                // Marks the grid adapter in the globals as the active one and
                                // clears the list adapter before navigating.
                                GlobalVariables.actualGridAdapter = adapter;

                                GlobalVariables.actualListAdapter = null;
                                onMovieClick(pos, view);
                            }
                        });

                        // Works out the watched progress again each time the adapter's data
                        // changes.
                        gridView.getAdapter().registerDataSetObserver(new DataSetObserver() {
                            @Override
                            public void onChanged() {
                                updateWatchedProgress();
                                super.onChanged();
                            }
                        });
                    }
                } else {
                    // The list layout also uses a StickyGridHeadersGridView, found under
                    // R.id.ListView.
                    StickyGridHeadersGridView listView = (StickyGridHeadersGridView) mRootView.findViewById(R.id.ListView);

                    if (listView != null) {
                        listView.setTextFilterEnabled(true);

                        final StickyListMovieAdapter adapter = new StickyListMovieAdapter(mActivity, mActivity.getList().getMovies(), listView, GlobalVariables.ORDER_TYPE.NONE, false);
                        listView.setAdapter(adapter);

                        if ("custom_lists".equalsIgnoreCase(mListKey)) {
                            adapter.setListSlug(mActivity.getLists().get(mListPosition).getSlug());
                        }

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                GlobalVariables.actualGridAdapter = null;
                                // Mirror of the grid branch: the list adapter becomes the active
                                // one and the grid adapter is cleared.
                                GlobalVariables.actualListAdapter = adapter;

                                onMovieClick(position, view);
                            }
                        });

                        listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
                            @Override
                            public void onChanged() {
                                updateWatchedProgress();
                                super.onChanged();
                            }
                        });
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * The click position indexes getList().getMovies() directly; both adapters are built from that
     * same list with ORDER_TYPE.NONE.
     */
    private void onMovieClick(int position, View view) {
        View poster = view.findViewById(R.id.iv_poster_profile);
        Movie movie = mActivity.getList().getMovies().get(position);
        Intent i = IntentCreator.openMovieProfileIntent(mActivity, movie);
        // Uses the row's poster as the shared element when the row has one, or else the whole row
        // view.
        Utils.startActivityWithAnimation(mActivity, i, (poster == null ? (view) : poster),
                getString(R.string.transition_movie_poster));
    }

    /**
     * Update Watched Progress
     */
    public void updateWatchedProgress() {
        if (getView() != null && isAdded() && !isDetached()) {
            // runOnUiThread runs the block at once when already on the UI thread, as in
            // onPostExecute and the data observers.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ProgressBar mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBarWatched);
                    TextView tMyProgress = (TextView) getView().findViewById(R.id.myProgress);
                    TextView tTotalProgress = (TextView) getView().findViewById(R.id.totalProgress);
                    TextView tOutOf = (TextView) getView().findViewById(R.id.outOf);
                    TextView tYourWatchedProgress = (TextView) getView().findViewById(R.id.yourWatchedProgress);

                    FontUtils.getInstance().applyCustomFont(tMyProgress, 1);
                    FontUtils.getInstance().applyCustomFont(tTotalProgress, 1);
                    FontUtils.getInstance().applyCustomFont(tOutOf, 1);
                    FontUtils.getInstance().applyCustomFont(tYourWatchedProgress, 1);

                    LinearLayout lProgress = (LinearLayout) getView().findViewById(R.id.l_progress);
                    lProgress.setBackgroundColor(ThemesManager.getThemeColor(mActivity));

                    TraktList list = mActivity.getList();

                    // An empty list hides the whole progress block, so no bar with a max of 0 is
                    // shown.
                    if (list.getMovies().size() > 0) {

                        lProgress.setVisibility(View.VISIBLE);


                        // Max is the movie count and progress the number flagged isInWatchedlist;
                        // 10 movies with 4 flagged shows 4 of 10.
                        mProgressBar.setMax(list.getMovies().size());
                        int myProgress = 0;

                        for (int i = 0; i < list.getMovies().size(); i++) {
                            if (list.getMovies().get(i).isInWatchedlist()) {
                                myProgress++;
                            }
                        }

                        mProgressBar.setProgress(myProgress);
                        // Joined to a string so setText gets text, not an int read as a resource
                        // id.
                        tMyProgress.setText("" + myProgress);
                        tTotalProgress.setText("" + list.getMovies().size());
                    } else {
                        lProgress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


}
