/*
 * Base fragment for a paged movie list: it inflates a RecyclerView screen and wires a
 * single-column grid, swipe-to-refresh and a paging scroll listener. Fetching is left to
 * subclasses through readArguments, loadInitial, loadMovies and initAdapter. onActivityCreated
 * fixes the order: obtain realm2, read arguments, build views, then call loadInitial and
 * loadMovies(false). The scroll listener and updateVisibility read the shared fields movies, page,
 * isLoading and autoLoadActive to decide paging and which views show. EventBus messages delivered
 * on the main thread refresh badges or trigger a reload, and onDestroy closes realm2.
 */
package com.dortavan.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d.c_2;
import com.dortavan.BaseFragment;
import com.dortavan.adapters.MovieListAdapter;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.MovieWrappers;
import com.dortavan.lists.UserListFragment;
import com.norronix.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.v;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class MovieListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list that subclasses fill; getMovies hands out this same instance, and
     * updateVisibility and countMovies read it.
     */
    protected List<Movie> movies = new ArrayList<>();
    protected MovieListAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Last first-visible adapter position; it keeps its previous value if the layout manager is
     * neither a grid nor a linear one.
     */
    private int firstVisiblePosition;
    protected TextView noResultsView;
    protected SwipeRefreshLayout refreshLayout;
    protected v realm2;
    /**
     * 1-based page number; the scroll listener increments it before loadMovies(true), and
     * onRefresh resets it to 1.
     */
    protected int page = 1;
    /**
     * Gates the scroll listener; onRefresh copies autoLoadEnabled into it, so paging switched off
     * here comes back on the next refresh if enabled.
     */
    protected boolean autoLoadActive = false;
    protected boolean autoLoadEnabled = false;
    protected boolean compact = false;
    /**
     * Distance from the end of the list, in items, at which the next page is requested.
     */
    private int prefetchThreshold = 5;
    protected Call call;
    protected boolean isLoading = false;

    // Loads the next page once the list is scrolled close to its end
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!autoLoadActive) {
                return;
            }
            // getChildCount counts the child views currently attached, roughly the visible rows,
            // not a position.
            int lastVisibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // Loads when the items not on screen are no more than the first visible position plus
            // 5: with 40 items, 10 attached children and first position 25, 30 <= 30 loads the
            // next page; at position 24, 30 <= 29 does not. Unless isLoading becomes true during
            // the load, every further scroll event inside that band increments page again.
            if (!isLoading && (totalItemCount - lastVisibleItemCount) <= (firstVisiblePosition + prefetchThreshold)) {
                page++;
                loadMovies(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.recyclerview_fragment;
        // Only UserListFragment subclasses get the fast-scroll layout, which setupViews then
        // detects by its FastScrollRecyclerView type.
        if (this instanceof UserListFragment) {
            layout = R.layout.recycler_view_fragment_fastscroll;
        }
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            // A new instance from v.l() is taken when none exists or when i() reports true.
            if (realm2 == null || realm2.i()) {
                realm2 = v.l();
            }
            // Arguments are read before setupViews because the adapter is built there with the
            // current compact flag; since a boolean is passed by value, later changes to compact
            // do not reach the adapter.
            readArguments(getArguments());
            setupViews();
            loadInitial();
            loadMovies(false);
        }
    }

    private void setupViews() {

        // view comes from BaseFragment; without it this returns early and leaves recyclerView,
        // adapter and refreshLayout null.
        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);

        if (AppPreferences.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        if (recyclerView instanceof FastScrollRecyclerView) {
            ((FastScrollRecyclerView) recyclerView).setPopupBgColor(ThemeColors.getThemeColor(activity));
            ((FastScrollRecyclerView) recyclerView).setThumbColor(ThemeColors.getThemeColor(activity));
        }

        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with one span lays out a single column, which the scroll listener's
        // grid branch handles.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieListAdapter(realm2, compact, activity, recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);
        final c_2 headerDecoration = new c_2(adapter);
        recyclerView.addItemDecoration(headerDecoration);
        recyclerView.addOnScrollListener(scrollListener);
        // Only onChanged, fired by full data-set notifications, calls the decoration's a();
        // item-range notifications do not reach this observer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.a();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor(activity));
    }

    protected abstract void readArguments(Bundle arguments);

    protected abstract void loadInitial();

    protected abstract void loadMovies(boolean reload);

    protected abstract void initAdapter();

    protected void updateVisibility() {
        // While loading, the list is hidden only if nothing is loaded yet, so earlier pages stay
        // visible during paging.
        if (isLoading) {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            noResultsView.setVisibility(View.GONE);
            // setRefreshing is posted to the layout's message queue rather than called directly,
            // so it runs after the current UI-thread work finishes.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            // Once loading ends, an empty list shows noResultsView in place of the RecyclerView.
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.GONE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Restores automatic paging to its configured setting before page 1 is reloaded.
        autoLoadActive = autoLoadEnabled;
        loadMovies(true);
        // Besides reloading the list, a refresh asks TraktUpdatedManager to force-load the last
        // activities.
        TraktUpdatedManager.getInstance().forceLoadLastActivities();
    }

    public int countMovies() {
        // An empty list returns AppConstants.noRequestCode instead of a count. Otherwise it counts
        // movies in the watched list or with a positive rating: of three movies, one watched and
        // one rated 8, the result is 2; a movie that is both counts once.
        int counter = movies.isEmpty() ? AppConstants.noRequestCode : 0;
        for (Movie each : movies) {
            if (each.isInWatchedlist() || each.getUserRating() > 0) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the live list, so a caller's changes affect what this fragment displays and counts.
     */
    public List<Movie> getMovies() {
        return movies;
    }

    /**
     * Any movie item event, whatever movie it names, updates badges across the whole list, then
     * the adapter is redrawn in full.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieItem event) {
        if (movies != null) {
            MovieUtils.updateBadgesAsync(activity, movies, new MovieWrappers.MoviesCallback() {
                @Override
                public void onMoviesLoaded(List<Movie> movies) {
                    MovieListFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.Placeholder event) {
        // Placeholder events reload without changing page.
        loadMovies(false);
    }

    @Override
    public void onDestroy() {
        // Closes realm2 before super.onDestroy unless it was never obtained or i() reports true.
        if (realm2 != null && !realm2.i()) {
            realm2.close();
        }
        super.onDestroy();
    }

}
