/*
 * Shows one of the user's movie collections (ratings, watchlist, history, collection or a named
 * list) and lets the user sort and filter it from a right-hand drawer. The factory methods store
 * the source and list details in the arguments bundle, and readArguments reads them back.
 * loadInitial then loads or creates the per-page UserSettings record and wires up the drawer.
 * loadMovies fills the inherited movies list from the MovieRepository cache, starts a TraktApi
 * fetch when a date sort needs release dates, applies the stored filters and hands off to
 * LoadMoviesTask. LoadMoviesTask sorts the list on the UI thread and passes it to the adapter. The
 * drawer controls write their changes into filterSettings inside a Realm.Transaction and then call
 * loadMovies again.
 */
package com.dortavan.lists;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.dortavan.UserSettings;
import com.dortavan.MovieRepository;
import com.dortavan.adapters.MovieListAdapter;
import com.dortavan.events.MovieWrappers;
import com.dortavan.notifications.NotificationsActivity2;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.MovieComparators;
import com.dortavan.utils.MovieListFragment;
import com.dortavan.utils.MovieUtils;
import com.dortavan.widget.Label;
import com.dortavan.widget.SwipeViewPager;
import com.dortavan.widget.tracking.ScreenCallback;
import com.dortavan.widget.tracking.ScreenTracker;
import com.norronix.R;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Fragment that shows a list of movies.
 * Supports multiple data sources.
 */
public class UserListFragment extends MovieListFragment {

    /**
     * Builds a fragment for a built-in source that is not shown on the notifications screen, so
     * readArguments leaves notification false.
     */
    public static UserListFragment newInstance(ListSource source) {
        return newInstanceWithNotification(source, false);
    }

