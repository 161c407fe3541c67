/*
 * Shows the cast of the movie held by MovieProfileActivity in a grid with sticky headers, and
 * fetches credits from TMDB when the movie has an IMDb id but no people yet. onActivityCreated
 * takes the movie and its people from the host activity, then setupViews builds the grid and calls
 * loadCredits. Swipe-to-refresh and movie update events also go through loadCredits, and all of
 * them share the loading flag and creditsCall. updateVisibility chooses between the grid, the
 * empty text and the spinner from loading and whether people is empty. onDestroyView cancels any
 * pending request.
 */
package com.norronix.movieprofile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.adapters.PersonGridAdapter;
import com.norronix.events.ListEvents;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CastFragment extends MovieProfileTabFragment implements SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView.LayoutManager layoutManager;
  private PersonGridAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private TextView emptyView;

  /**
   * Replaced in onActivityCreated by the host activity's movie and that movie's people list.
   */
  private Movie movie = new Movie();
  private List<Person> people = new ArrayList<>();
  /**
   * True from the start of a request until its callback runs or the view is destroyed, and it
   * blocks a second request meanwhile.
   */
  private boolean loading = false;

  /**
   * The pending credits request; its callback ignores results once this is cancelled or set to
   * null.
   */
  private Call creditsCall;

  public static CastFragment newInstance() {
    return new CastFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.recyclerview_fragment, container, false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Only a MovieProfileActivity host supplies a movie; any other host gets no views set up and
    // nothing loaded.
    if (getActivity() != null) {
      activity = getActivity();

      if (activity instanceof MovieProfileActivity) {
        movie = ((MovieProfileActivity) activity).getMovie();
        people = movie.getPeople();
        setupViews();
      }
    }
  }

  private void setupViews() {
    // Needs the inherited inflated view; without it the fields stay null and nothing loads.
    if (view == null) return;

    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    emptyView = (TextView) view.findViewById(R.id.noresults);
    if (Prefs.isThemeAmoled(activity)) {
      if (emptyView != null) {
        emptyView.setBackgroundColor(Color.BLACK);
      }
    }

    final boolean isLand = activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
    // The column count comes from resource integers chosen by the current orientation.
    final int columns = isLand
        ? activity.getResources().getInteger(R.integer.number_columns_land)
        : activity.getResources().getInteger(R.integer.number_columns);
    layoutManager = new android.support.v7.widget.GridLayoutManager(activity, columns);

    recyclerView.setHasFixedSize(true);
    adapter = new PersonGridAdapter(activity, recyclerView, layoutManager);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setEnabled(false);
    if (Prefs.isThemeAmoled(activity)) {
      recyclerView.setBackgroundColor(Color.BLACK);
    } else {
      recyclerView.setBackgroundColor(ContextCompat.getColor(activity,
          MovieMateApp.resolveThemeResourceId(activity, R.attr.backgroundColor)));
    }

    final StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(adapter);
    recyclerView.addItemDecoration(decor);
    // Headers are recomputed whenever the adapter data changes
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        decor.invalidateHeaders();
      }
    });

    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) activity));

    // Shows whatever people the movie already carries before loadCredits decides whether to fetch.
    refreshContent();

    loadCredits();
  }

  private void loadCredits() {
    // No fetch while a request runs, when the IMDb id is empty, or when people already has
    // entries; in those cases a pull to refresh only resets the spinner through updateVisibility.
    if (loading || TextUtils.isEmpty(movie.getIds().getImdb()) || !people.isEmpty()) {
      updateVisibility();
      return;
    }

    if (activity == null) return;

    // A still-active earlier request is cancelled so its late result can't overwrite this one.
    if (creditsCall != null && !creditsCall.isCanceled()) {
      creditsCall.cancel();
    }

    loading = true;
    updateVisibility();

    creditsCall = TmdbApi.getInstance().getCredits(Values.ITEM.MOVIE, movie.getIds().getImdb(),
        new TmdbApi.ApiResultCallback<List<Person>>() {
          @Override
          public void onResult(Response response, boolean success, List<Person> result) {
            // Drops results of a request cancelled in onDestroyView, when the views may already be
            // gone.
            if (creditsCall == null || creditsCall.isCanceled()) {
              return;
            }
            loading = false;
            // On failure people keeps its empty list, so refreshContent shows the empty text.
            if (success) {
              // Stored on the activity's movie so a recreated fragment finds the list through
              // getPeople and skips the fetch.
              people = result;
              ((MovieProfileActivity)activity).getMovie().setPeople(people);
            }
            refreshContent();
          }
        }
    );
  }

  private void updateVisibility() {
    // While loading, an empty list hides the grid, but existing entries stay visible under the
    // spinner.
    if (loading) {
      if (people.isEmpty()) {
        recyclerView.setVisibility(View.GONE);
      } else {
        recyclerView.setVisibility(View.VISIBLE);
      }

      emptyView.setVisibility(View.GONE);

      // The spinner change goes through the layout's message queue and runs after the current
      // pass.
      refreshLayout.post(new Runnable() {
        @Override public void run() {
          refreshLayout.setRefreshing(true);
        }
      });

    } else {
      if (people.isEmpty()) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        refreshLayout.post(new Runnable() {
          @Override public void run() {
            refreshLayout.setRefreshing(false);
          }
        });

      } else {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        refreshLayout.post(new Runnable() {
          @Override public void run() {
            refreshLayout.setRefreshing(false);
          }
        });

      }
    }
  }

  private void refreshContent() {
    updateVisibility();
    adapter.updatePeople(people);
  }

  @Override public void onRefresh() {
    loadCredits();
  }

  @Override public void setThemeColor(int color) {
  }

  @Override public boolean handleBackPress() {
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ListEvents.MovieUpdateEvent event) {
    if (activity == null) return;
    // Only an update for an equal movie swaps in the new copy and retries; an already filled
    // people list still blocks the fetch.
    if (movie.equals(event.movie)) {
      movie = event.movie;
      loadCredits();
    }
  }

  @Override public void onDestroyView() {
    // Cancelling and nulling the call makes its callback return early, and resetting loading lets
    // a new view fetch again.
    if (creditsCall != null) {
      creditsCall.cancel();
      creditsCall = null;
    }
    loading = false;
    super.onDestroyView();
  }
}
