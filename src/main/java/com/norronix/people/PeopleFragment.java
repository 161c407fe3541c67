/*
 * Shows a paged, pull-to-refresh list of people. The list holds search results when the arguments
 * carry a query, and the popular list otherwise. onActivityCreated reads the query and calls
 * initViews, which wires the RecyclerView, adapter, scroll listener and refresh layout, then loads
 * page 1. The scroll listener and onRefresh move the shared page counter and call loadPeople.
 * onPeopleResponse merges each page into people, clears loading and sets hasMoreItems to decide
 * whether more pages are fetched. bindPeople hands the list to the adapter, and updateVisibility
 * chooses what to show from loading, people and query.
 */
package com.norronix.people;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.BaseFragment;
import com.norronix.R;
import com.norronix.adapters.PersonGridAdapter;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.PeopleResults;
import com.dordabex.apihelper.api.tmdb.entities.Person;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PeopleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The request in flight. loadPeople cancels it, if it is not already cancelled, before it
     * starts the next one.
     */
    private Call call;
    /**
     * The 1-based page sent with each request. The scroll listener increments it, onRefresh resets
     * it to 1, and onPeopleResponse steps it back when a page after the first fails.
     */
    private int page = 1;
    /**
     * Cleared once the returned page reaches the reported total. After that, neither the scroll
     * listener nor loadPeople sends a request; only onRefresh sets it back to true.
     */
    private boolean hasMoreItems = true;
    /**
     * True from the moment a request is sent until its response is handled. It keeps the scroll
     * listener from stacking page requests, and it decides the spinner state in updateVisibility.
     */
    private boolean loading = false;
    private List<Person> people = new ArrayList<>();
    private String query;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PersonGridAdapter adapter;
    private int visibleThreshold = 5;
    private int firstVisibleItem;
    private SwipeRefreshLayout refreshLayout;
    private TextView noResultsView;

    /**
     * The query is stored only when it is non-empty, so a blank query gives a fragment that loads
     * popular people, the same as newInstance.
     */
    public static PeopleFragment newInstanceWithQuery(String query) {
        PeopleFragment peopleFragment = new PeopleFragment();

        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            args.putSerializable("query", query);
        }
        peopleFragment.setArguments(args);

        return peopleFragment;
    }

    public static PeopleFragment newInstance() {
        return new PeopleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            return;
        }

        Bundle args = getArguments();
        // Fragments built by newInstance have no arguments at all. Both the null bundle and the
        // missing key leave query null, which selects the popular list.
        if (args != null && args.containsKey("query")) {
            query = (String) args.get("query");
        }

        initViews();
    }

    private void initViews() {
        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);

        if (Prefs.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        recyclerView.setHasFixedSize(true);
        // A one-column GridLayoutManager. GridLayoutManager extends LinearLayoutManager, so the
        // scroll listener's first branch is the one that matches.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);

        // Data reaches the adapter only through updatePeople in bindPeople.
        adapter = new PersonGridAdapter(activity, recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) activity));

        loadPeople();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!hasMoreItems) {
                return;
            }

            // Example: 40 items, 8 attached children, first visible position 28. Then 40 - 8 = 32
            // is not above 28 + 5 = 33, so the next page is requested. At position 26 the check
            // fails, because 32 > 31.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            if (layoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // Request the next page once the end of the list comes within the threshold
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                page++;
                loadPeople();
            }
        }
    };

    private void loadPeople() {
        if (activity == null) {
            return;
        }

        if (call != null && !call.isCanceled()) {
            call.cancel();
        }

        // Both branches send the current page and route the answer to onPeopleResponse; they
        // differ only in which endpoint is called.
        if (!TextUtils.isEmpty(query)) {
            if (hasMoreItems) {
                loading = true;
                call = TmdbApi.getInstance().searchPeople(page, query, new TmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object results) {
                        onPeopleResponse(response, success, results);
                    }
                });
            }
        } else {
            if (hasMoreItems) {
                loading = true;
                call = TmdbApi.getInstance().getPopularPeople(page, new TmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object results) {
                        onPeopleResponse(response, success, results);
                    }
                });
            }
        }
        // Runs right after the request is sent, while loading is true, so the spinner appears.
        // When hasMoreItems is false, no request is made and loading keeps its last value.
        bindPeople();
    }

    private void onPeopleResponse(Response response, boolean success, Object results) {
        if (success && results != null) {
            PeopleResults peopleResults = (PeopleResults) results;
            List<Person> peopleList = peopleResults.getResults();
            // Page 1 replaces the list, so a refresh drops the old rows. The returned list itself
            // becomes the people field, and later pages are appended into it.
            if (page == 1) {
                people = peopleList;
            } else {
                people.addAll(peopleList);
            }

            // Example: page 3 of 3 clears hasMoreItems, while page 2 of 3 leaves it set.
            if (peopleResults.getPage() >= peopleResults.getTotalPage()) {
                hasMoreItems = false;
            }
        } else if (page > 1) {
            // The failed page is requested again on the next scroll.
            page--;
        }

        // Cleared on both success and failure, so the next scroll can continue or retry.
        loading = false;

        bindPeople();
    }

    private void bindPeople() {
        updateVisibility();
        adapter.updatePeople(people);
    }

    /**
     * While loading, the list stays visible only if it already has rows, and the spinner is turned
     * on. Once done, an empty list shows the no-results text only when a query is set. Spinner
     * changes go through post, so they run later on the UI thread instead of inside this call.
     */
    private void updateVisibility() {
        if (loading) {
            if (people.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            if (people.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(query)) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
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

    /**
     * Starts over from page 1 and re-enables paging. The old rows stay until page 1 arrives and
     * replaces them.
     */
    @Override
    public void onRefresh() {
        hasMoreItems = true;
        page = 1;
        loadPeople();
    }

}