    /**
     * Stores only the source and the notification flag. The username, slug and description fields
     * stay null, so this form suits every source except CUSTOM_LISTS, which looks its items up by
     * slug.
     */
    public static UserListFragment newInstanceWithNotification(ListSource source, boolean isNotification) {
        UserListFragment fragment = new UserListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSource", source);
        bundle.putBoolean("notification", isNotification);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Always passes true for showDescription, so the list description header is shown whenever a
     * description is available.
     */
    public static UserListFragment newListInstance(ListSource source, String username, String slug, String title, String desc, boolean showNumbers) {
        return newListInstanceWithOptions(source, username, slug, title, desc, true, showNumbers);
    }

    /**
     * Builds a fragment for a named list identified by username and slug. Enum and String values
     * are stored as Serializable and cast back in readArguments.
     */
    public static UserListFragment newListInstanceWithOptions(ListSource source, String username, String slug, String title, String desc, boolean showDescription, boolean showNumbers) {
        UserListFragment fragment = new UserListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSource", source);
        bundle.putSerializable("username", username);
        bundle.putSerializable("slug", slug);
        // The description is stored only when it is non-empty. Otherwise the field stays null, and
        // loadMovies later fetches the list to get a description when showDescription is true.
        if (!TextUtils.isEmpty(desc)) {
            bundle.putSerializable("description", desc);
        }
        bundle.putSerializable("show_description", showDescription);
        bundle.putSerializable("show_numbers", showNumbers);
        bundle.putSerializable("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Selects which repository collection and which TraktApi request loadMovies uses, and which
     * settings page key loadOrCreateFilter looks up.
     */
    public enum ListSource {
        RATED,
        WATCHLIST,
        WATCHEDLIST,
        COLLECTION,
        CUSTOM_LISTS
    }

    /**
     * The sort field taken from the first element of MovieListAdapter.parseSort. sortMovies has no
     * case for NONE, so with NONE the list keeps its filtered order.
     */
    public enum SortType {
        NAME,
        DATE,
        RATING,
        ADDED,
        NONE
    }

    private ListSource source;
    private String username, description;
    private String slug, title;
    private boolean showDescription = true, showNumbers = false, notification = false;
    private FrameLayout filterDrawer;
    private DrawerLayout drawerLayout;
    /**
     * Starts as an unsaved instance and is replaced in loadOrCreateFilter by the stored record for
     * this page. Most handlers check isValid before they read it.
     */
    private UserSettings filterSettings = new UserSettings();
    private View wrapperShowAll, wrapperHideWatched, wrapperHideRated, wrapperHideCollected, wrapperHideUncollected;
    private CheckBox hideWatchedCheck, hideRatedCheck, hideCollectedCheck, hideUncollectedCheck;
    /**
     * Spinner position last applied to filterSettings. The selection listener compares against it
     * so that selecting the current position again does not rewrite the sort or reload.
     */
    private int sortPosition;
    /**
     * Set after a successful fetch that carries release data. While it is false, a date sort on a
     * cached list triggers a fetch even when the first movie already has a release date.
     */
    private boolean releasedLoaded = false;
    /**
     * Kept so the previous watcher can be removed before a new one is attached, because
     * setupSortingControls runs each time the drawer opens.
     */
    private TextWatcher filterTextWatcher;

    @Override
    protected void readArguments(Bundle args) {
        // A null bundle leaves every field at its default. Each key is read only when present, so
        // a bundle from newInstance leaves the list fields unset.
        if (args == null) {
            return;
        }

        if (args.containsKey("dataSource")) {
            source = (ListSource) args.get("dataSource");
        }
        if (args.containsKey("username")) {
            username = (String) args.get("username");
        }
        if (getArguments().containsKey("slug")) {
            slug = (String) args.get("slug");
        }
        if (args.containsKey("description")) {
            description = (String) args.get("description");
        }
        if (args.containsKey("show_description")) {
            showDescription = (boolean) args.get("show_description");
        }
        if (args.containsKey("notification")) {
            notification = (boolean) args.get("notification");
        }
        if (args.containsKey("show_numbers")) {
            showNumbers = (boolean) args.get("show_numbers");
        }
        if (args.containsKey("title")) {
            title = (String) args.get("title");
        }
    }

    /**
     * Must run after the inherited view and adapter exist. The filter record is loaded first
     * because adapter.setSort reads it.
     */
    @Override
    protected void loadInitial() {
        loadOrCreateFilter();
        adapter.setSort(filterSettings, source);

        drawerLayout = (DrawerLayout)view.findViewById(R.id.right_drawer_layout);
        filterDrawer = (FrameLayout)view.findViewById(R.id.fl_filter_drawer);
        // The drawer is locked closed, so it cannot be opened by a swipe from the edge; only
        // toggleFilterDrawer opens and closes it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Returning true consumes every touch on the drawer panel, so taps on its empty areas do
        // not reach the list behind it.
        filterDrawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        View drawerButton = view.findViewById(R.id.btn_done);
        wrapperShowAll = view.findViewById(R.id.wrapper_show_all);
        wrapperHideWatched = view.findViewById(R.id.wrapper_hide_watched);
        wrapperHideRated = view.findViewById(R.id.wrapper_hide_rated);
        wrapperHideCollected = view.findViewById(R.id.wrapper_hide_collected);
        wrapperHideUncollected = view.findViewById(R.id.wrapper_hide_uncollected);
        hideWatchedCheck = (CheckBox)view.findViewById(R.id.cb_hide_watched);
        hideRatedCheck = (CheckBox)view.findViewById(R.id.cb_hide_rated);
        hideCollectedCheck = (CheckBox)view.findViewById(R.id.cb_hide_collected);
        hideUncollectedCheck = (CheckBox)view.findViewById(R.id.cb_hide_uncollected);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilterDrawer();
            }
        });
    }

