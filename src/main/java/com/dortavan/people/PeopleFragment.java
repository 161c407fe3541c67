/*
 * Shows a paged list of people in a pull-to-refresh list: search results for a query passed in the
 * arguments or, with no query, the popular-people listing from TmdbApi. setupViews wires the views
 * and starts the first loadPeople. Each load cancels any earlier request and sets loading, and its
 * callback onPeopleLoaded replaces or extends the shared people list and clears loading. The
 * scroll listener advances page and loads again near the end of the list, while onRefresh resets
 * page and hasMore to start over. updateUi pushes the list into the adapter and picks which of
 * list, empty text and spinner are shown.
 */
package com.dortavan.people;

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

import com.dortavan.BaseFragment;
import com.dortavan.adapters.PersonAdapter;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.PeopleResults;
import com.dordabex.apihelper.api.tmdb.entities.Person;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PeopleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;
  private TextView emptyView;
  private RecyclerView.LayoutManager layoutManager;

  private PersonAdapter adapter;

  /**
   * Page number of the current or next request, starting at 1. The scroll listener increments it
   * before a load, and onRefresh resets it to 1.
   */
  private int page = 1;
  /**
   * Cleared once the server's page reaches its total page count. While false, loadPeople sends
   * nothing and the scroll listener returns early.
   */
  private boolean hasMore = true;
  /**
   * True from sending a request until its callback runs. It keeps the scroll listener from
   * starting overlapping loads and drives the refresh spinner.
   */
  private boolean loading = false;

  private List<Person> people = new ArrayList<>();
  /**
   * The latest request, kept so the next load can cancel it first.
   */
  private Call request;
  private String searchQuery;
  private int firstVisibleItem;
  /**
   * How many items from the end the list may be before the next page is fetched.
   */
  private int visibleThreshold = 5;

  /**
   * A null or empty query is left out of the arguments, so the fragment falls back to the popular
   * listing.
   */
  public static PeopleFragment newSearchInstance(String searchQuery) {
    PeopleFragment fragment = new PeopleFragment();
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(searchQuery)) {
      bundle.putSerializable("query", searchQuery);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  public static PeopleFragment newInstance() {
    return new PeopleFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.recyclerview_fragment, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (activity == null) return;
    Bundle b = getArguments();
    // Reads the query stored by newSearchInstance. A fragment made by newInstance has no
    // arguments, so searchQuery stays null.
    if (b != null && b.containsKey("query")) {
      searchQuery = (String) b.get("query");
    }
    setupViews();
  }

  private void setupViews() {
    if (view == null) {
      return;
    }

    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    emptyView = (TextView) view.findViewById(R.id.noresults);
    if (AppPreferences.isThemeAmoled(activity) && emptyView != null) {
      emptyView.setBackgroundColor(Color.BLACK);
    }

    recyclerView.setHasFixedSize(true);
    // A one-column grid. The scroll listener reads the first visible position from either a grid
    // or a linear manager.
    layoutManager = new GridLayoutManager(activity, 1);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new PersonAdapter(activity, recyclerView, layoutManager);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(scrollListener);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeColors(ThemeColors.getThemeColor((Context) activity));
    // Start initial load.
    loadPeople();
  }

  private void loadPeople() {
    if (activity == null) return;
    // Cancelling first stops a late response for an older page from reaching onPeopleLoaded after
    // a refresh.
    if (request != null && !request.isCanceled()) {
      request.cancel();
    }
    if (!TextUtils.isEmpty(searchQuery)) {
      if (hasMore) {
        loading = true;
        request =
            TmdbApi.getInstance().searchPeople(page, searchQuery, new TmdbApi.ApiResultCallback() {
              @Override
              public void onResult(Response response, boolean isSuccess, Object object) {
                onPeopleLoaded(response, isSuccess, object);
              }
            });
      }
    } else if (hasMore) {
      loading = true;
      request =
          TmdbApi.getInstance().getPopularPeople(page, new TmdbApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean isSuccess, Object object) {
              onPeopleLoaded(response, isSuccess, object);
            }
          });
    }
    // Runs even when no request was sent, so the spinner and empty view match the current state.
    updateUi();
  }

  private void onPeopleLoaded(Response response, boolean isSuccess, Object object) {
    if (isSuccess && object != null) {
      PeopleResults results = (PeopleResults) object;
      List<Person> people = results.getResults();
      // Page 1 (first load or refresh) replaces the list, and later pages append to it.
      if (page == 1) {
        this.people = people;
      } else {
        this.people.addAll(people);
      }

      // For example, a response for page 3 of 3 switches paging off.
      if (results.getPage() >= results.getTotalPage()) {
        hasMore = false;
      }
    } else if (page > 1) {
      // The failed page is requested again on the next scroll.
      page--;
    }
    loading = false;
    updateUi();
  }

  private void updateUi() {
    updateViewVisibility();
    adapter.setPersons(people);
  }

  /**
   * While loading, the list stays visible only if it already holds items. When idle and empty, the
   * no-results text appears only for a search, so an empty popular list shows neither.
   */
  private void updateViewVisibility() {
    if (loading) {
      if (people.isEmpty()) {
        recyclerView.setVisibility(View.GONE);
      } else {
        recyclerView.setVisibility(View.VISIBLE);
      }
      emptyView.setVisibility(View.GONE);
      // Posted rather than called directly, so the spinner change runs later from the view's
      // message queue.
      swipeRefresh.post(new Runnable() {
        @Override
        public void run() {
          swipeRefresh.setRefreshing(true);
        }
      });
    } else if (people.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(searchQuery)) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
      swipeRefresh.post(new Runnable() {
        @Override
        public void run() {
          swipeRefresh.setRefreshing(false);
        }
      });
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      swipeRefresh.post(new Runnable() {
        @Override
        public void run() {
          swipeRefresh.setRefreshing(false);
        }
      });
    }
  }

  @Override
  public void onRefresh() {
    // Re-enables paging that an earlier last page switched off, then reloads page 1, which
    // replaces the list.
    hasMore = true;
    page = 1;
    loadPeople();
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (!hasMore) {
        return;
      }

      int visibleItemCount = recyclerView.getChildCount();
      int totalItemCount = layoutManager.getItemCount();

      if (layoutManager instanceof GridLayoutManager) {
        firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
      } else if (layoutManager instanceof LinearLayoutManager) {
        firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
      }

      // With 20 items, 6 attached children and the first visible item at position 10, 20 - 6 = 14
      // is at most 10 + 5 = 15, so page advances and the next page loads. The loading check keeps
      // it to one request at a time.
      if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
        page++;
        loadPeople();
      }
    }
  };
}
