/*
 * Shows one of the user's movie lists (ratings, watchlist, watched history, collection or a named
 * custom list) and lets the user sort and narrow it from a right-hand drawer. The newInstance
 * factories pack the list source and the custom list's identity into arguments, and
 * onLoadArguments restores them. loadFromCache then loads or creates a per-page UserSettings
 * record in Realm that holds the sort choice, the hide flags and the title filter text. loadMovies
 * copies the list from MovieListManager, may start a Trakt fetch, applies the filter flags and
 * calls onViewReady, which runs MoviesLoadTask to sort the list and hand it to the adapter. Drawer
 * controls write to the same Realm record inside transactions and then reload.
 */
package com.norronix.userlists;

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
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.UserSettings;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.components.Label;
import com.norronix.components.NoSwipeViewPager;
import com.norronix.components.registry.ComponentCallback;
import com.norronix.components.registry.ComponentsRegistry;
import com.norronix.events.ListEvents;
import com.norronix.notifications.NotificationsActivity;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.MovieComparators;
import com.norronix.utils.MovieListFragment;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import io.realm.Realm;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class UserListFragment extends MovieListFragment {

    /**
     * Which list is shown; read from the arguments and used by loadFilter, loadMovies and the
     * ADDED sort.
     */
    private ListSource source;

    /**
     * Whether the description header may be added; true unless the full factory passes false.
     */
    private boolean showDescription = true;

    /**
     * Passed to getTraktListItems when a custom list is requested.
     */
    private boolean showNumbers = false;

    /**
     * When true, the watchlist is cut down to movies whose release date AppUtils.isPastOrToday
     * accepts.
     */
    private boolean fromNotification = false;

    /**
     * Owner of a custom list; used in Trakt requests and compared with the signed-in user's
     * username before the adapter gets the slug.
     */
    private String username;

    /**
     * Key of a custom list in Trakt requests, in MovieListManager's caches and in
     * ListSelectedEvent.
     */
    private String slug;

    /**
     * Header text; it may be filled in later from the fetched list info.
     */
    private String description;

    /**
     * Used as the analytics action and passed to ListDetailsActivity.
     */
    private String title;

    // FILTER
    private UserSettings filter = new UserSettings();

    /**
     * Found in loadFromCache and null before that, which the drawer methods check.
     */
    private DrawerLayout drawerLayout;

    private FrameLayout filterDrawer;

    /**
     * Tapping this row restores the default flags.
     */
    private View wrapperShowAll;

    private View wrapperHideWatched;

    private View wrapperHideRated;

    private View wrapperHideCollected;

    private View wrapperHideUncollected;

    private CheckBox cbHideWatched;

    private CheckBox cbHideRated;

    private CheckBox cbHideCollected;

    private CheckBox cbHideUncollected;

    /**
     * Spinner position last applied, used to ignore selection events that do not change it.
     */
    private int sortIndex;

    /**
     * Set after a fetch finishes so that later date-sorted loads can skip the request; it is held
     * per fragment instance and starts false.
     */
    private boolean dataLoaded = false;

    /**
     * Kept so the old watcher can be removed before a new one is added.
     */
    private TextWatcher filterTextWatcher;

    /**
     * Builds a fragment for a built-in list that is not opened from a notification.
     */
    public static UserListFragment newInstance(ListSource dataSource) {
        return newInstance(dataSource, false);
    }

    /**
     * Stores only the source and the notification flag, so username, slug, description and title
     * stay null and showDescription keeps its default of true.
     */
    public static UserListFragment newInstance(ListSource dataSource, boolean fromNotification) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSource", dataSource);
        bundle.putBoolean("notification", fromNotification);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the full form, with showDescription set to true.
     */
    public static UserListFragment newInstance(ListSource dataSource, String username, String slug, String title, String description, boolean showNumbers) {
        return newInstance(dataSource, username, slug, title, description, true, showNumbers);
    }

    /**
     * An empty or null description is left out of the bundle, so the field stays null and
     * loadMovies may then fetch the list description from Trakt. The keys written here are the
     * ones onLoadArguments reads back.
     */
    public static UserListFragment newInstance(ListSource dataSource, String username, String slug, String title, String description, boolean showDescription, boolean showNumbers) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSource", dataSource);
        bundle.putSerializable("username", username);
        bundle.putSerializable("slug", slug);
        if (!TextUtils.isEmpty(description)) {
            bundle.putSerializable("description", description);
        }
        bundle.putSerializable("show_description", showDescription);
        bundle.putSerializable("show_numbers", showNumbers);
        bundle.putSerializable("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle savedInstance) {
        // Does nothing on a null bundle, which leaves the fields at their declared defaults; keys
        // are copied when present, so the short factory forms keep the defaults for the keys they
        // omit.
        if (savedInstance != null) {
            if (savedInstance.containsKey("dataSource")) {
                source = (ListSource) savedInstance.get("dataSource");
            }
            if (savedInstance.containsKey("username")) {
                username = (String) savedInstance.get("username");
            }
            if (getArguments().containsKey("slug")) {
                slug = (String) savedInstance.get("slug");
            }
            if (savedInstance.containsKey("description")) {
                description = (String) savedInstance.get("description");
            }
            if (savedInstance.containsKey("show_description")) {
                showDescription = (boolean) savedInstance.get("show_description");
            }
            if (savedInstance.containsKey("notification")) {
                // Read as a Boolean, matching the putBoolean call in the two-argument factory.
                fromNotification = (Boolean) savedInstance.get("notification");
            }
            if (savedInstance.containsKey("show_numbers")) {
                showNumbers = (boolean) savedInstance.get("show_numbers");
            }
            if (savedInstance.containsKey("title")) {
                title = (String) savedInstance.get("title");
            }
        }
    }

    @Override
    protected void loadFromCache() {
        // The filter must be the persisted record before the adapter reads its sort settings on
        // the next line.
        loadFilter();

        // setup (load) adapter
        adapter.setSort(filter, source);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.right_drawer_layout);
        filterDrawer = (FrameLayout) view.findViewById(R.id.fl_filter_drawer);

        // Locking it closed stops edge swipes from opening the drawer, so it is opened by
        // toggleFilterDrawer instead of by a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // consume touch events on the filter drawer
        filterDrawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // consume touch event
            }
        });

        View btnDone = view.findViewById(R.id.btn_done);
        wrapperShowAll = view.findViewById(R.id.wrapper_show_all);
        wrapperHideWatched = view.findViewById(R.id.wrapper_hide_watched);
        wrapperHideRated = view.findViewById(R.id.wrapper_hide_rated);
        wrapperHideCollected = view.findViewById(R.id.wrapper_hide_collected);
        wrapperHideUncollected = view.findViewById(R.id.wrapper_hide_uncollected);
        cbHideWatched = (CheckBox) view.findViewById(R.id.cb_hide_watched);
        cbHideRated = (CheckBox) view.findViewById(R.id.cb_hide_rated);
        cbHideCollected = (CheckBox) view.findViewById(R.id.cb_hide_collected);
        cbHideUncollected = (CheckBox) view.findViewById(R.id.cb_hide_uncollected);

        // The Done button closes the drawer through the same toggle, which also turns pager
        // swiping back on and hides the keyboard.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterDrawer();
            }
        });
    }

    public void setupRecyclerView() {
        // Flips the stored autoSync flag inside a Realm transaction, then regroups the adapter's
        // movies and redraws them; it does nothing until realm3 is set and filter is a valid
        // record.
        if (filter != null && realm3 != null && filter.isValid()) {
            realm3.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    filter.setAutoSync(!filter.isAutoSync());
                }
            });

            adapter.groupMovies();
            adapter.notifyDataSetChanged();
        }
    }

    private void loadFilter() {
        // Maps the list source to a page key that is stored in the accessToken field and used to
        // look up one settings record per page. The watchlist shown inside NotificationsActivity
        // gets its own key, so its sort and filters are kept apart from the ordinary watchlist.
        String pageName;

        switch (source) {
            case WATCHEDLIST:
                pageName = "history";
                break;
            case COLLECTION:
                pageName = "collection";
                break;
            case RATED:
                pageName = "ratings";
                break;
            case WATCHLIST:
                if (activity instanceof NotificationsActivity) {
                    pageName = "notifications";
                } else {
                    pageName = "watchlist";
                }
                break;
            default:
                pageName = "dafaultPage";
        }

        // Returns null the first time a page key is used; the block below then creates the record.
        filter = realm3.where(UserSettings.class).equalTo("accessToken", pageName).findFirst();

        if (filter == null) {
            // A new record gets one numeric setting per source, which setupFilterDrawer later
            // reads back as the spinner position. For COLLECTION, cacheDays is set to 1, so if
            // sortOrder is zero the spinner opens at position 1.
            filter = new UserSettings();
            filter.setAccessToken(pageName);

            switch (source) {
                case WATCHEDLIST:
                    filter.setAutoSync(true);
                    filter.setCacheDays(-1);
                    break;
                case COLLECTION:
                    filter.setAutoSync(true);
                    filter.setCacheDays(1);
                    break;
                case RATED:
                    filter.setAutoSync(true);
                    filter.setRefreshInterval(-1);
                    break;
                case WATCHLIST:
                    if (activity instanceof NotificationsActivity) {
                        filter.setAutoSync(true);
                        filter.setPageSize(1);
                    } else {
                        filter.setAutoSync(true);
                        filter.setSortOrder(1);
                    }
                    break;
                default:
                    filter.setAutoSync(false);
                    break;
            }

            // copyToRealm returns the managed copy. Reassigning filter to it means later setter
            // calls inside transactions are written to the database and not to the detached
            // object.
            realm3.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    filter = realm.copyToRealm(filter);
                }
            });
        }
    }

    public boolean isFilterDrawerOpen() {
        // Reports false before loadFromCache has found the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    public void toggleFilterDrawer() {
        // Does nothing until loadFromCache has set drawerLayout.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)){
                drawerLayout.closeDrawer(GravityCompat.END);

                // Closing the drawer lets the enclosing pager swipe again; opening it below turns
                // swiping off, so drags inside the drawer do not change pages.
                NoSwipeViewPager viewPager = (NoSwipeViewPager) activity.findViewById(R.id.viewpager);
                if (viewPager != null) {
                    viewPager.setSwipeEnabled(true);
                }

                // hide keyboard
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any keyboard raised by the title filter field, using that field's window
                // token.
                if (imm != null) imm.hideSoftInputFromWindow(((EditText) view.findViewById(R.id.et_filter)).getWindowToken(), 0);
            } else {
                // Rebuilding the controls before opening makes the spinner and checkboxes reflect
                // the current stored settings.
                setupFilterDrawer();

                drawerLayout.openDrawer(GravityCompat.END);

                NoSwipeViewPager viewPager = (NoSwipeViewPager) activity.findViewById(R.id.viewpager);
                if (viewPager != null) {
                    viewPager.setSwipeEnabled(false);
                }
            }
        }
    }

    @Override
    protected void loadMovies(boolean forceReload) {
        // Nothing happens before the fragment is attached or before the source is known.
        if (activity == null || source == null) return;

        // Cancels the base class's pending request, if any, before reloading.
        if (call != null && !call.isCanceled()) call.cancel();

        switch (source) {
            case COLLECTION:
                // The list is rebuilt from MovieListManager's copy on every load, so the filters
                // applied by an earlier load do not pile up.
                movies.clear();
                movies.addAll(MovieListManager.getInstance().getCollection());
                // A fetch starts when sorting by date and either the first movie has no release
                // date or no fetch has succeeded yet. With 10 collected movies whose first has a
                // date, the first load still fetches because dataLoaded is false, and later loads
                // skip the fetch once one has succeeded. An empty list never fetches.
                if (MovieListAdapter.getSortOrder(filter).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !dataLoaded)) {
                    loading = true;
                    TraktApi.getInstance().getCollection(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> items) {
                            onCollectionLoaded(response, success, items);
                        }

                        public void onCollectionLoaded(Response<List<TraktItem>> response, boolean success, List<TraktItem> items) {
                            // On success the manager's collection is updated and saved and a
                            // ListChangedEvent is posted; success or not, onViewReady runs again
                            // so the list is sorted and handed over once more.
                            loading = false;

                            if (success) {
                                dataLoaded = true;
                                //noinspection unchecked
                                MovieListManager.getInstance().updateCollectionMovies(items);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new ListEvents.ListChangedEvent());
                            }

                            onViewReady();
                        }
                    });
                }
                break;
            case WATCHLIST:
                movies.clear();
                movies.addAll(MovieListManager.getInstance().getWatchlist());
                // Opened from a notification, the watchlist keeps only movies whose release date
                // AppUtils.isPastOrToday accepts. The removal runs on a copy, and movies is then
                // pointed at that copy.
                if (fromNotification) {
                    List<Movie> movies2 = new ArrayList<>(movies);
                    Iterator<Movie> i = movies2.iterator();
                    while (i.hasNext()) {
                        Movie movie = i.next();
                        if (!AppUtils.isPastOrToday(movie.getReleased())) {
                            i.remove();
                        }
                    }
                    movies = movies2;
                }
                // Unlike the other built-in lists, the watchlist fetch depends only on the first
                // movie lacking a release date, not on dataLoaded.
                if (MovieListAdapter.getSortOrder(filter).first == SortType.DATE && movies.size() >= 1 && movies.get(0).getReleased() == null) {
                    loading = true;
                    TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> items) {
                            onWatchlistLoaded(response, success, items);
                        }

                        public void onWatchlistLoaded(Response<List<TraktItem>> response, boolean success, List<TraktItem> items) {
                            loading = false;

                            if (success) {
                                dataLoaded = true;
                                //noinspection unchecked
                                MovieListManager.getInstance().updateWatchlistMovies(items);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new ListEvents.ListChangedEvent());
                            }

                            onViewReady();
                        }
                    });
                }
                break;
            case RATED:
                movies.clear();
                movies.addAll(MovieListManager.getInstance().getFavorites());
                if (MovieListAdapter.getSortOrder(filter).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !dataLoaded)) {
                    loading = true;
                    TraktApi.getInstance().getRatings(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> items) {
                            onRatingsLoaded(response, success, items);
                        }

                        public void onRatingsLoaded(Response<List<TraktItem>> response, boolean success, List<TraktItem> items) {
                            loading = false;

                            if (success) {
                                dataLoaded = true;
                                //noinspection unchecked
                                MovieListManager.getInstance().updateRatedMovies(items);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new ListEvents.ListChangedEvent());
                            }

                            onViewReady();
                        }
                    });
                }
                break;
            case WATCHEDLIST:
                movies.clear();
                movies.addAll(MovieListManager.getInstance().getWatchedList());
                if (MovieListAdapter.getSortOrder(filter).first == SortType.DATE && movies.size() >= 1 && (movies.get(0).getReleased() == null || !dataLoaded)) {
                    loading = true;
                    TraktApi.getInstance().getWatchedlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> items) {
                            onWatchedLoaded(response, success, items);
                        }

                        public void onWatchedLoaded(Response<List<TraktItem>> response, boolean success, List<TraktItem> items) {
                            loading = false;

                            if (success) {
                                dataLoaded = true;
                                //noinspection unchecked
                                MovieListManager.getInstance().updateWatchedMovies(items);
                                UserListsManager.getInstance().saveAll();
                                EventBus.getDefault().post(new ListEvents.ListChangedEvent());
                            }

                            onViewReady();
                        }
                    });
                }
                break;
            case CUSTOM_LISTS:
                // The header is added now if a description was passed in; otherwise the
                // description request below adds it when the reply arrives.
                setupDescriptionHeader();

                // fetch from local if possible
                List<Movie> cachedList = MovieListManager.getInstance().getMovieListsByKey().get(slug);

                boolean fetchFromServer = false;

                // With a non-empty cache, a server fetch is needed only for a date sort when the
                // first movie lacks a release date and no fetch has finished yet. With a missing
                // or empty cache, any date sort fetches.
                if (cachedList != null && !cachedList.isEmpty()) {
                    fetchFromServer = MovieListAdapter.getSortOrder(filter).first == SortType.DATE
                            && cachedList.get(0).getReleased() == null && !dataLoaded;
                } else {
                    fetchFromServer = MovieListAdapter.getSortOrder(filter).first == SortType.DATE;
                }

                // list not cached or needs a server fetch
                if (cachedList == null || fetchFromServer) {
                    // With an empty cached list and a name sort, cachedList is non-null and
                    // fetchFromServer is false, so the empty copy is shown without a request. A
                    // missing list is requested whatever the sort, with fetchFromServer passed on
                    // to getTraktListItems.
                    loading = true;
                    // Copied to a final local so the anonymous callback can read it.
                    final boolean finalFetch = fetchFromServer;
                    TraktApi.getInstance().getTraktListItems(fetchFromServer, username, slug, Values.ITEM.MOVIE, showNumbers, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<TraktItem> items) {
                            onListItemsLoaded(response, success, items);
                        }

                        public void onListItemsLoaded(Response<List<TraktItem>> response, boolean success, List<TraktItem> items) {
                            loading = false;

                            // dataLoaded is set after a date-sort fetch even when it failed, which
                            // stops the next load from fetching again.
                            if (finalFetch) {
                                dataLoaded = true;
                            }

                            if (success) {
                                // Non-movie items are dropped, and the resulting list object is
                                // stored in the cache under the slug.
                                movies.clear();

                                for (TraktItem item : items) {
                                    if (item instanceof Movie) movies.add((Movie) item);
                                }

                                MovieListManager.getInstance().getMovieListsByKey().put(slug, movies);
                            }

                            onViewReady();
                            // A ListSelectedEvent is posted after both successful and failed
                            // requests, and also in the cached branch below.
                            EventBus.getDefault().post(new ListEvents.ListSelectedEvent(slug));
                        }
                    });

                    // The list's own description is requested only when the header is wanted and
                    // none was passed in; the reply is also cached in the custom list map.
                    if (showDescription && TextUtils.isEmpty(description)) {
                        TraktApi.getInstance().getTraktList(username, slug, new TraktApi.ApiResultCallback<CustomList>() {
                            @Override
                            public void onResult(Response response, boolean success, CustomList listInfo) {
                                onCustomListLoaded(response, success, listInfo);
                            }

                            public void onCustomListLoaded(Response<CustomList> response, boolean success, CustomList listInfo) {
                                if (success && listInfo != null) {
                                    MovieListManager.getInstance().getCustomListMap().put(slug, listInfo);

                                    description = listInfo.getDescription();

                                    // setupDescriptionHeader adds the header once, because it
                                    // checks that the adapter has none yet.
                                    setupDescriptionHeader();
                                }
                            }
                        });
                    }
                } else {
                    // Working on a copy keeps the filtering below from removing entries from the
                    // cached list.
                    movies = new ArrayList<>(cachedList);

                    EventBus.getDefault().post(new ListEvents.ListSelectedEvent(slug));
                }
                break;
        }

        // apply filters
        if (filter.isValid()) {
            // Each hide flag maps to one test. With showBackdrops off, movies with a user rating
            // above 0 are removed; with showWatchlist off, collected movies; with showRatings off,
            // movies in the watched list; with showCollection off, uncollected movies. With both
            // the collected and the uncollected box ticked, every movie is removed. These filters
            // run at once on the current copy, before any Trakt request started above has
            // returned.
            if (!filter.isShowBackdrops()) {
                Iterator<Movie> i = movies.iterator();
                while (i.hasNext()) {
                    Movie movie = i.next();
                    if (movie.getUserRating() > 0) {
                        i.remove();
                    }
                }
            }

            if (!filter.isShowWatchlist()) {
                Iterator<Movie> i = movies.iterator();
                while (i.hasNext()) {
                    Movie movie = i.next();
                    if (movie.isInCollection()) {
                        i.remove();
                    }
                }
            }

            if (!filter.isShowRatings()) {
                Iterator<Movie> i = movies.iterator();
                while (i.hasNext()) {
                    Movie movie = i.next();
                    if (movie.isInWatchedlist()) {
                        i.remove();
                    }
                }
            }

            if (!filter.isShowCollection()) {
                Iterator<Movie> i = movies.iterator();
                while (i.hasNext()) {
                    Movie movie = i.next();
                    if (!movie.isInCollection()) {
                        i.remove();
                    }
                }
            }

            // The title filter is a case-insensitive substring match: "star" keeps "Star Wars" and
            // drops a movie with no title. Null entries are dropped too.
            if (!TextUtils.isEmpty(filter.getDisplayName())) {
                Iterator<Movie> i = movies.iterator();
                while (i.hasNext()) {
                    Movie movie = i.next();
                    if (movie == null || TextUtils.isEmpty(movie.getTitle()) || !movie.getTitle().toLowerCase().contains(filter.getDisplayName().toLowerCase())) {
                        i.remove();
                    }
                }
            }
        }

        // Shows the filtered list now; a fetch callback calls onViewReady again later.
        onViewReady();
    }

    /**
     * Starts a new MoviesLoadTask on every call, so several calls in a row each sort movies again
     * and hand them to the adapter.
     */
    @Override
    protected void onViewReady() {
        // Sorting runs in MoviesLoadTask.onPostExecute, on the main thread.
        AppUtils.executeTask(new MoviesLoadTask(), new Void[0]);
    }

    // FILTER
    private void setupFilterDrawer() {
        // Returns early until the view, the activity and a valid filter record exist. It runs
        // again each time the drawer opens and rebinds all controls to the current settings.
        if (view == null || activity == null || !filter.isValid()) return;

        final Spinner sortBySpinner = (Spinner) view.findViewById(R.id.spinner_sort_by);
        View sortingDirectionView = view.findViewById(R.id.iv_sorting_direction);
        final EditText filterEditText = (EditText) view.findViewById(R.id.et_filter);
        View clearFilter = view.findViewById(R.id.iv_clear_filter);

        int selected = 0;

        // The spinner options come from R.array.sorting_options_default; positions 0 to 6 are
        // mapped to seven numeric settings below and in the selection listener.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(
                activity, R.array.sorting_options_default, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortBySpinner.setAdapter(adapter);

        // The current choice is the first nonzero field in the order sortOrder, cacheDays,
        // refreshInterval, pageSize, maxResults, startPage, gridColumns, which gives positions 0
        // to 6; if all of them are zero, position 0 is kept. A new notifications record with
        // pageSize 1 opens at position 3, provided the earlier fields are zero.
        if (filter.getSortOrder() != 0) {
        } else if (filter.getCacheDays() != 0) {
            selected = 1;
        } else if (filter.getRefreshInterval() != 0) {
            selected = 2;
        } else if (filter.getPageSize() != 0) {
            selected = 3;
        } else if (filter.getMaxResults() != 0) {
            selected = 4;
        } else if (filter.getStartPage() != 0) {
            selected = 5;
        } else if (filter.getGridColumns() != 0) {
            selected = 6;
        }

        // A position beyond the spinner's item count falls back to 0 without changing the
        // spinner's selection.
        if (selected < sortBySpinner.getCount()) {
            sortBySpinner.setSelection(selected);
        } else {
            selected = 0;
        }

        // Recording the position before the listener is attached makes the selection event from
        // setSelection, which carries the same position, return early instead of resetting the
        // settings and reloading.
        sortIndex = selected;
        sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                if (sortIndex == pos) {
                    return;
                }

                sortIndex = pos;

                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // resetNumericSettings clears the previous choice before the field for the
                        // new position is set: 1 for position 0 and -1 for positions 1 to 6.
                        filter.resetNumericSettings();
                        switch (pos) {
                            case 0:
                                filter.setSortOrder(1);
                                break;
                            case 1:
                                filter.setCacheDays(-1);
                                break;
                            case 2:
                                filter.setRefreshInterval(-1);
                                break;
                            case 3:
                                filter.setPageSize(-1);
                                break;
                            case 4:
                                filter.setMaxResults(-1);
                                break;
                            case 5:
                                filter.setStartPage(-1);
                                break;
                            case 6:
                                filter.setGridColumns(-1);
                                break;
                            default:
                        }
                    }
                });

                // Reloads from the first page with auto loading switched back on; the same reset
                // follows every drawer change below except typing in the title filter.
                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sortingDirectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View finalSortingDirectionView = v;
                // Setting the rotation back to 0 first lets the 360-degree spin replay on every
                // tap.
                finalSortingDirectionView.setRotation(0);
                ViewCompat.animate(finalSortingDirectionView)
                        .rotation(360).setDuration(250)
                        .setInterpolator(new AccelerateInterpolator());

                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Flips the sign of the numeric setting that is the current choice,
                        // checked in the same order as the spinner: cacheDays -1 becomes 1. If all
                        // of them are zero, nothing changes.
                        if (filter.getSortOrder() != 0) {
                            filter.setSortOrder(filter.getSortOrder() * -1);
                        } else if (filter.getCacheDays() != 0) {
                            filter.setCacheDays(filter.getCacheDays() * -1);
                        } else if (filter.getRefreshInterval() != 0) {
                            filter.setRefreshInterval(filter.getRefreshInterval() * -1);
                        } else if (filter.getPageSize() != 0) {
                            filter.setPageSize(filter.getPageSize() * -1);
                        } else if (filter.getMaxResults() != 0) {
                            filter.setMaxResults(filter.getMaxResults() * -1);
                        } else if (filter.getStartPage() != 0) {
                            filter.setStartPage(filter.getStartPage() * -1);
                        } else if (filter.getGridColumns() != 0) {
                            filter.setGridColumns(filter.getGridColumns() * -1);
                        }
                    }
                });

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });

        wrapperShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // enableDefaultFlags is applied to the record, and the checkboxes are then
                        // read back from it so that they match.
                        filter.enableDefaultFlags();
                    }
                });

                syncFilterCheckboxes();

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });

        wrapperHideWatched.setVisibility(source == ListSource.RATED ? View.VISIBLE : View.VISIBLE);
        wrapperHideRated.setVisibility(source == ListSource.RATED ? View.VISIBLE : View.VISIBLE);
        wrapperHideCollected.setVisibility(source == ListSource.RATED ? View.VISIBLE : View.VISIBLE);
        wrapperHideUncollected.setVisibility(source == ListSource.RATED ? View.VISIBLE : View.VISIBLE);
        // Checkbox states are taken from the stored flags before the listeners are attached;
        // setChecked does not fire click listeners.
        syncFilterCheckboxes();
        // Each hide box stores the inverse of its checked state. Ticking Hide watched sets
        // showRatings to false, which makes loadMovies drop movies in the watched list.
        cbHideWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filter.setShowRatings(!cbHideWatched.isChecked());
                    }
                });

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });
        // Hide rated drives showBackdrops; when that flag is off, movies with a user rating above
        // 0 are removed.
        cbHideRated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filter.setShowBackdrops(!cbHideRated.isChecked());
                    }
                });

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });
        // Hide collected drives showWatchlist; when that flag is off, movies in the collection are
        // removed.
        cbHideCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filter.setShowWatchlist(!cbHideCollected.isChecked());
                    }
                });

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });
        // Hide uncollected drives showCollection; when that flag is off, movies not in the
        // collection are removed.
        cbHideUncollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filter.setShowCollection(!cbHideUncollected.isChecked());
                    }
                });

                page = 1;
                autoLoadMore = true;
                loadMovies(false);
            }
        });


        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the text watcher, which stores the empty filter
                // and reloads.
                filterEditText.setText("");
            }
        });
        // Drawer setup runs on every opening, so the previous watcher is removed first; otherwise
        // one edit would fire one reload for every earlier opening.
        if (filterTextWatcher != null) {
            filterEditText.removeTextChangedListener(filterTextWatcher);
        }
        filterTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit stores the full text as the title filter and reloads without
                // resetting the page.
                final String text = s.toString();
                realm3.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        filter.setDisplayName(text);
                    }
                });
                loadMovies(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        filterEditText.addTextChangedListener(filterTextWatcher);
    }

    private void syncFilterCheckboxes() {
        // Checkboxes show the inverse of the stored show flags, matching the inversion in their
        // click listeners.
        cbHideWatched.setChecked(!filter.isShowRatings());
        cbHideRated.setChecked(!filter.isShowBackdrops());
        cbHideCollected.setChecked(!filter.isShowWatchlist());
        cbHideUncollected.setChecked(!filter.isShowCollection());
    }

    // ADAPTER
    // adds the list description as a full-width header
    private void setupDescriptionHeader() {
        // Adds the header only when descriptions are wanted, the text is non-empty and the adapter
        // has no header yet, so repeated calls from loadMovies and from the description callback
        // add it once.
        if (showDescription && !TextUtils.isEmpty(description) && adapter.getHeader() == null) {
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // In a grid, the header position spans all columns and other items take one
                // column; with 3 columns, the header gets span 3 and every other position gets 1.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return adapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }

            adapter.setHeader(new Label(description));
            adapter.setExpandListener(new MovieListAdapter.ExpandListener() {
                @Override
                public void onExpand(final View v) {
                    // The details screen opens from the registry's completion callback, after an
                    // analytics event carrying the list title.
                    ComponentsRegistry.getInstance().show(activity, new ComponentCallback() {
                        @Override
                        public void onComplete() {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Read top list description")
                                    .setAction(title)
                                    .build());

                            Intent intent = new Intent(activity, ListDetailsActivity.class);
                            intent.putExtra("description", description);
                            intent.putExtra("title", title);

                            List<Pair<View, String>> sharedElements = new ArrayList<Pair<View, String>>();
                            // The tapped card's details view is paired with the card transition
                            // name for the shared-element animation.
                            sharedElements.add(Pair.create(v.findViewById(R.id.content_view_details), activity.getString(R.string.transition_card)));

                            AppUtils.startActivityWithTransition(
                                    activity,
                                    intent,
                                    AppConstants.noRequestCode,
                                    sharedElements);
                        }
                    });
                }
            });
        }
    }

    /**
     * Thread worker for movies loading
     */
    private class MoviesLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Captured in onPreExecute, so the sort order read from the filter is fixed for this run.
         */
        Pair<SortType, Sort> sort;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            sort = MovieListAdapter.getSortOrder(filter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No background work is done; the task only runs its pre and post steps in order
            // through AppUtils.executeTask.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Sorted on the main thread, where loadMovies also changes movies. sortMovies
                // catches its own errors. Anything else is swallowed, and the list then shows
                // unsorted.
                sortMovies(sort);
            } catch (Exception ignored) {}

            // updateEmptyState runs on the sorted list before the adapter receives it in the
            // posted runnable.
            updateEmptyState();

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The custom list slug is passed to the adapter only when username matches the
                    // username of the user in MovieListManager's settings.
                    if (!TextUtils.isEmpty(slug) &&
                            MovieListManager.getInstance().getSettings() != null &&
                            username.equals(MovieListManager.getInstance().getSettings().getUser().getUsername())) {

                        adapter.setCustomListSlug(slug);
                    }

                    adapter.setMovies(movies);
                }
            });
        }
    }

    private void sortMovies(Pair<SortType, Sort> sort) {
        // Sorts movies in place using the pair from MovieListAdapter.getSortOrder: the type picks
        // a comparator, and any direction other than ascending wraps it in
        // Collections.reverseOrder. NONE has no case, so the current order is kept. A null pair or
        // type throws NullPointerException, which is caught and logged below.
        try {
            switch (sort.first) {
                case DATE:
                    if (sort.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.ReleasedComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.ReleasedComparator()));
                    }
                    break;
                case NAME:
                    if (sort.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.TitleComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.TitleComparator()));
                    }
                    break;
                case RATING:
                    if (sort.second == Sort.ASCENDING) {
                        Collections.sort(movies, new MovieComparators.UserRatingComparator());
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.UserRatingComparator()));
                    }
                    break;
                case ADDED:
                    if (sort.second == Sort.ASCENDING) {
                        // The ADDED order depends on which list is shown, so the comparator is
                        // given the source.
                        Collections.sort(movies, new MovieComparators.ListTypeComparator(source));
                    } else {
                        Collections.sort(movies, Collections.reverseOrder(new MovieComparators.ListTypeComparator(source)));
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("UserListsActivity", "Unable to sort movies");
        }
    }

    /**
     * Selects which list loadMovies reads and which settings page loadFilter uses.
     */
    static public enum ListSource {
        RATED,
        WATCHLIST,
        WATCHEDLIST,
        COLLECTION,
        CUSTOM_LISTS
    }

    /**
     * Sort types read from the first element of getSortOrder's pair; NONE has no case in
     * sortMovies.
     */
    static public enum SortType {
        NAME,
        DATE,
        RATING,
        ADDED,
        NONE
    }

    @Override
    public void onRefresh() {
        // Dropping the cached custom list makes a later loadMovies find no entry and request the
        // list again.
        if (source == ListSource.CUSTOM_LISTS) {
            MovieListManager.getInstance().getMovieListsByKey().remove(slug);
        }

        super.onRefresh();
    }
}