    /**
     * Flips the sync-enabled flag of the stored settings inside a transaction, then pads the grid
     * rows and redraws. It does nothing unless the settings record exists and is valid.
     */
    public void setupViews() {
        if (filterSettings != null && realm2 != null && filterSettings.isValid()) {
            realm2.a(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    filterSettings.updateSyncEnabled(!filterSettings.isSyncEnabledNow());
                }
            });
            adapter.padGridRows();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the source to a page key and loads the settings stored under it, or creates and stores
     * defaults. CUSTOM_LISTS and any unmatched source share the single key "dafaultPage", so every
     * named list uses the same sort and filter settings.
     */
    private void loadOrCreateFilter() {
        String displayName;
        switch (source) {
            case CUSTOM_LISTS:
            default:
                displayName = "dafaultPage";
                break;
            case RATED:
                displayName = "ratings";
                break;
            case WATCHEDLIST:
                displayName = "history";
                break;
            case WATCHLIST:
                // The watchlist shown inside NotificationsActivity2 gets its own key, so its sort
                // is stored separately from the ordinary watchlist.
                if (activity instanceof NotificationsActivity2) {
                    displayName = "notifications";
                } else {
                    displayName = "watchlist";
                }
                break;
            case COLLECTION:
                displayName = "collection";
                break;
        }

        // The query filters on "pageName" with the key chosen above. If nothing is found, the
        // field becomes null and the defaults below are built.
        filterSettings = realm2.a(UserSettings.class).b("pageName", displayName).b();
        if (filterSettings == null) {
            filterSettings = new UserSettings();
            filterSettings.updateDisplayName(displayName);
            // Each built-in source gets sync enabled and one non-zero sort option. For example,
            // COLLECTION sets option 1 to 1, and the spinner later maps a first non-zero option 1
            // to position 1. CUSTOM_LISTS sets no option, so all options are zero and the spinner
            // falls back to position 0.
            switch (source) {
                case COLLECTION:
                    filterSettings.updateSyncEnabled(true);
                    filterSettings.setSortOption1(1);
                    break;
                case RATED:
                    filterSettings.updateSyncEnabled(true);
                    filterSettings.setSortOption2(-1);
                    break;
                case WATCHEDLIST:
                    filterSettings.updateSyncEnabled(true);
                    filterSettings.setSortOption1(-1);
                    break;
                case WATCHLIST:
                    if (activity instanceof NotificationsActivity2) {
                        filterSettings.updateSyncEnabled(true);
                        filterSettings.setSortOption3(1);
                    } else {
                        filterSettings.updateSyncEnabled(true);
                        filterSettings.setSortOption0(1);
                    }
                    break;
                default:
                    filterSettings.updateSyncEnabled(false);
                    break;
            }
            // The field is reassigned to what realm.b returns inside the transaction, so later
            // reads and isValid checks use that returned object rather than the unsaved instance.
            realm2.a(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    filterSettings = realm.b(filterSettings);
                }
            });
        }
    }

    /**
     * Reports false when loadInitial has not yet found the drawer layout.
     */
    public boolean isFilterDrawerOpen() {
        if (drawerLayout != null) {
            return drawerLayout.isDrawerOpen(GravityCompat.END);
        }
        return false;
    }

    /**
     * Closing re-enables paging in the parent SwipeViewPager and hides the keyboard opened by the
     * filter box. Opening first rebuilds the controls from the current settings, then disables
     * paging so horizontal drags inside the drawer do not switch pages.
     */
    public void toggleFilterDrawer() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
                SwipeViewPager swipeViewPager = (SwipeViewPager)activity.findViewById(R.id.viewpager);
                if (swipeViewPager != null) {
                    swipeViewPager.setSwipeEnabled(true);
                }
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(((EditText)view.findViewById(R.id.et_filter)).getWindowToken(), 0);
                }
            } else {
                setupSortingControls();
                drawerLayout.openDrawer(GravityCompat.END);
                SwipeViewPager swipeViewPager = (SwipeViewPager)activity.findViewById(R.id.viewpager);
                if (swipeViewPager != null) {
                    swipeViewPager.setSwipeEnabled(false);
                }
            }
        }
    }

    /**
     * Each source first copies its cached items into movies. Release dates are needed only for a
     * date sort, so the fetch starts only then, and it runs in the background. The method goes on
     * to filter and display the cached items at once, and each fetch callback calls initAdapter
     * again when it returns.
     */
    @Override
    protected void loadMovies(boolean imagesOnly) {
        if (activity == null || source == null) {
            return;
        }

        // Any request held in the inherited call field that is not already cancelled is cancelled
        // before a new load starts.
        if (call != null  && !call.isCanceled()) {
            call.cancel();
        }

        boolean isReleasedLoad;
        switch (source) {
            case WATCHEDLIST:
                movies.clear();
                movies.addAll(MovieRepository.getInstance().getWatched());
                // A fetch is needed when the sort field is DATE, the list has at least one item,
                // and either the first movie has no release date or no release fetch has succeeded
                // yet. For example, with a DATE sort and three cached movies whose first has a
                // release date, the first call still fetches because releasedLoaded is false;
                // after a success, the next call fetches only if that first date is null.
                isReleasedLoad = MovieListAdapter.parseSort(filterSettings).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !releasedLoaded);
                if (isReleasedLoad) {
                    isLoading = true;
                    // On success the results are saved to the repository, all lists are saved, and
                    // a Placeholder event is posted. initAdapter is called whether or not the
                    // request succeeded, which clears isLoading first.
                    TraktApi.getInstance().getWatchedlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> result) {
                            isLoading = false;
                            if (success) {
                                releasedLoaded = true;
                                MovieRepository.getInstance().saveWatchedItems(result);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new MovieWrappers.Placeholder());
                            }
                            initAdapter();
                        }
                    });
                }
                break;
            case COLLECTION:
                movies.clear();
                movies.addAll(MovieRepository.getInstance().getCollection());
                // Same rule as the history branch, applied to the collection cache.
                isReleasedLoad = MovieListAdapter.parseSort(filterSettings).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !releasedLoaded);
                if (isReleasedLoad) {
                    isLoading = true;
                    TraktApi.getInstance().getCollection(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> result) {
                            isLoading = false;
                            if (success) {
                                releasedLoaded = true;
                                MovieRepository.getInstance().saveCollectionItems(result);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new MovieWrappers.Placeholder());
                            }
                            initAdapter();
                        }
                    });
                }
                break;
            case RATED:
                movies.clear();
                movies.addAll(MovieRepository.getInstance().getFavorites());
                // Same rule as the history branch, applied to the ratings cache returned by
                // getFavorites.
                isReleasedLoad = MovieListAdapter.parseSort(filterSettings).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !releasedLoaded);
                if (isReleasedLoad) {
                    isLoading = true;
                    TraktApi.getInstance().getRatings(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> result) {
                            isLoading = false;
                            if (success) {
                                releasedLoaded = true;
                                MovieRepository.getInstance().saveRatedItems(result);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new MovieWrappers.Placeholder());
                            }
                            initAdapter();
                        }
                    });
                }
                break;
            case WATCHLIST:
                movies.clear();
                movies.addAll(MovieRepository.getInstance().getWatchlist());
                // On the notifications screen, only movies that MovieUtils.isTodayOrLater accepts
                // are kept. The filtering runs on a new list, which then replaces movies.
                if (notification) {
                    List<Movie> filtered = new ArrayList<>(movies);
                    Iterator<Movie> iterator = filtered.iterator();
                    while (iterator.hasNext()) {
                        Movie m = iterator.next();
                        if (!MovieUtils.isTodayOrLater(m.getReleased())) {
                            iterator.remove();
                        }
                    }
                    movies = filtered;
                }
                // Unlike the other built-in sources, this test ignores releasedLoaded. A fetch
                // starts only when the first movie lacks a release date under a DATE sort.
                isReleasedLoad = MovieListAdapter.parseSort(filterSettings).first == SortType.DATE && movies.size() >= 1 && movies.get(0).getReleased() == null;
                if (isReleasedLoad) {
                    isLoading = true;
                    TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> result) {
                            isLoading = false;
                            if (success) {
                                releasedLoaded = true;
                                MovieRepository.getInstance().saveWatchlistItems(result);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new MovieWrappers.Placeholder());
                            }
                            initAdapter();
                        }
                    });
                }
                break;
            case CUSTOM_LISTS:
                setupTopListDescription();

                // The cache is keyed by slug and can be null (never loaded or cleared by
                // onRefresh) or empty.
                List<Movie> tmpGenreMovies = MovieRepository.getInstance().getGenreMovies().get(slug);
                // With a non-empty cache, a reload happens only for a DATE sort whose first movie
                // has no release date and when no release fetch has yet succeeded. With a null or
                // empty cache, the result is simply whether the sort is DATE. For example, an
                // empty cached list under a NAME sort gives false, so the empty cache is used and
                // no fetch starts.
                final boolean reloadList = (tmpGenreMovies != null && !tmpGenreMovies.isEmpty()) ? (MovieListAdapter.parseSort(filterSettings).first == SortType.DATE && tmpGenreMovies.get(0).getReleased() == null && !releasedLoaded) : (MovieListAdapter.parseSort(filterSettings).first == SortType.DATE);
                if (tmpGenreMovies == null || reloadList) {
                    isLoading = true;
                    // On success, movies is refilled with only the Movie items of the result, and
                    // that same list object is put into the cache. The TextHolder event is posted
                    // even when the request fails.
                    TraktApi.getInstance().getTraktListItems(reloadList, username, slug, Values.ITEM.MOVIE, showNumbers, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> result) {
                            isLoading = false;
                            // releasedLoaded is set after any reload response, even a failed one,
                            // so a later load with a cached first item lacking a date does not
                            // fetch again.
                            if (reloadList) {
                                releasedLoaded = true;
                            }
                            if (success) {
                                movies.clear();
                                for (TraktItem i : result) {
                                    if (i instanceof Movie) {
                                        movies.add((Movie)i);
                                    }
                                }

                                MovieRepository.getInstance().getGenreMovies().put(slug, movies);
                            }
                            initAdapter();
                            EventBus.getDefault().post(new MovieWrappers.TextHolder(slug));
                        }
                    });

                    // The list itself is fetched only when a description should be shown and none
                    // came in the arguments. The result is cached by slug, and the header is added
                    // through setupTopListDescription.
                    if (showDescription && TextUtils.isEmpty(description)) {
                        TraktApi.getInstance().getTraktList(username, slug, new TraktApi.ApiResultCallback<CustomList>() {
                            @Override
                            public void onResult(Response response, boolean success, CustomList event) {
                                if (success && event != null) {
                                    MovieRepository.getInstance().getCustomListMap().put(slug, event);
                                    description = event.getDescription();
                                    setupTopListDescription();
                                }
                            }
                        });
                    }
                } else {
                    // The filter loops below remove items from movies in place, so working on a
                    // copy keeps the cached list unchanged.
                    movies = new ArrayList<>(tmpGenreMovies);
                    // A copy of the cached items is used and the same TextHolder event is posted,
                    // as after a fetch.
                    EventBus.getDefault().post(new MovieWrappers.TextHolder(slug));
                }
                break;
        }

        // A stored false flag removes the matching movies. The checkboxes show the inverse, so a
        // checked box means those movies are removed. With both collection flags false, the two
        // loops remove every movie, collected or not.
        if (filterSettings.isValid()) {
            if (!filterSettings.isHideRated()) {
                Iterator<Movie> iterator = movies.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getUserRating() > 0) {
                        iterator.remove();
                    }
                }
            }
            if (!filterSettings.isHideCollected()) {
                Iterator<Movie> iterator = movies.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isInCollection()) {
                        iterator.remove();
                    }
                }
            }
            if (!filterSettings.isHideWatched()) {
                Iterator<Movie> iterator = movies.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isInWatchedlist()) {
                        iterator.remove();
                    }
                }
            }
            if (!filterSettings.isHideUncollected()) {
                Iterator<Movie> iterator = movies.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().isInCollection()) {
                        iterator.remove();
                    }
                }
            }
            // Titles are compared case-insensitively with the stored display name. Null movies and
            // movies with an empty title are removed whenever that name is non-empty.
            if (!TextUtils.isEmpty(filterSettings.getDisplayName())) {
                Iterator<Movie> iterator = movies.iterator();
                while (iterator.hasNext()) {
                    Movie m = iterator.next();
                    if (m == null || TextUtils.isEmpty(m.getTitle()) ||
                            !m.getTitle().toLowerCase().contains(filterSettings.getDisplayName().toLowerCase())) {
                        iterator.remove();
                    }
                }
            }
        }

        // Runs even while a fetch is in progress, so the cached and filtered items are displayed
        // straight away.
        initAdapter();
    }

    /**
     * Each call starts a new LoadMoviesTask, so a fetch callback and the synchronous path of
     * loadMovies each trigger a separate sort and display.
     */
    @Override
    protected void initAdapter() {
        MovieUtils.executeAsyncTask(new LoadMoviesTask());
    }

    /**
     * The work happens in the UI-thread hooks: onPreExecute reads the sort choice and turns on the
     * refresh indicator, and onPostExecute sorts movies and hands them to the adapter.
     */
    private class LoadMoviesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Captured in onPreExecute so that onPostExecute sorts with the settings as they were when
         * the task started.
         */
        Pair<SortType, Sort> sortPair;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Sort failures are swallowed here. The list is still handed to the adapter below.
                sortMovies(sortPair);
            } catch (Exception e) {}
            // Visibility is updated before setMovies runs, because the adapter update is posted to
            // the RecyclerView's queue and runs later.
            updateVisibility();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The slug is passed to the adapter only when the list belongs to the
                    // signed-in user, by comparing the stored username with the current settings
                    // user.
                    if (!TextUtils.isEmpty(slug) && MovieRepository.getInstance().getSettings() != null &&
                            username.equals(MovieRepository.getInstance().getSettings().getUser().getUsername())) {
                        adapter.setListSlug(slug);
                    }
                    adapter.setMovies(movies);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            sortPair = MovieListAdapter.parseSort(filterSettings);
        }
    }

    /**
     * Rebuilds every drawer control from filterSettings each time the drawer opens. It does
     * nothing when the view, the activity or a valid settings record is missing.
     */
    private void setupSortingControls() {
        if (view == null || activity == null || !filterSettings.isValid()) {
            return;
        }

        final Spinner sortSpinner = (Spinner)view.findViewById(R.id.spinner_sort_by);
        final View sortingDirectionButton = view.findViewById(R.id.iv_sorting_direction);
        final EditText filterEditText = (EditText)view.findViewById(R.id.et_filter);
        View clearFilterButton = view.findViewById(R.id.iv_clear_filter);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.sorting_options_default, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);

        // Position 0 is kept whenever option 0 is non-zero. Otherwise the first non-zero option
        // among 1 to 6 gives the position. For example, options 0 and 1 at zero with option 2 at
        // -1 select position 2.
        int position = 0;
        if (filterSettings.getSortOption0() == 0) {
            if (filterSettings.getSortOption1() != 0) {
                position = 1;
            } else if (filterSettings.getSortOption2() != 0) {
                position = 2;
            } else if (filterSettings.getSortOption3() != 0) {
                position = 3;
            } else if (filterSettings.getSortOption4() != 0) {
                position = 4;
            } else if (filterSettings.getSortOption5() != 0) {
                position = 5;
            } else if (filterSettings.getSortOption6() != 0) {
                position = 6;
            } else {
                position = 0;
            }
        }

        // A position beyond the resource array's items falls back to 0 in sortPosition, but the
        // spinner selection is left as it was.
        if (position < sortSpinner.getCount()) {
            sortSpinner.setSelection(position);
        } else {
            position = 0;
        }
        sortPosition = position;

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // A Spinner also reports the selection set above through this listener, and this
                // check keeps that call from clearing the sort and reloading.
                if (sortPosition == position) {
                    return;
                }
                sortPosition = position;

                // Only one option is non-zero after a change: clearSort runs first, then position
                // 0 is set to 1 and positions 1 to 6 to -1.
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.clearSort();
                        switch (position) {
                            case 0:
                                filterSettings.setSortOption0(1);
                                break;
                            case 1:
                                filterSettings.setSortOption1(-1);
                                break;
                            case 2:
                                filterSettings.setSortOption2(-1);
                                break;
                            case 3:
                                filterSettings.setSortOption3(-1);
                                break;
                            case 4:
                                filterSettings.setSortOption4(-1);
                                break;
                            case 5:
                                filterSettings.setSortOption5(-1);
                                break;
                            case 6:
                                filterSettings.setSortOption6(-1);
                                break;
                        }
                    }
                });
                // Resets the inherited paging state so the new order is loaded from the first
                // page.
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Negates the first non-zero sort option, checked in the same order as the spinner
        // mapping. For example, option 1 at -1 becomes 1. With all options zero, nothing changes
        // but the list still reloads.
        sortingDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rotation is reset to 0 before each animation, so every click spins the icon
                // a full turn.
                view.setRotation(0);
                ViewCompat.animate(view).rotation(360).setDuration(250).setInterpolator(new AccelerateInterpolator());
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (filterSettings.getSortOption0() != 0) {
                            filterSettings.setSortOption0(filterSettings.getSortOption0() * -1);
                        } else if (filterSettings.getSortOption1() != 0) {
                            filterSettings.setSortOption1(filterSettings.getSortOption1() * -1);
                        } else if (filterSettings.getSortOption2() != 0) {
                            filterSettings.setSortOption2(filterSettings.getSortOption2() * -1);
                        } else if (filterSettings.getSortOption3() != 0) {
                            filterSettings.setSortOption3(filterSettings.getSortOption3() * -1);
                        } else if (filterSettings.getSortOption4() != 0) {
                            filterSettings.setSortOption4(filterSettings.getSortOption4() * -1);
                        } else if (filterSettings.getSortOption5() != 0) {
                            filterSettings.setSortOption5(filterSettings.getSortOption5() * -1);
                        } else if (filterSettings.getSortOption6() != 0) {
                            filterSettings.setSortOption6(filterSettings.getSortOption6() * -1);
                        }
                    }
                });
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        // Clears all filters, then refreshes the checkboxes so they match the cleared settings
        // before the reload.
        wrapperShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.clearFilters();
                    }
                });
                syncFilterCheckBoxes();
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        // All four filter rows are shown for every source.
        wrapperHideWatched.setVisibility(View.VISIBLE);
        wrapperHideRated.setVisibility(View.VISIBLE);
        wrapperHideCollected.setVisibility(View.VISIBLE);
        wrapperHideUncollected.setVisibility(View.VISIBLE);

        syncFilterCheckBoxes();

        // Clicking stores the inverse of the new checked state, matching the inverted mapping in
        // syncFilterCheckBoxes.
        hideWatchedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.setHideWatched(!hideWatchedCheck.isChecked());
                    }
                });
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        hideRatedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.setHideRated(!hideRatedCheck.isChecked());
                    }
                });
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        hideCollectedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.setHideCollected(!hideCollectedCheck.isChecked());
                    }
                });
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        hideUncollectedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.setHideUncollected(!hideUncollectedCheck.isChecked());
                    }
                });
                page = 1;
                autoLoadEnabled = true;
                loadMovies(false);
            }
        });

        // Clearing the text fires the text watcher, which stores the empty text and reloads.
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterEditText.setText("");
            }
        });

        // Without this removal, each opening of the drawer would add another watcher, and every
        // keystroke would store the text and reload once per watcher.
        if (filterTextWatcher != null) {
            filterEditText.removeTextChangedListener(filterTextWatcher);
        }
        filterTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Every edit stores the text through setDisplayNameTrimmed and reloads at once. Unlike
            // the other controls, it does not reset page or autoLoadEnabled.
            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();
                realm2.a(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filterSettings.setDisplayNameTrimmed(text);
                    }
                });
                loadMovies(false);
            }
        };
        filterEditText.addTextChangedListener(filterTextWatcher);
    }

    /**
     * Each box is checked when its stored hide flag is false, which matches how loadMovies removes
     * movies only for false flags.
     */
    private void syncFilterCheckBoxes() {
        hideWatchedCheck.setChecked(!filterSettings.isHideWatched());
        hideRatedCheck.setChecked(!filterSettings.isHideRated());
        hideCollectedCheck.setChecked(!filterSettings.isHideCollected());
        hideUncollectedCheck.setChecked(!filterSettings.isHideUncollected());
    }

    /**
     * Called on every custom-list load and again after the description fetch. The header check
     * makes sure the description label is added only once.
     */
    private void setupTopListDescription() {
        if (!showDescription || TextUtils.isEmpty(description) || adapter.getHeader() != null) {
            return;
        }

        // In a grid, the header position spans all columns while movies take one column each. For
        // example, with a span count of 3 the header fills a row by itself.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager)layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.isHeaderPosition(position)) {
                        return manager.getSpanCount();
                    }
                    return 1;
                }
            });
        }

        adapter.setHeader(new Label(description));
        adapter.setItemClickListener(new MovieListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final View view) {
                // The click is tracked as a screen first. The analytics event and the details
                // screen, with a shared-element transition on the card content view, are started
                // only in the onTracked callback.
                ScreenTracker.getInstance().trackScreen(activity, new ScreenCallback() {
                    @Override
                    public void onTracked() {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Read top list description").setAction(title).build());
                        Intent intent = new Intent(activity, DetailsActivity.class);
                        intent.putExtra("description", description);
                        intent.putExtra("title", title);

                        List<Pair<View, String>> views = new ArrayList<>();
                        View contentView = view.findViewById(R.id.content_view_details);
                        views.add(new Pair<>(contentView, activity.getString(R.string.transition_card)));
                        MovieUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, views);
                    }
                });
            }
        });
    }

    /**
     * Sorts movies in place using the field and direction from parseSort, reversing the comparator
     * for any direction other than ascending. A NONE field matches no case and leaves the order
     * unchanged. Any exception from a comparator is logged rather than thrown.
     */
    private void sortMovies(Pair<SortType, Sort> pair) {
        try {
            switch (pair.first) {
                case NAME:
                    if (pair.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.TitleComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.TitleComparator()));
                    }
                    break;
                case DATE:
                    if (pair.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.ReleasedComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.ReleasedComparator()));
                    }
                    break;
                case RATING:
                    if (pair.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.UserRatingComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.UserRatingComparator()));
                    }
                    break;
                case ADDED:
                    if (pair.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.MovieSortComparator(source));
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.MovieSortComparator(source)));
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("UserListsActivity", "Unable to sort movies");
        }
    }

    /**
     * For a named list, the cached entry for its slug is dropped first, so the next loadMovies
     * finds a null cache and fetches the list again.
     */
    @Override
    public void onRefresh() {
        if (source == ListSource.CUSTOM_LISTS) {
            MovieRepository.getInstance().getGenreMovies().remove(slug);
        }
        super.onRefresh();
    }
}
