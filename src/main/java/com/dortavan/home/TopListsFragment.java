/*
 * Shows the top lists in a pull-to-refresh grid, taking them from the MovieRepository cache and
 * fetching them from Metapi only when that cache is empty or the user refreshes. onActivityCreated
 * calls setupViews, which wires the RecyclerView, TopListAdapter and refresh listener and then
 * either fetches or shows the cached lists. The fragment is its own Retrofit callback: onResponse
 * and onFailure clear the loading flag and call showLists, which reads the repository again. The
 * loading flag and the repository contents together decide whether the spinner, the list or the
 * empty message is shown.
 */
package com.dortavan.home;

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

import com.dortavan.BaseFragment;
import com.dortavan.MovieRepository;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.metapi.Metapi;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopLists;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopListsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Callback<MetapiTopLists> {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TopListAdapter adapter;
    private TextView noResultsView;

    /**
     * True from fetchTopLists until a callback arrives; while it is true, updateVisibility hides
     * both the list and the empty message.
     */
    private boolean loading = false;
    /**
     * Kept so that a new fetch can cancel the previous one.
     */
    private Call<MetapiTopLists> topListsCall;

    public static TopListsFragment newInstance() {
        return new TopListsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting up the views needs an activity for the layout manager, the adapter and the theme
        // lookups.
        if (activity == null) return;

        setupViews();
    }

    private void setupViews() {
        // view comes from BaseFragment; without it there are no child views to look up.
        if(view == null) return;

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);

        // With the AMOLED theme, the empty-results view gets a pure black background.
        if(AppPreferences.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        recyclerView.setHasFixedSize(true);

        // Starts with one span; updateSpanCount sets the real count before the adapter is
        // attached.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopListAdapter(activity);
        adapter.updateSpanCount(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor((Context) activity));

        // Cached lists are shown without a request.
        if(MovieRepository.getInstance().getTopLists().isEmpty()) {
            fetchTopLists();
        }
        else {
            showLists();
        }
    }

    private void showLists() {
        updateVisibility();
        adapter.setItems(MovieRepository.getInstance().getTopLists());
    }

    private void fetchTopLists() {
        loading = true;
        updateVisibility();

        // A fetch that is still pending is cancelled, so only the newest request's result is
        // applied.
        if(topListsCall != null && !topListsCall.isCanceled()) {
            topListsCall.cancel();
        }

        topListsCall = Metapi.getInstance().getTopLists();
        // enqueue runs the request asynchronously and reports to onResponse or onFailure on this
        // fragment.
        topListsCall.enqueue(this);
    }

    private void updateVisibility() {
        if(loading) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
            // The spinner state is posted to the layout's message queue rather than set directly,
            // so it is applied on the UI thread after any pending work.
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        else if(MovieRepository.getInstance().getTopLists().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onResponse(Call<MetapiTopLists> call, Response<MetapiTopLists> response) {
        // Loading is cleared before the activity check, so the flag is reset even when the
        // fragment has lost its activity.
        loading = false;
        if(activity == null)
            return;

        // Only a successful, non-empty body replaces the cache. An empty or failed response keeps
        // whatever was cached before; for example, a refresh that returns zero lists leaves the
        // old lists on screen.
        if(response.isSuccessful() && response.body() != null && response.body().getLists().size() > 0) {
            MovieRepository.getInstance().setTopLists(response.body().getLists());
        }

        showLists();
    }

    @Override
    public void onFailure(Call<MetapiTopLists> call, Throwable t) {
        // A network failure leaves the cache untouched; showLists then shows the cached lists or
        // the empty message.
        loading = false;
        showLists();
    }

    @Override
    public void onRefresh() {
        fetchTopLists();
    }

}
