/*
 * Shows the watchlist movies that qualify for release notifications, as a sticky-header grid or
 * list chosen by a global flag. When the activity is ready, the fragment takes the activity's
 * cached movie list and starts Loading. In onPreExecute, Loading swaps in the chosen layout with a
 * progress bar. In doInBackground, it fetches the watchlist if the cache is empty, then filters by
 * theater date and sorts. In onPostExecute, it shows a no-results message or an adapter over the
 * result. The activity holds the unfiltered list, so later loads skip the fetch.
 */
package com.norronix.moviealerts;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.Favorites;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.utils.ComparatorUtils;
import com.norronix.utils.FontUtils;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationsFragment extends Fragment {

    private NotificationsActivity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced first by the activity's list and then by the filtered copy; click positions index
     * into whichever list the adapter was built from.
     */
    private ArrayList<Movie> mMovies = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept so that Loading can inflate the grid or list layout later, outside onCreateView.
        mLayoutInflater = inflater;
        return inflater.inflate(R.layout.notifications_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The cast requires the host to be NotificationsActivity.
            mActivity = (NotificationsActivity) getActivity();
            // An empty list here makes Loading fetch the watchlist.
            mMovies = mActivity.getMovies();
            setUIComponents();
        }
    }

    private void setUIComponents() {

        // Starts a fresh Loading each time the activity is created, which rebuilds the layout and
        // adapter.
        Utils.executeAsyncTask(new Loading(mActivity));
    }


    // open movie details on item click
    private void onMovieClick(int position, View view) {
        // The position comes from the adapter built over the filtered, sorted mMovies, so it
        // indexes that list. The poster view is the shared-element anchor for the transition, and
        // the whole row is used when the layout has no poster.
        if (mMovies != null) {
            View poster = (view.findViewById(R.id.iv_poster_profile));
            Movie movie = mMovies.get(position);
            Intent i = IntentCreator.openMovieProfileIntent(mActivity, movie);
            Utils.startActivityWithAnimation(mActivity, i, (poster == null ? view : poster),
                    getString(R.string.transition_movie_poster));
        }
    }


    private class Loading extends AsyncTask<String, Integer, String> {

        /**
         * Inflated in onPreExecute only when the fragment still has a view; onPostExecute, under
         * the same guard, fills it.
         */
        View mRootView;
        private Context mContext;

        public Loading(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            // Skips all work if the fragment lost its view or was detached before the task
            // started.
            if (getView() != null && isAdded()  && !isDetached()) {
                if (GlobalVariables.mGridModeFavorites) {
                    mRootView = mLayoutInflater
                            .inflate(R.layout.layout_stickygrid_mode, null);
                } else {
                    mRootView = mLayoutInflater.inflate(R.layout.layout_stickylist_mode,
                            null);
                }
                LinearLayout container = (LinearLayout) getView().findViewById(R.id.listContainer);
                // Clears the previous layout, so repeated loads replace content instead of
                // stacking it.
                container.removeAllViews();
                container.addView(mRootView);
                mRootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }
        }

        protected String doInBackground(@SuppressWarnings("unused") String... args) {
            String result = new String();
            // Check if we pulled them down once already
            if (mMovies.isEmpty()) {
                // When logged in and online, the watchlist comes from Trakt; otherwise it comes
                // from the locally stored favorites. Either result goes into the global watchList
                // and into the activity, so the next load finds a non-empty cache.
                if (Utils.hasLogin(GlobalVariables.user) && Utils
                        .isOnline(mActivity)) {
                    GlobalVariables.watchList = TraktAPI.getInstance()
                            .getWatchlistTrakt(GlobalVariables.user);
                } else {
                    GlobalVariables.watchList = Favorites.getInstance().getWatchlist();
                }
                mActivity.setMovies(GlobalVariables.watchList);
                mMovies = mActivity.getMovies();
            }
            // Filtering builds a new list, so the activity's cached list keeps every movie and can
            // be filtered again on the next load.
            ArrayList<Movie> actualMovies = new ArrayList<>();
            for (Movie movie: mMovies) {
                if (Utils.includeInNotifications(movie.getTheaterDate())) {
                    actualMovies.add(movie);
                }
            }
            mMovies = actualMovies;
            // Reverses whatever order DateCompare defines, and the adapters receive this order
            // with ORDER_TYPE.DATE.
            Collections.sort(mMovies, Collections.reverseOrder(new ComparatorUtils.DateCompare()));
            return result;
        }

        protected void onPostExecute(String result) {

            // loading done, hide the progress bar and show the results
            if (getView() != null && isAdded()  && !isDetached()) {
                // The progress bar is hidden in both outcomes, empty or not.
                mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

                // An empty result shows the no-results text in the custom font, in the list title
                // color on the white theme and in white otherwise.
                if (mMovies.isEmpty()) {
                    TextView noResults = (TextView)mRootView.findViewById(R.id.noresults);
                    FontUtils.getInstance().applyCustomFont(noResults);

                    if (PreferencesUtils.isThemeWhite(mContext)) {
                        noResults.setTextColor(
                                getResources().getColor(R.color.list_title_white));
                    } else {
                        noResults.setTextColor(getResources().getColor(R.color.white));
                    }
                    noResults.setVisibility(View.VISIBLE);
                }
                else {

                    // Uses the same flag as onPreExecute, so the GridView or ListView id being
                    // looked up matches the layout that was inflated.
                    if (GlobalVariables.mGridModeFavorites) {
                        final StickyGridHeadersGridView gridView = (StickyGridHeadersGridView)
                                mRootView.findViewById(R.id.GridView);
                        if (gridView != null) {
                            final StickyGridMovieAdapter adapter = new StickyGridMovieAdapter(
                                    mContext,
                                    mMovies, gridView, GlobalVariables.ORDER_TYPE.DATE, true);
                            gridView.setAdapter(adapter);

                            // open movie details when clicked
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {
                                    // Records this grid adapter as the current one in globals and
                                    // clears the list adapter before opening the profile.
                                    GlobalVariables.actualGridAdapter = adapter;
                                    GlobalVariables.actualListAdapter = null;
                                    onMovieClick(pos, view);
                                }
                            });
                        }

                    } else {
                        // The list layout also uses StickyGridHeadersGridView, under the id
                        // ListView; unlike the grid branch, this lookup has no null check.
                        final StickyGridHeadersGridView listView = (StickyGridHeadersGridView)
                                mRootView.findViewById(R.id.ListView);
                        final StickyListMovieAdapter adapter = new StickyListMovieAdapter(mContext,
                                mMovies, listView, GlobalVariables.ORDER_TYPE.DATE, true);
                        // Text filtering is enabled only in list mode.
                        listView.setTextFilterEnabled(true);
                        listView.setAdapter(adapter);

                        // open movie details when clicked
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                                // Records this list adapter as the current one in globals and
                                // clears the grid adapter, mirroring the grid branch.
                                GlobalVariables.actualGridAdapter = null;
                                GlobalVariables.actualListAdapter = adapter;
                                onMovieClick(position, view);
                            }
                        });
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
