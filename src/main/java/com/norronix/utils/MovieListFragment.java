/*
 * Base fragment for screens that show movies in a RecyclerView with pull-to-refresh and paged
 * loading. onActivityCreated opens a Realm, lets the subclass read its arguments and builds the
 * list and adapter. It then asks the subclass for cached data before a fresh load. Subclasses fill
 * the shared movies list and the loading, page and canLoadMore fields; the scroll listener and
 * onRefresh drive further loadMovies calls. updateEmptyState turns those fields into visibility of
 * the list, the empty view and the refresh spinner, and the Realm opened here goes to the adapter
 * and is closed in onDestroy.
 */
package com.norronix.utils;

import android.content.Context;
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

import com.norronix.BaseFragment;
import com.norronix.R;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.ListEvents.ListCallback;
import com.norronix.events.ListEvents.ListChangedEvent;
import com.norronix.events.ListEvents.ListUpdatedEvent;
import com.norronix.userlists.UserListFragment;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class MovieListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;
    /**
     * Realm owned by this fragment: it is opened in onActivityCreated, handed to the adapter and
     * closed in onDestroy.
     */
    protected Realm realm3;

    /**
     * Filled by subclasses and read by updateEmptyState, getVisibleMovieCount and the badge
     * update.
     */
    protected List<Movie> movies = new ArrayList<>();
    protected TextView noResultsView;
    protected SwipeRefreshLayout refreshLayout;

    protected MovieListAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Page for the next loadMovies call; the scroll listener increments it and onRefresh resets it
     * to 1.
     */
    protected int page = 1;
    /**
     * Gate for the scroll listener; onRefresh copies autoLoadMore into it.
     */
    protected boolean canLoadMore = false;
    protected boolean autoLoadMore = false;
    protected boolean selectable = false;

    //load more
    private int firstVisiblePosition;
    /**
     * How many rows before the end of the list trigger the next page.
     */
    private int loadThreshold = 5;
    protected Call call;
    /**
     * Never set in this class; while it is false, the scroll listener may request another page on
     * each scroll event that meets the threshold.
     */
    protected boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // UserListFragment subclasses get the fast-scroll layout, which setupRecyclerView later
        // detects by checking for FastScrollRecyclerView.
        if (this instanceof UserListFragment) {
            v = inflater.inflate(R.layout.recycler_view_fragment_fastscroll, container, false);
        } else {
            v = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an attached activity, neither view setup nor any load takes place.
        if (activity == null) {
            return;
        }

        // Reuses a Realm that is still open and opens the default one only when none exists or it
        // was closed.
        if (realm3 == null || realm3.isClosed()) {
            realm3 = Realm.getDefaultInstance();
        }

        // Order matters: arguments are read first so any fields they set are in place before the
        // adapter is built. The Realm must exist before setupRecyclerView hands it to the adapter,
        // and the cache is shown before loadMovies replaces it.
        onLoadArguments(getArguments());
        setupRecyclerView();

        loadFromCache();
        loadMovies(false);
    }

    protected abstract void loadFromCache();

    protected abstract void onLoadArguments(Bundle arguments);

    protected abstract void loadMovies(final boolean miniLoader);

    protected abstract void onViewReady();

    private void setupRecyclerView() {

        // Returns early, leaving recyclerView null, when the fragment has no view.
        if (view == null) return;

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);

        // The amoled theme gets a pure black empty view.
        if (Prefs.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        if (recyclerView instanceof FastScrollRecyclerView) {
            ((FastScrollRecyclerView) recyclerView).setPopupBgColor(ThemeUtils.getThemeColor((Context) activity));
            ((FastScrollRecyclerView) recyclerView).setThumbColor(ThemeUtils.getThemeColor((Context) activity));
        }

        recyclerView.setHasFixedSize(true);
        // A one-column grid; the scroll listener also accepts a LinearLayoutManager, which
        // GridLayoutManager extends.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieListAdapter(realm3, selectable, activity, recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);

        final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerItemDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headerItemDecoration);

        recyclerView.addOnScrollListener(scrollListener);

        // Headers are recalculated only on a full data change such as notifyDataSetChanged,
        // because range notifications do not reach onChanged here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerItemDecoration.invalidateHeaders();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) activity));
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page and lets paging resume only if autoLoadMore allows it.
        // It then reloads with miniLoader true and has TraktUpdatedManager reload last activities.
        page = 1;
        canLoadMore = autoLoadMore;
        loadMovies(true);

        TraktUpdatedManager.getInstance().forceLoadLastActivities();
    }

    protected void updateEmptyState() {
        // While loading, the list stays visible only when it already has rows, so a new page
        // appears under existing content, and the spinner is switched on.
        if (loading) {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            noResultsView.setVisibility(View.GONE);
            // setRefreshing is posted to the layout's message queue, so it runs after the current
            // pass rather than at once.
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

        } else if (movies.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });

        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Paging stays off until a subclass or onRefresh sets canLoadMore.
            if (canLoadMore == false) {
                return;
            }

            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }

            // Fetches the next page when the rows off screen past the first visible one fall
            // within loadThreshold. With 40 items, 10 visible and the first at 26, the test is 30
            // <= 31, so the page rises by one. With the first at 24, it is 30 <= 29, and nothing
            // loads.
            if (loading == false && totalItemCount - visibleItemCount <= (firstVisiblePosition + loadThreshold)) {
                page += 1;

                loadMovies(true);
            }
        }
    };

    public int getVisibleMovieCount() {
        // An empty list returns AppConstants.noRequestCode rather than a count. Otherwise the
        // method counts movies that are on the watchlist or rated above 0.
        int movieCount = movies.isEmpty() ? AppConstants.noRequestCode : 0;

        for (Movie movie : movies) {
            if (movie.isInWatchedlist() || movie.getUserRating() > 0) {
                movieCount++;
            }
        }

        return movieCount;
    }

    public List<Movie> getMovies() {
        // Returns the live list, not a copy, so callers see and can change the fragment's data.
        return movies;
    }

    /**
     * Runs on the main thread; any list change triggers a reload without the mini loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListChangedEvent event) {
        loadMovies(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListUpdatedEvent event) {
        // Badges are updated asynchronously. The callback redraws every row with
        // notifyDataSetChanged, which also fires the header invalidation set up in
        // setupRecyclerView.
        if (movies != null) {
            AppUtils.updateBadgesAsync(activity, movies, new ListCallback() {
                @Override public void onListUpdated(List<Movie> updatedMovies) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Closes the Realm before super.onDestroy; the adapter holds this same instance, so
        // nothing may use it afterwards.
        if (realm3 != null && !realm3.isClosed()) {
            realm3.close();
        }

        super.onDestroy();
    }
}
