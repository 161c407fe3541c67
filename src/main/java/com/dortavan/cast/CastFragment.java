/*
 * Shows a movie's cast as a grid with pull-to-refresh, taking the movie from a hosting
 * MovieProfileActivity2. Setup shows any cast the movie already carries, then asks TmdbApi for
 * credits by IMDb id only if that list is empty. The result is stored on the host's movie and
 * pushed to the PersonAdapter. The shared loading flag and people list decide whether the list,
 * the no-results text or the spinner is shown, and refreshes and bus events rerun the same load.
 */
package com.dortavan.cast;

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

import com.headers.HeaderItemDecoration;
import com.dortavan.MovieApp;
import com.dortavan.adapters.PersonAdapter;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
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

public class CastFragment extends DetailFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;
	private PersonAdapter adapter;
	private RecyclerView recyclerView;
	private TextView noResultsView;

	private RecyclerView.LayoutManager layoutManager;

	/**
	 * These defaults keep the fields non-null until onActivityCreated replaces them with the
	 * host's movie and its cast list.
	 */
	private Movie movie = new Movie();
	private List<Person> people = new ArrayList<>();

	/**
	 * Set while a credits request is in flight, so a second load is skipped; cleared when the
	 * result arrives or the view is destroyed.
	 */
	private boolean loading = false;
	/**
	 * The request in flight; onDestroyView nulls it so a late callback is ignored.
	 */
	private Call creditsCall;


	public static CastFragment newInstance() {
		return new CastFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recyclerview_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			activity = getActivity();
			// Views are wired only under this host activity; with any other host the fragment
			// stays an empty inflated layout.
			if (activity instanceof MovieProfileActivity2) {
				movie = ((MovieProfileActivity2) activity).getMovie();
				people = movie.getPeople();
				setupViews();
			}
		}
	}

	private void setupViews() {
		// View lookups below need the inflated layout, so setup is skipped without it.
		if (view == null) {
			return;
		}

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		noResultsView = (TextView) view.findViewById(R.id.noresults);

		if (AppPreferences.isThemeAmoled(activity) && noResultsView != null) {
			noResultsView.setBackgroundColor(Color.BLACK);
		}

		// Picks the column count from resources by orientation, so rotating to landscape uses
		// number_columns_land.
		final int columns = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
				activity.getResources().getInteger(R.integer.number_columns_land) :
				activity.getResources().getInteger(R.integer.number_columns);

		layoutManager = new GridLayoutManager(activity, columns);
		recyclerView.setHasFixedSize(true);

		adapter = new PersonAdapter(activity, recyclerView, layoutManager);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setEnabled(false);

		if (AppPreferences.isThemeAmoled(activity)) {
			recyclerView.setBackgroundColor(Color.BLACK);
		} else {
			recyclerView.setBackgroundColor(ContextCompat.getColor(activity, MovieApp.resolveThemeResourceId(activity, R.attr.backgroundColor)));
		}

		final HeaderItemDecoration headerDecoration = new HeaderItemDecoration(adapter);
		recyclerView.addItemDecoration(headerDecoration);
		// Recomputes the sticky headers whenever the adapter reports a full data change.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override public void onChanged() {
				headerDecoration.invalidateHeaders();
			}
		});

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor((Context) activity));

		// Shows the cast already on the movie before any network fetch.
		refreshAdapter();
		loadCredits();
	}

	@Override
	public void setThemeColor(final int color) {
	}



	private void loadCredits() {
		// Only fetch when idle, the movie has an IMDb id and no cast is loaded yet
		if (loading || TextUtils.isEmpty(movie.getIds().getImdb()) || !people.isEmpty()) {
			// Even when no fetch starts, visibility is synced so a pull-to-refresh spinner is
			// turned off.
			updateViewState();
			return;
		}
		if (activity == null) {
			return;
		}
		// Cancels an earlier request before replacing the reference, so only the newest callback
		// is honoured.
		if (creditsCall != null && !creditsCall.isCanceled()) {
			creditsCall.cancel();
		}
		loading = true;
		updateViewState();
		creditsCall = TmdbApi
				.getInstance()
				.getCredits(
						Values.ITEM.MOVIE,
						movie.getIds().getImdb(),
						new TmdbApi.ApiResultCallback<List<Person>>() {

							@Override
							public void onResult(Response response, boolean result, List<Person> data) {
								// Drops results that arrive after onDestroyView cancelled or
								// cleared the call.
								if (creditsCall == null || creditsCall.isCanceled()) {
									return;
								}
								handleCredits(response, result, data);
							}

							public void handleCredits(Response response, boolean result,
													  List<Person> cast) {
								// On failure the old list is kept and loading is cleared, so a
								// later refresh can retry.
								loading = false;
								if (result) {
									// The cast is written back to the host's movie, which
									// onActivityCreated reads, so a recreated view finds it and
									// skips the fetch.
									people = cast;
									((MovieProfileActivity2) activity).getMovie().setPeople(people);
								}
								refreshAdapter();
							}
						});
	}

	/**
	 * While loading, the spinner shows and the list stays visible only if it has entries; when
	 * idle, an empty list shows the no-results text.
	 */
	private void updateViewState() {
		if (loading) {
			if (people.isEmpty()) {
				recyclerView.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
			}
			noResultsView.setVisibility(View.GONE);
			// setRefreshing is posted to the layout's queue so it runs after the current pass.
			refreshLayout.post(new Runnable() {
				@Override public void run() {
					refreshLayout.setRefreshing(true);
				}
			});

		} else if (people.isEmpty()) {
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

	/**
	 * Visibility is set first, then the adapter gets the list.
	 */
	private void refreshAdapter() {
		updateViewState();
		adapter.setPersons(people);
	}

	@Override
	public void onRefresh() {
		loadCredits();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final MovieWrappers.MovieHolder event) {
		// Reacts only when the event's movie equals the shown one, adopts that instance, and
		// retries the load, which still skips if cast exists.
		if (activity != null && movie.equals(event.movie)) {
			movie = event.movie;
			loadCredits();
		}
	}

	@Override
	public boolean handleBackPress() {
		return false;
	}

	@Override
	public void onDestroyView() {
		if (creditsCall != null) {
			creditsCall.cancel();
			creditsCall = null;
		}
		// Resetting the flag lets a recreated view start a new fetch.
		loading = false;
		super.onDestroyView();
	}
}
