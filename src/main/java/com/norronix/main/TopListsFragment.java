/*
 * Fetches the top lists from Metapi, caches them in the MovieListManager singleton and shows them
 * in a grid through MovieAdapter. Once the activity exists, setupViews wires the views and either
 * shows the cached lists or starts a request. The fragment itself is the Retrofit callback, and
 * both callback outcomes end in setupRecyclerView. The loading flag drives updateVisibility, which
 * shows exactly one of three things: the refresh spinner, the no-results text or the grid. A
 * refresh replaces any pending call, and view teardown cancels it.
 */
package com.norronix.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.BaseFragment;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.metapi.Metapi;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopLists;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that displays the top lists from Metapi.
 */
public class TopListsFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, Callback<MetapiTopLists> {
    /**
     * General attributes
     */
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;

    private MovieAdapter adapter;

    private TextView noResultsView;

    /**
     * True from fetchTopLists until the matching response or a non-cancelled failure;
     * onDestroyView also clears it. updateVisibility reads it.
     */
    private boolean loading = false;

    /**
     * Metapi related
     */
    private Call<MetapiTopLists> topListsCall;

    /**
     * Return a new {@link TopListsFragment}.
     */
    public static TopListsFragment newInstance() {
        return new TopListsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            // not safe to handle fragment
            return;
        }

        setupViews();
    }

    private void setupViews() {
        if (view == null) {
            // not safe to handle fragment
            return;
        }

        // reference objects
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);
        if (Prefs.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        recyclerView.setHasFixedSize(true);
        // Starts with one span; updateSpanCount then sets the real count for the orientation
        // before the adapter is attached.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieAdapter(activity);
        adapter.updateSpanCount(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context)activity));

        // get list of top lists
        if (MovieListManager.getInstance().getTopLists().isEmpty()) {
            fetchTopLists();
        } else {
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        // Visibility is updated before the items are set, so it depends only on the cache and the
        // loading flag, not on the adapter.
        updateVisibility();
        // set top lists to grid
        adapter.setItems(MovieListManager.getInstance().getTopLists());
    }

    private void fetchTopLists() {
        // Setting loading first makes updateVisibility show the spinner while the request runs.
        loading = true;
        updateVisibility();

        if (topListsCall != null && !topListsCall.isCanceled()) {
            // cancel any ongoing call
            topListsCall.cancel();
        }

        // execute a call to fetch the top lists
        topListsCall = Metapi.getInstance().getTopLists();
        // enqueue runs the request asynchronously, and Retrofit reports the result to onResponse
        // or onFailure on this fragment.
        topListsCall.enqueue(this);
    }

    private void updateVisibility() {
        if (loading) {
            // show loading indicator
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            // check if top lists are empty
            if (MovieListManager.getInstance().getTopLists().isEmpty()) {
                // show empty view
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // show top lists grid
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
    public void onResponse(Call<MetapiTopLists> call, Response<MetapiTopLists> response) {
        // loading is cleared before the activity check, so a detached fragment is not left marked
        // as loading.
        loading = false;
        if (activity == null) {
            // not safe to manage fragment
            return;
        }

        // response ok and not empty, list top lists
        if (response.isSuccessful() && response.body() != null && response.body().getLists().size() > 0) {
            // Reached only for a successful response with at least one list. Otherwise the cache
            // keeps its earlier lists, and setupRecyclerView shows those or the empty view.
            MovieListManager.getInstance().setTopLists(response.body().getLists());
        }
        setupRecyclerView();
    }

    @Override
    public void onFailure(Call<MetapiTopLists> call, Throwable t) {
        // A cancelled call returns without touching loading, because fetchTopLists has already set
        // it for the newer call and onDestroyView clears it itself.
        if (call.isCanceled()) {
            // a newer call or view teardown replaced this one
            return;
        }
        loading = false;
        // Any other failure leaves the cache as it was and shows it, or the empty view if it is
        // empty.
        setupRecyclerView();
    }

    @Override
    public void onRefresh() {
        fetchTopLists();
    }

    @Override
    public void onDestroyView() {
        if (topListsCall != null) {
            // Once cancelled, the call is reported to onFailure as cancelled and returns early, so
            // no view work follows teardown.
            topListsCall.cancel();
        }
        loading = false;
        super.onDestroyView();
    }

}
