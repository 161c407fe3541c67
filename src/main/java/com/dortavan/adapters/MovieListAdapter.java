/*
 * Feeds a RecyclerView with movie cards, optionally preceded by one details card built from a
 * Label, and also supplies sticky section header keys and views plus fast-scroll section names
 * derived from the current sort settings. setMovies and setHeader post their changes to the main
 * looper and then refresh the whole list. setMovies first runs padGridRows, which drops untitled
 * entries and, when a sort is active, inserts title-less placeholder movies so that each new sort
 * section starts at the beginning of a grid row. getSortKey, bindHeader and getSectionName each
 * re-derive the sort type through parseSort, so the sortSettings and listType passed to setSort
 * should be in place before the data that must be padded arrives. Binding a movie card may start
 * OMDb and TMDb lookups whose callbacks notify the adapter again, and the scroll listener holds
 * those lookups back while the list is moving.
 */
package com.dortavan.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.t;
import com.commonsware.cwac.anddown.AndDown;
import com.dortavan.MovieApp;
import com.dortavan.UserSettings;
import com.dortavan.MovieRepository;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.DeviceUtils;
import com.dortavan.widget.Label;
import com.dortavan.widget.ListAction;
import com.dortavan.lists.UserListFragment;
import com.dortavan.lists.UserListsManager;
import com.dortavan.userlists.CustomListManager;
import com.dortavan.cast.MovieProfileActivity2;
import com.dortavan.rating.RatingDialog;
import com.norronix.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.dordabex.apihelper.api.omdb.OmdbApi;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;

import io.realm.Sort;
import io.realm.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.d.b_2<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    // Member Variables
    private boolean simpleLayout, shortcutsEnabled = false, hasListSlug = false;
    /**
     * Number of grid columns. It is the span count given to a GridLayoutManager and the modulus
     * used by the sticky header key and by padGridRows, so it must stay at least 1. It starts at 1
     * and only updateColumns changes it, which never happens with simpleLayout, so an adapter
     * created with simpleLayout keeps one column for keys and padding.
     */
    private int columnCount = 1;
    /**
     * Backing data. Besides real movies it may hold title-less placeholder movies inserted by
     * padGridRows, and its index is one less than the adapter position whenever header is set.
     */
    private List<Movie> movies;
    /**
     * Only handed on to the custom list manager when a movie is added to a custom list.
     */
    private v realm;
    /**
     * Source of resources, preferences and strings for every bind, and the host for popup menus,
     * rating dialogs and launcher shortcuts.
     */
    private FragmentActivity activity;
    /**
     * Receives the details card's item view when its text is tapped and runs past four lines; it
     * may stay null, in which case taps do nothing.
     */
    private ItemClickListener itemClickListener;
    /**
     * Chooses which timestamp the ADDED sort reads for keys, sticky headers and section names.
     * While it is null those switches throw, and each caller falls back to its catch branch: key
     * 0, hidden header texts, or an empty section name.
     */
    private UserListFragment.ListSource listType;
    /**
     * Converts header text to markup before Html.fromHtml, used only when that text contains an
     * asterisk.
     */
    private AndDown markdown;
    private RecyclerView recyclerView;
    /**
     * When non-null the adapter gains one extra item at position 0, the details card, and every
     * movie moves down by one adapter position.
     */
    private Label header;
    /**
     * Slug of the custom list being shown; it builds the removal request and finds the cached copy
     * of the list to update afterwards.
     */
    private String listSlug;
    /**
     * Read through parseSort for the sort type. A fresh UserSettings until setSort replaces it,
     * and also the switch that turns sticky headers, row padding and section names on only while
     * it is valid and sync is enabled now.
     */
    private UserSettings sortSettings;
    /**
     * True while the RecyclerView is dragging or settling; bindMovie then skips its network
     * lookups.
     */
    private boolean scrolling = false;

    /**
     * All three constructors create the same empty list, markdown converter and default sort
     * settings before configure; they differ only in the simpleLayout and shortcutsEnabled flags
     * they pass, and the third takes the shortcut flag as its second argument.
     */
    public MovieListAdapter(v realm, FragmentActivity activity, RecyclerView recyclerView,
                            RecyclerView.LayoutManager layoutManager) {
        this.movies = new ArrayList<>();
        this.markdown = new AndDown();
        this.sortSettings = new UserSettings();
        configure(realm, activity, recyclerView, layoutManager, false, false);
    }

    public MovieListAdapter(v realm, FragmentActivity activity, RecyclerView recyclerView,
                            RecyclerView.LayoutManager layoutManager, boolean simpleLayout) {
        this.movies = new ArrayList<>();
        this.markdown = new AndDown();
        this.sortSettings = new UserSettings();
        configure(realm, activity, recyclerView, layoutManager, simpleLayout, false);
    }

    public MovieListAdapter(v realm, boolean shortcutsEnabled, FragmentActivity activity, RecyclerView recyclerView,
                            RecyclerView.LayoutManager layoutManager) {
        this.movies = new ArrayList<>();
        this.markdown = new AndDown();
        this.sortSettings = new UserSettings();
        configure(realm, activity, recyclerView, layoutManager, false, shortcutsEnabled);
    }

    /**
     * May be called again to point the adapter at another activity or list. Each call registers
     * scrollListener on the given RecyclerView, and the fields are stored before updateColumns
     * runs because it reads activity, recyclerView and simpleLayout.
     */
    public void configure(v realm, FragmentActivity activity, RecyclerView recyclerView,
                               RecyclerView.LayoutManager layoutManager, boolean simpleLayout,
                               boolean shortcutsEnabled) {
        this.activity = activity;
        this.realm = realm;
        this.recyclerView = recyclerView;
        this.simpleLayout = simpleLayout;
        this.shortcutsEnabled = shortcutsEnabled;
        this.recyclerView.addOnScrollListener(scrollListener);

        //Disable Item change animation
        RecyclerView.ItemAnimator animator = this.recyclerView.getItemAnimator();
        // All four durations are set to zero so that the single-item and whole-list refreshes
        // fired by lookup callbacks and scroll stops redraw cards in place without change, move,
        // add or remove animations.
        if(animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }
        // Runs last so the column count, span count and padding reflect the layout flag and
        // activity just stored.
        updateColumns(layoutManager);
    }

    // While scrolling, bindMovie skips the OMDb/TMDb lookups;
    // everything is rebound once scrolling stops
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State 0 is idle; any other state counts as scrolling. On return to idle the whole
            // list is rebound, so cards that were bound during the scroll now get their OMDb and
            // TMDb requests.
            if(newState != 0){
                scrolling = true;
            } else {
                scrolling = false;
                notifyDataSetChanged();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Replace the movie list data on the main thread
     */
    public synchronized void setMovies(final List<Movie> newMovies) {
        // The replacement runs on the main thread because it changes the list the RecyclerView
        // reads; synchronized only serialises the posting. A null argument keeps the current
        // movies but still re-pads and refreshes them, and re-padding does not stack placeholders
        // because padGridRows first strips every untitled entry, its own earlier placeholders
        // included.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(newMovies != null) {
                    movies.clear();
                    movies.addAll(newMovies);
                }
                padGridRows();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * hasListSlug is false for both a null and an empty slug, which keeps the
     * remove-from-custom-list entry out of the popup menu.
     */
    public void setListSlug(String listSlug){
        this.listSlug = listSlug;
        hasListSlug = !TextUtils.isEmpty(this.listSlug);
    }

    public void updateColumns(RecyclerView.LayoutManager layoutManager){

        // With simpleLayout the column count, span count and padding are all left untouched.
        if(!simpleLayout) {
            boolean gridMode = AppPreferences.isGridModeMain(activity);
            boolean simpleMode = AppPreferences.isSimpleMode(activity);
            // Grid mode takes the user's column count for the current orientation, list mode takes
            // the integer resource. For example, grid mode in portrait with a stored preference of
            // 3 yields columnCount 3 and a span count of 3.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.columnCount = gridMode ? AppPreferences.getGridColumnsLandscape(activity) : activity.getResources().getInteger(R.integer.number_columns_land);
            } else {
                this.columnCount = gridMode ? AppPreferences.getGridColumnsPortrait(activity) : activity.getResources().getInteger(R.integer.number_columns);
            }

            // Only a GridLayoutManager has a span count to update; any other manager still leaves
            // the new columnCount in place for keys and padding.
            if(layoutManager != null && layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanCount(columnCount);
            }

            // The simple grid gets a 1dp padding on all four sides; every other mode uses the card
            // margin dimension.
            int padding = gridMode && simpleMode ? (int) MovieUtils.dpToPx(activity, 1)
                    : ((int) activity.getResources().getDimension(R.dimen.cardview_margin_left_top));
            recyclerView.setPadding(padding, padding, padding, padding);
        }
    }

    public Label getHeader() {
        return header;
    }

    public void setHeader(final Label header) {
        // The field changes at once, so getItemCount and getMovie2 shift by one immediately, while
        // the refresh itself is posted to the main thread.
        this.header = header;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set item click listener
     * @param itemClickListener On item click listener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSort(UserSettings settings, UserListFragment.ListSource listType) {
        // Neither padding nor a refresh follows. padGridRows sees the new sort only on the next
        // setMovies, while keys, sticky headers and section names use it from their next call.
        this.sortSettings = settings;
        this.listType = listType;
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The details card, when present, is one extra item ahead of the movies.
        if(header != null) {
            return movies.size() + 1;
        } else {
            return movies.size();
        }
    }

    /**
     *
     * @return Current column count
     */
    @Override
    public int b() {
        // Reports the same columnCount that updateColumns computes, which stays at its initial 1
        // for an adapter created with simpleLayout.
        return columnCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        RecyclerView.ViewHolder vh;
        // viewType is a ViewType ordinal from getItemViewType. HEADER gets the details card; the
        // four movie types each inflate their own row layout but share MovieViewHolder, whose
        // lookups leave a field null when that layout lacks the view.
        if (viewType == ViewType.HEADER.ordinal()){
            View detailsView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_details, parent, false);
            vh = new DetailsViewHolder(detailsView);
        } else {
            View movieView = null;
            if (viewType == ViewType.GRID_VIEW.ordinal()) {
                movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_movie, parent, false);
            } else if (viewType == ViewType.LIST_VIEW.ordinal()) {
                movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_movie, parent, false);
            } else if (viewType == ViewType.SIMPLE_GRID.ordinal()) {
                movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_grid_movie, parent, false);
            } else if (viewType == ViewType.SIMPLE_LIST.ordinal()) {
                movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_list_movie, parent, false);
            }
            vh = new MovieViewHolder(movieView);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // return the ordinal of the view type to use
        if(isHeaderPosition(position)) {
            if (header != null) {
                return ViewType.HEADER.ordinal();
            }
        }

        // Preferences are read on every call, so a preference change followed by a refresh
        // switches layouts. simpleLayout ignores the grid preference and always picks a grid
        // variant, plain or simple, depending only on simple mode.
        boolean gridMode = AppPreferences.isGridModeMain(activity);
        boolean simpleMode = AppPreferences.isSimpleMode(activity);
        if (simpleLayout) {
            return simpleMode ? ViewType.SIMPLE_GRID.ordinal() : ViewType.GRID_VIEW.ordinal();
        } else {
            if (gridMode) {
                return simpleMode ? ViewType.SIMPLE_GRID.ordinal() : ViewType.GRID_VIEW.ordinal();
            } else {
                return simpleMode ? ViewType.SIMPLE_LIST.ordinal() : ViewType.LIST_VIEW.ordinal();
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With simpleLayout a movie card must sit in a GridLayoutManager; any other layout params
        // hide the card and skip binding. Inside a grid each card is forced to the horizontal-list
        // poster width before binding.
        if(holder instanceof  MovieViewHolder) {
            if(simpleLayout) {
                if(!(holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)){
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.width = (int) activity.getResources().getDimension(R.dimen.profile_poster_width_horizontal_list);
                holder.itemView.setLayoutParams(layoutParams);
            }
            bindMovie((MovieViewHolder)holder, position);
        } else if(holder instanceof DetailsViewHolder) {//header
            bindDetails((DetailsViewHolder)holder);
        }
    }

    /**
     * Fills a movie card from getMovie2(position), which returns null for the details position or
     * an index past the list end, in which case nothing is bound and the view keeps its previous
     * contents.
     */
    private void bindMovie(MovieViewHolder holder, final int position) {
        // - get element from your data set at this position
        // - replace the contents of the view with that element
        final Movie movie = getMovie2(position);
        final MovieViewHolder holder2 = (MovieViewHolder) holder;
        if(movie != null) {
            // Placeholders added by padGridRows have no title. INVISIBLE rather than GONE keeps
            // their grid cell occupied, so the following section still starts on a new row.
            if(TextUtils.isEmpty(movie.getTitle())){
                holder2.itemView.setVisibility(View.INVISIBLE);
                return;
            }
            // Once OMDb info is in and an IMDb id exists, each empty poster size is filled with an
            // OMDb image URL for that id at heights 800 for full, 450 for medium and 250 for
            // thumb, with the key constant appended; sizes that already have a URL are kept.
            if(!TextUtils.isEmpty(movie.getIds().getImdb()) && movie.isOmdbMovieInfoSet()) {
                if(TextUtils.isEmpty(movie.getImages().getPoster().getFull())) {
                    movie.getImages().getPoster().setFull("http://img.omdbapi.com/?i=" + movie.getIds().getImdb() +
                            "&h=800&apikey=" + AppConstants.serviceKeyM);
                }
                if(TextUtils.isEmpty(movie.getImages().getPoster().getMedium())) {
                    movie.getImages().getPoster().setMedium("http://img.omdbapi.com/?i=" + movie.getIds().getImdb() +
                            "&h=450&apikey=" + AppConstants.serviceKeyM);
                }
                if(TextUtils.isEmpty(movie.getImages().getPoster().getThumb())) {
                    movie.getImages().getPoster().setThumb("http://img.omdbapi.com/?i=" + movie.getIds().getImdb() +
                            "&h=250&apikey=" + AppConstants.serviceKeyM);
                }
            }
            // Made visible again because a recycled holder may have been hidden while showing a
            // placeholder.
            holder2.itemView.setVisibility(View.VISIBLE);

            // Lookups start only when the list is idle and this movie has no OMDb info yet. The
            // callback marks the returned movie as filled, which stops repeat requests, and
            // refreshes this position unless the RecyclerView is computing a layout, when
            // notifying is not allowed.
            if(!scrolling && !movie.isOmdbMovieInfoSet()) {
                com.dordabex.apihelper.api.omdb.OmdbApi.getInstance().getMovie(movie, new OmdbApi.ApiResultCallback<Movie>() {
                    @Override
                    public void onResult(Response response, boolean success, Movie data) {
                        data.setOmdbMovieInfoSet(true);
                        if(!recyclerView.isComputingLayout()){
                            notifyItemChanged(position);
                        }
                    }
                });

                // Fan art is requested only for layouts with a fan art view, when no fan art thumb
                // is stored and the TMDb id is positive. Because this sits inside the OMDb check,
                // it is not tried again once OMDb info is set.
                if(holder2.fanArtView != null && TextUtils.isEmpty(movie.getImages().getFanart().getThumb()) && movie.getIds().getTmdb() > 0) {
                    com.dordabex.apihelper.api.tmdb.TmdbApi.getInstance().getMovieImages(String.valueOf(movie.getIds().getTmdb()),
                            new TmdbApi.ApiResultCallback<TmdbImages>() {
                                @Override
                                public void onResult(Response response, boolean success, TmdbImages data) {

                                    // The first backdrop supplies the medium URL for both thumb
                                    // and medium and the big URL for full; then the whole list,
                                    // not just this position, is refreshed, again only outside
                                    // layout computation.
                                    if(activity != null && success && data != null
                                            && movie != null
                                            && data.getBackdrops() != null && !data.getBackdrops().isEmpty()) {
                                        movie.getImages().getFanart().setThumb(data.getBackdrops().get(0).getImageMedium());
                                        movie.getImages().getFanart().setMedium(data.getBackdrops().get(0).getImageMedium());
                                        movie.getImages().getFanart().setFull(data.getBackdrops().get(0).getImageBig());
                                        if(!recyclerView.isComputingLayout()) {
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                    );
                }
            }

            if(holder2.titleView != null){
                String title = movie.getTitle();
                // The year is appended, in parentheses after a space, only in the two list layouts
                // and only when the show-year preference is on; grid cards always show the bare
                // title.
                title = AppPreferences.isShowMovieYear(activity) && (this.getItemViewType(position) == ViewType.LIST_VIEW.ordinal() || this.getItemViewType(position) == ViewType.SIMPLE_LIST.ordinal()) ?
                        title + " (" + movie.getYear() + ")" : title;
                holder2.titleView.setText(title);
            }

            if(holder2.genresView != null){
                String genres = movie.getGenresToString();
                // Empty genres, ratings and metascore all show AppConstants.emptyValuePlaceholder,
                // so each text is overwritten on every bind and a recycled card never keeps
                // another movie's value.
                if (!TextUtils.isEmpty(genres)) {
                    holder2.genresView.setText(genres);
                } else {
                    holder2.genresView.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            if(holder2.imdbRatingView != null){
                if (!TextUtils.isEmpty(movie.getImdbRating())){
                    holder2.imdbRatingView.setText(movie.getImdbRating());
                } else {
                    holder2.imdbRatingView.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            if(holder2.criticsRatingView != null){
                if (!TextUtils.isEmpty(movie.getTomatoRating())){
                    // Both Rotten Tomatoes values get a percent sign appended, so a stored 87
                    // shows as 87%.
                    holder2.criticsRatingView.setText(movie.getTomatoRating()+"%");
                } else {
                    holder2.criticsRatingView.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            if(holder2.audienceRatingView != null){
                if (!TextUtils.isEmpty(movie.getTomatoUserRating())){
                    holder2.audienceRatingView.setText(movie.getTomatoUserRating()+"%");
                } else {
                    holder2.audienceRatingView.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            // Metascore Badge
            if(holder2.metascoreBackground != null) {
                // A numeric metascore colours the badge by threshold: above 60 green, 41 to 60
                // yellow, 40 or less red, so 61 is green and 60 is yellow. If the score fails to
                // parse, the exception is swallowed and no colour is set. com.b.c.a_2.a receives
                // 1f when a score exists and 0.5f when it does not.
                if (!TextUtils.isEmpty(movie.getMetascore())) {
                    holder2.metascoreView.setText(movie.getMetascore());
                    com.b.c.a_2.a(holder2.metascoreBackground, 1f);
                    try {
                        int metaScore = Integer.parseInt(movie.getMetascore());
                        if (metaScore > 60) {
                            holder2.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                        } else if(metaScore > 40) {
                            holder2.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_yellow));
                        } else {
                            holder2.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_red));
                        }
                    } catch (Exception e) {
                        //Do nothing
                    }
                } else {
                    // Without a score the badge shows the placeholder on the green background.
                    holder2.metascoreView.setText(AppConstants.emptyValuePlaceholder);
                    com.b.c.a_2.a(holder2.metascoreBackground, 0.5f);
                    holder2.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                }
            }

            // Critics badge
            if(holder2.criticsIcon != null) {
                // Only FRESH, ROTTEN and CERTIFIED set an icon; any other rating type leaves the
                // icon bound earlier to this view.
                Movie.RottenTomatoesRatingType criticsRating = movie.getCriticsRatingType();

                switch (criticsRating) {
                    case FRESH:
                        holder2.criticsIcon.setImageResource(R.drawable.ic_score_fresh);
                        break;
                    case ROTTEN:
                        holder2.criticsIcon.setImageResource(R.drawable.ic_score_rotten);
                        break;
                    case CERTIFIED:
                        holder2.criticsIcon.setImageResource(R.drawable.ic_score_superfresh);
                        break;
                }
            }

            // Audience badge
            if(holder2.audienceIcon != null) {
                Movie.RottenTomatoesRatingType audienceRating = movie.getAudienceRatingType();

                // SPILLED, UPRIGHT and UNKNOWN each have their own audience icon; any other type
                // leaves the previous one in place.
                switch (audienceRating) {
                    case SPILLED:
                        holder2.audienceIcon.setImageResource(R.drawable.ic_audience_rotten);
                        break;
                    case UPRIGHT:
                        holder2.audienceIcon.setImageResource(R.drawable.ic_score_audience);
                        break;
                    case UNKNOWN:
                        holder2.audienceIcon.setImageResource(R.drawable.ic_audience_unknown);
                        break;
                }
            }

            // Rank, number
            if(movie.getMovieNumber() != AppConstants.noRequestCode){
                // The number badge appears only when the movie number differs from the
                // AppConstants.noRequestCode sentinel. badgeText and badgeLayout are used without
                // null checks, so every movie row layout has to contain them.
                holder2.badgeText.setText(String.valueOf(movie.getMovieNumber()));
                holder2.badgeLayout.setVisibility(View.VISIBLE);
            } else {
                holder2.badgeLayout.setVisibility(View.GONE);
            }

            // Personal Rating
            if(holder2.userRatingIcon != null) {
                // A positive user rating picks its badge drawable through
                // MovieUtils.getBadgeResId; zero or less hides the badge.
                if (movie.getUserRating() > 0) {
                    holder2.userRatingIcon.setImageResource(MovieUtils.getBadgeResId(movie.getUserRating()));
                    holder2.userRatingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder2.userRatingIcon.setVisibility(View.GONE);
                }
            }

            // Watchlist Badge
            if(holder2.watchlistIcon != null){
                // Each list badge mirrors one flag on the movie, and the same flags decide which
                // badges join the shared element transition when the card is clicked.
                if(movie.isInWatchlist()) {
                    holder2.watchlistIcon.setVisibility(View.VISIBLE);
                } else {
                    holder2.watchlistIcon.setVisibility(View.GONE);
                }
            }

            // Watchedlist Badge
            if(holder2.watchedlistIcon != null){
                if(movie.isInWatchedlist()) {
                    holder2.watchedlistIcon.setVisibility(View.VISIBLE);
                } else {
                    holder2.watchedlistIcon.setVisibility(View.GONE);
                }
            }

            // Collection Badge
            if(holder2.collectionIcon != null){
                if(movie.isInCollection()) {
                    holder2.collectionIcon.setVisibility(View.VISIBLE);
                } else {
                    holder2.collectionIcon.setVisibility(View.GONE);
                }
            }

            // Posters
            if(holder2.posterView != null) {

                // The poster source follows the image size preference: Medium uses the thumbnail,
                // High the profile poster, and if the preferred one is empty any thumbnail is
                // used. For example High with no profile poster but a thumbnail takes the third
                // branch. Only with no thumbnail at all does the card get the placeholder alone,
                // without posterLoadListener.
                if(AppPreferences.getImageSize(activity).equals("Medium") && !TextUtils.isEmpty(movie.getPosterThumbnail())){
                    t.a(activity)
                            .a(movie.getPosterThumbnail())
                            .a(R.drawable.poster_placeholder)
                            .b(R.drawable.poster_placeholder)
                            .a(holder2.posterView, posterLoadListener(movie, position, holder2.posterView));
                } else if(AppPreferences.getImageSize(activity).equals("High") && !TextUtils.isEmpty(movie.getPosterProfile())){
                    t.a(activity)
                            .a(movie.getPosterProfile())
                            .a(R.drawable.poster_placeholder)
                            .b(R.drawable.poster_placeholder)
                            .a(holder2.posterView, posterLoadListener(movie, position, holder2.posterView));
                } else if(!TextUtils.isEmpty(movie.getPosterThumbnail())){
                    t.a(activity)
                            .a(movie.getPosterThumbnail())
                            .a(R.drawable.poster_placeholder)
                            .b(R.drawable.poster_placeholder)
                            .a(holder2.posterView, posterLoadListener(movie, position, holder2.posterView));
                } else {
                    t.a(activity)
                            .a(R.drawable.poster_placeholder)
                            .a(R.drawable.poster_placeholder).a(holder2.posterView);
                }
            }

            // Fan Art
            if(holder2.fanArtView != null) {
                // A stored fan art thumb is requested with fanart_dark on both fallback calls;
                // without one the dark drawable is set directly.
                if(!TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
                    t.a(activity)
                            .a(movie.getImages().getFanart().getThumb())
                            .a(R.drawable.fanart_dark)
                            .b(R.drawable.fanart_dark)
                            .a(holder2.fanArtView);
                } else {
                    holder2.fanArtView.setImageResource(R.drawable.fanart_dark);
                }
            }

            // On API 21 and later the transition names of the poster and the four badge views are
            // cleared on every bind; the click handler below pairs those same views with
            // transition name strings when opening the details screen.
            if(holder2.posterView != null && Build.VERSION.SDK_INT >= 21) {
                // Transition Names
                holder2.posterView.setTransitionName(null);
                ((MovieViewHolder) holder2).userRatingIcon.setTransitionName(null);
                ((MovieViewHolder) holder2).watchlistIcon.setTransitionName(null);
                ((MovieViewHolder) holder2).watchedlistIcon.setTransitionName(null);
                ((MovieViewHolder) holder2).collectionIcon.setTransitionName(null);
            }

            // Menu Button
            ((MovieViewHolder) holder2).menuButton.setOnClickListener(new View.OnClickListener() {
                // The menu acts on the movie and adapter position captured at this bind.
                @Override
                public void onClick(View view) {
                    showMenu(((MovieViewHolder) holder2).menuButton, movie, position);
                }
            });

            // Click Listener
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                // The poster always joins the transition; each badge joins only when the flag that
                // made it visible is set, and Navigation.openMovieDetails then receives the
                // collected pairs.
                @Override
                public void onClick(View view) {
                    // Shared Element Transitions
                    List<Pair> transitionPairs = new ArrayList<>();
                    // Movie Poster
                    transitionPairs.add(Pair.create(holder2.posterView, activity.getString(R.string.transition_movie_poster)));

                    // User Rating
                    if (movie.getUserRating() > 0) {
                        transitionPairs.add(Pair.create(holder2.userRatingIcon, activity.getString(R.string.transition_rated)));
                    }
                    // Watchlist Badge
                    if (movie.isInWatchlist()) {
                        transitionPairs.add(Pair.create(holder2.watchlistIcon, activity.getString(R.string.transition_watchlist)));
                    }
                    // Watchedlist Badge
                    if (movie.isInWatchedlist()) {
                        transitionPairs.add(Pair.create(holder2.watchedlistIcon, activity.getString(R.string.transition_watchedlist)));
                    }
                    // Collection Badge
                    if (movie.isInCollection()) {
                        transitionPairs.add(Pair.create(holder2.collectionIcon, activity.getString(R.string.transition_collection)));
                    }
                    Navigation.openMovieDetails(activity, movie, transitionPairs);
                }
            });
        }
    }

    /**
     * Listener for the loading of images, adds the shortcuts to the device.
     * @param movie Movie
     * @return LoadListener
     */
    private com.c.a.e.a_2 posterLoadListener(final Movie movie, final int position, final ImageView imageView) {
        // Only the listener's a() does work. With shortcutsEnabled on API 25 or later, adapter
        // positions 0 to 3 may add a launcher shortcut, and none is added once four dynamic
        // shortcuts exist. With a details card at position 0 this covers at most the first three
        // movies.
        com.c.a.e.a_2 listener = new com.c.a.e.a_2() {
            @Override
            public void a() {
                super.a();
                if(activity == null || !shortcutsEnabled) return;
                if(Build.VERSION.SDK_INT >= 25) {
                    if(position < 4) {
                        try {
                            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
                            int shortcuts = shortcutManager.getDynamicShortcuts().size();
                            if (shortcuts == 4) {
                                return;
                            }
                            // The icon is the bitmap currently held by imageView, so its drawable
                            // must be a BitmapDrawable; any failure, this cast included, is logged
                            // and no shortcut is added.
                            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                            Context appContext = activity;
                            // Opening the shortcut starts MovieProfileActivity2 with a
                            // from_shortcut flag and the full movie serialised as JSON, so the
                            // screen can rebuild the movie without the list.
                            Intent intent = new Intent(appContext, MovieProfileActivity2.class);
                            intent.setAction(Intent.ACTION_VIEW);//Action required
                            intent.putExtra("from_shortcut", true);
                            intent.putExtra("movie", movie.toJsonFullObject().toString());
                            // The shortcut id is id plus the position, so position 2 gives id2 and
                            // a later call for the same position reuses that id; the title fills
                            // both the short and the long label.
                            List<ShortcutInfo> shortcutList = Arrays.asList(new ShortcutInfo.Builder(activity, String.valueOf("id" + position))
                                    .setShortLabel(movie.getTitle())
                                    .setLongLabel(movie.getTitle())
                                    .setIcon(Icon.createWithBitmap(bitmap))
                                    .setIntent(intent)
                                    .build());
                            shortcutManager.addDynamicShortcuts(shortcutList);
                        } catch (Exception ex) {
                            Log.e("RecyclerViewMovies", ex.getLocalizedMessage());
                        }
                    }
                }
            }

            @Override
            public void b() {
                super.b();
            }
        };
        return listener;
    }

    private void bindDetails(final DetailsViewHolder holder) {
        // Text containing an asterisk is treated as markdown: markdown.a converts it and
        // Html.fromHtml renders the result, while anything else is set as plain text. header is
        // non-null here because the HEADER view type is only returned while it is set.
        if(header.getText().contains("*")) {
            holder.detailsText.setText(Html.fromHtml(markdown.a(header.getText())));
        } else {
            holder.detailsText.setText(header.getText());
        }

        // Collapsed to four lines; the line count is checked in a posted runnable because it is
        // only known after the text view has been laid out.
        holder.detailsText.setMaxLines(4);
        holder.detailsText.post(new Runnable() {
            @Override
            public void run() {

                // Under five lines both the expand button and the gradient are hidden; longer text
                // keeps the gradient only on the white theme without AMOLED.
                if (holder.detailsText.getLineCount() < 5) {
                    holder.expandButton.setVisibility(View.GONE);
                    holder.gradientView.setVisibility(View.GONE);
                } else if(!AppPreferences.isThemeWhite(activity) || AppPreferences.isThemeAmoled(activity)){
                    holder.gradientView.setVisibility(View.GONE);
                }
            }
        });

        holder.detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reach itemClickListener only when the text runs past four lines, so short
                // details ignore them.
                if(holder.detailsText.getLineCount() > 4 && itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView);
                }
            }
        });
    }

    // Sticky header id: every movie in a row shares the key of the row's first movie
    @Override
    public long b(int position) {
        // Position 0 keys to 0 when the details card exists. Otherwise the key is that of the
        // first item in the row: with columnCount 3, position 5 has index 2 and recurses to
        // position 3, whose index is 0, ending at getSortKey of that item. Rows are counted from
        // adapter position 0, so the details card shifts which movies share a row.
        if(header != null && position == 0) {
            return 0;
        }

        int index = position % columnCount;
        if (index == 0) {
            Movie movieItem = getMovie2(position);
            return getSortKey(movieItem);
        } else {
            return b(position - index);
        }
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        // A real header view is inflated only when the sort settings are valid and sync is enabled
        // now; otherwise a bare empty View is wrapped, and the bind method below leaves it
        // untouched.
        if(sortSettings.isValid() && sortSettings.isSyncEnabledNow()){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_list_movies, parent, false);
            vh = new HeaderViewHolder(view);
        } else {
            vh = new EmptyViewHolder(new View(activity));
        }
        return vh;
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        // Only real header views are bound, with the movie at the row-start position the key was
        // taken from.
        if(holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, getMovie2(position));
        }
    }

    /**
     *
     * @param position Position of movie in list
     * @return Movie, if position is out of bounds null is returned.
     */
    public Movie getMovie2(int position) {
        // With a details card, position 0 gives null and position 1 maps to movies index 0;
        // without one positions map directly. Positions at or past the list end also give null,
        // and a returned item may be a title-less placeholder.
        if(header != null && position == 0) {
            return null;
        }
        position = header != null ? position - 1 : position;
        if (!movies.isEmpty() && position < movies.size()) {
            return movies.get(position);
        }
        return null;
    }

    /**
     * The ordinals double as the RecyclerView view type ints, so getItemViewType and
     * onCreateViewHolder must compare against this same enum.
     */
    private enum ViewType {
        HEADER, GRID_VIEW, LIST_VIEW, SIMPLE_GRID, SIMPLE_LIST
    }

    /**
     * Shared by all four movie row layouts; a view missing from a layout stays null, which is why
     * bindMovie guards its optional views before binding them.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {

        // the CardView
        public CardView cardView;

        // Views of the movie row
        public ImageView posterView, fanArtView, criticsIcon, audienceIcon, menuButton,
                userRatingIcon, watchlistIcon, watchedlistIcon, collectionIcon;
        public FrameLayout badgeLayout;
        public TextView genresView, badgeText, titleView, criticsRatingView, audienceRatingView, imdbRatingView,
            metascoreView;
        public RelativeLayout metascoreBackground;

        public MovieViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            genresView = itemView.findViewById(R.id.genres);
            posterView = itemView.findViewById(R.id.iv_poster_profile);
            fanArtView = itemView.findViewById(R.id.poster_fan_art);
            criticsRatingView = itemView.findViewById(R.id.txt_rating_critics);
            audienceRatingView = itemView.findViewById(R.id.txt_rating_audience);
            imdbRatingView = itemView.findViewById(R.id.txt_rating_imdb);
            metascoreView = itemView.findViewById(R.id.tv_metacritic_score1);
            metascoreBackground = itemView.findViewById(R.id.rl_metacritic_rating_background);
            criticsIcon = itemView.findViewById(R.id.img_critics);
            audienceIcon = itemView.findViewById(R.id.img_audience);
            userRatingIcon = itemView.findViewById(R.id.iv_poster_rating);
            watchlistIcon = itemView.findViewById(R.id.iv_poster_watchlist);
            watchedlistIcon = itemView.findViewById(R.id.iv_poster_watchedlist);
            collectionIcon = itemView.findViewById(R.id.iv_poster_collection);
            menuButton = itemView.findViewById(R.id.menu_overflow);
            badgeLayout = itemView.findViewById(R.id.fl_bagde);
            badgeText = itemView.findViewById(R.id.tv_badge);
            cardView = itemView.findViewById(R.id.cardview);

            // The AMOLED theme turns the card background black once, at creation; the theme check
            // uses the application context because no Context is passed in.
            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext()) && cardView != null) {
                cardView.setCardBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * View holder for the details cardview.
     */
    public static class DetailsViewHolder extends RecyclerView.ViewHolder {

        /**
         * bindDetails hides gradientView and expandButton when the text is short, and hides the
         * gradient on themes other than plain white.
         */
        public TextView detailsText;
        public View gradientView, expandButton;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            detailsText = itemView.findViewById(R.id.tv_details);
            gradientView = itemView.findViewById(R.id.view_gradient);
            expandButton = itemView.findViewById(R.id.btn_expand);

            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext())) {
                itemView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Empty view for list header
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the empty View returned as a sticky header while headers are switched off.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for holding the headers in lists, for sorting movies.
     * Sticky header recyclerview decoration header holder.
     **/
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The two halves of a sticky header; bindHeader fills or hides them by sort type, and for
         * NAME and RATING only monthText is shown.
         */
        public TextView monthText;
        public TextView yearText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            monthText = itemView.findViewById(R.id.header_month);
            yearText = itemView.findViewById(R.id.header_year);

            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext())) {
                itemView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Interface for handling item clicks.
     */
    public interface ItemClickListener {
        /**
         * Receives the details card's item view when its long text is tapped.
         */
        void onItemClick(View itemView);
    }

    /**
     * Each action's id is the list size at the moment it is added, so ids equal list indices,
     * which runMenuAction relies on. The rate entry is always 0, the watched toggle 1 and the
     * watchlist toggle 2; nothing is shown for a null movie.
     */
    private void showMenu(ImageView anchor, final Movie movie, final int itemId) {
        if(movie != null) {
            // Add menu items to list
            final ArrayList<ListAction> actions = new ArrayList<>();
            actions.add(new ListAction(ListAction.ActionType.ADD_FAVORITES, activity.getString(R.string.rate_movie),
                    actions.size()));
            if (movie.isInWatchedlist()) {
                actions.add(new ListAction(ListAction.ActionType.REMOVE_WATCHEDLIST, activity.getString(R.string.remove_watched),
                        actions.size()));
            } else {
                actions.add(new ListAction(ListAction.ActionType.ADD_WATCHEDLIST, activity.getString(R.string.add_watched),
                        actions.size()));
            }
            if (movie.isInWatchlist()) {
                actions.add(new ListAction(ListAction.ActionType.REMOVE_WATCHLIST, activity.getString(R.string.remove_watchlist),
                        actions.size()));
            } else {
                actions.add(new ListAction(ListAction.ActionType.ADD_WATCHLIST, activity.getString(R.string.add_watchlist),
                        actions.size()));
            }

            // Collection and custom list entries appear only when custom lists are supported and
            // the user is authenticated, and the remove entry also needs a list slug. Signed in
            // with a slug, the menu has six entries with ids 0 to 5.
            if (DeviceUtils.isCustomListSupported(activity) && MovieRepository.getInstance().isAuthenticated()) {

                if (movie.isInCollection()) {
                    actions.add(new ListAction(ListAction.ActionType.REMOVE_COLLECTION, activity.getString(R.string.remove_from_collection),
                            actions.size()));
                } else {
                    actions.add(new ListAction(ListAction.ActionType.ADD_COLLECTION, activity.getString(R.string.add_to_collection),
                            actions.size()));
                }
                actions.add(new ListAction(ListAction.ActionType.ADD_CUSTOM_LIST, activity.getString(R.string.add_to_custom_list),
                        actions.size()));
                if (hasListSlug) {
                    actions.add(new ListAction(ListAction.ActionType.REMOVE_CUSTOM_LIST, activity.getString(R.string.remove_from_custom_list),
                            actions.size()));
                }
            }

            // Show menu
            PopupMenu popupMenu = new PopupMenu(activity, anchor);
            // Each action id becomes its menu item id, which comes back in the click listener as
            // the index into actions.
            for (ListAction action : actions) {
                popupMenu.getMenu().add(Menu.NONE, action.getId(), Menu.NONE, action.getName());
            }
            popupMenu.show();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    runMenuAction(actions, movie, itemId, item.getItemId());
                    return true;
                }
            });
        }
    }

    private void runMenuAction(final ArrayList<ListAction> actions, final Movie movie, final int itemId, int id) {
        // id is the clicked menu item id, used as an index into the same actions list built by
        // showMenu. Watchlist, watched and collection changes all report success or failure
        // through MovieUtils.showResultMessage.
        switch (actions.get(id).getType()) {

            case ADD_FAVORITES:
                RatingDialog.show(activity, movie, null);
                break;
            case ADD_WATCHLIST:
                UserListsManager.getInstance().addToWatchlist(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_WATCHEDLIST:
                UserListsManager.getInstance().addToWatched(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_WATCHLIST:
                UserListsManager.getInstance().removeFromWatchlist(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_WATCHEDLIST:
                UserListsManager.getInstance().removeFromWatched(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_COLLECTION:
                UserListsManager.getInstance().addToCollection(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_COLLECTION:
                UserListsManager.getInstance().removeFromCollection2(activity, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean success, SyncResponse data) {
                        MovieUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_CUSTOM_LIST:
                // Adding to a custom list is handed to CustomListManager together with realm and
                // the activity.
                CustomListManager.getInstance().addToCustomList(realm, activity, movie);
                break;
            case REMOVE_CUSTOM_LIST:
                // Removal needs only the slug on a fresh CustomList. On success the movie leaves
                // the cached custom list, when that slug is cached, and the adapter list;
                // notifyItemRemoved adds one for the details card. indexOf relies on Movie
                // equality, and -1 means the movie is already gone.
                CustomList customList = new CustomList();
                customList.getIds().setSlug(listSlug);
                com.dordabex.apihelper.api.trakt.TraktApi.getInstance().removeFromCustomList(customList, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse data) {
                                if (success) {
                                    if(MovieRepository.getInstance().getCustomListMap().containsKey(listSlug)) {
                                        MovieRepository.getInstance().getCustomListMap().get(listSlug).remove(movie);
                                    }
                                    int index = movies.indexOf(movie);
                                    if (index >= 0) {
                                        movies.remove(index);
                                        notifyItemRemoved(header != null ? index + 1 : index);
                                    }
                                }
                                MovieUtils.showResultMessage(activity, success);
                            }
                        });
                break;
        }
        // Runs right after the action starts, before any asynchronous result arrives, so the card
        // is rebound with whatever state the movie has at that moment.
        notifyItemChanged(itemId);
    }

    public void padGridRows() {

        // Remove nulls and movies with invalid names
        Iterator<Movie> it = movies.iterator();
        // Nulls and untitled entries go first, which also clears placeholders from an earlier
        // pass, since placeholders are recognised only by their null title.
        Movie movie;
        while(it.hasNext()) {
            movie = it.next();
            if(movie == null || TextUtils.isEmpty(movie.getTitle())){
                it.remove();
            }
        }

        Pair<UserListFragment.SortType, Sort> sort = parseSort(sortSettings);
        // Without an active sort, or with invalid settings or sync disabled, the list stays
        // unpadded, matching the empty sticky headers and section names in those cases.
        if(sort.first == UserListFragment.SortType.NONE || !sortSettings.isValid() || !sortSettings.isSyncEnabledNow()) {
            return;
        }

        // Separate movie sections by row
        long previousKey = -1, sortKey;
        // previousKey tracks the key of the current section; an entry with the same key is
        // skipped, and a different key marks the start of a new section.
        Movie movie2;
        Movie movie3;
        for(int x = 0; x < movies.size(); x++) {
            movie2 = movies.get(x);
            sortKey = getSortKey(movie2);
            if(sortKey == previousKey) {
                continue;
            }
            // When a new section starts mid-row, pad is columnCount minus the column. Placeholders
            // are inserted at x, pushing the movie right, and x advances pad minus one times so it
            // rests on the last placeholder. With 3 columns and keys A, A, B: at x 2 pad is 1, a
            // placeholder goes to index 2, B moves to index 3, and next pass 3 % 3 is 0.
            if(x % columnCount > 0 && !TextUtils.isEmpty(movie2.getTitle())) {
                int pad = columnCount - (x % columnCount);
                for(int y = 0; y < pad; y++){
                    movie3 = new Movie();
                    movie3.setTitle(null);
                    movies.add(x, movie3);
                    if(y != pad - 1) {
                        x++;
                    }
                }
            } else if(!TextUtils.isEmpty(movie2.getTitle())) {
                // A section start at column 0 needs no padding, and only here does previousKey
                // move on to the new key.
                previousKey = getSortKey(movie2);
            }
        }
    }

    public boolean isHeaderPosition(int position) {
        // True for position 0 whether or not a header exists; callers check header separately.
        return position == 0;
    }

    // Key of the section the movie belongs to under the current sort; -1 for padding entries
    private int getSortKey(Movie movie) {
        // Keys are only compared for equality, by padGridRows and by the sticky header key, so a
        // value only has to be the same for every movie in one section.
        try {
            if(movie == null || TextUtils.isEmpty(movie.getTitle())) {
                return -1;
            }
            Pair<UserListFragment.SortType, Sort> sort = parseSort(sortSettings);
            switch (sort.first) {
                case NAME:
                    String title = movie.getTitle();
                    title = MovieUtils.formatTitleForSort(activity, title);
                    // NAME keys on the character code of the first character of the sort-formatted
                    // title, so a title formatted to begin with M gives 77.
                    return title.substring(0, 1).charAt(0);
                case ADDED:
                    // ADDED reads the timestamp that matches listType. A missing one gives 10;
                    // otherwise the key is the absolute hash of three of its fields joined by
                    // spaces, so movies sharing those three values share a section. Any exception,
                    // an unset listType included, gives 0.
                    org.a.a.b_2 added = null;
                    try {
                        switch (listType) {
                            case WATCHLIST:
                            case CUSTOM_LISTS:
                                added = movie.getListedAt();
                                break;
                            case RATED:
                                added = movie.getRatedAt();
                                break;
                            case COLLECTION:
                                added = movie.getCollectedAt();
                                break;
                            case WATCHEDLIST:
                                added = movie.getLastWatchedAt();
                                break;
                        }
                        if (added == null) {
                            return 10;
                        } else {
                            String dateString = added.g() + " " +
                                    added.e() + " " +
                                    added.c();
                            return Math.abs(dateString.hashCode());
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                case DATE:
                    try {
                        // DATE uses the release date. Without one the key is the hash of the year
                        // text, or 0 when there is no year; a release for which MovieUtils.isToday
                        // holds gives 10; otherwise it is the hash of two of its fields
                        // concatenated.
                        org.a.a.b_2 release = movie.getReleased();
                        if (release == null) {
                            return movie.getYear() > 0 ? ("" + movie.getYear()).hashCode() : 0;
                        } else if(MovieUtils.isToday(release)) {
                            return 10;
                        } else {
                            return (""+release.c()+release.e()).hashCode();
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                case RATING:
                    // RATING keys directly on the user rating, so each rating value forms its own
                    // section.
                    return movie.getUserRating();
            }
        } catch (Exception ex) {
            //Do nothing, return 0
        }
        // NONE and any uncaught exception fall through to 0, putting such movies in one section.
        return 0;
    }

    /**
     * Labels the section that the movie at the row start belongs to, using the same sort type as
     * getSortKey; a null movie leaves the recycled texts as they were.
     */
    private void bindHeader(HeaderViewHolder holder, Movie movie) {
        if(movie == null) {
            return;
        }

        Pair<UserListFragment.SortType, Sort> sort = parseSort(sortSettings);
        switch (sort.first) {
            case NAME:
                // NAME shows the first character of the sort-formatted title, or hides the text
                // when formatting leaves it empty.
                String title = movie.getTitle();
                title = MovieUtils.formatTitleForSort(activity, title);
                if(!TextUtils.isEmpty(title)) {
                    holder.monthText.setText(title.subSequence(0,1));
                    holder.monthText.setVisibility(View.VISIBLE);
                } else {
                    holder.monthText.setVisibility(View.GONE);
                }
                holder.yearText.setVisibility(View.GONE);
                break;
            case DATE:
                holder.monthText.setVisibility(View.VISIBLE);
                // A release for which MovieUtils.isToday holds shows the this-week string alone;
                // otherwise the month name from MovieUtils.getMonthName and the movie's year are
                // shown.
                if(MovieUtils.isToday(movie.getReleased())) {
                    holder.monthText.setText(activity.getString(R.string.this_week_header));
                    holder.yearText.setVisibility(View.GONE);
                } else {
                    String month = MovieUtils.getMonthName(movie.getReleased());
                    if (!TextUtils.isEmpty(month)) {
                        holder.monthText.setText(month);
                    } else {
                        holder.monthText.setVisibility(View.GONE);
                    }
                    holder.monthText.setText(month);
                    holder.yearText.setVisibility(View.VISIBLE);
                    holder.yearText.setText(Integer.toString(movie.getYear()));
                }
                break;
            case ADDED:
                try {
                    // ADDED reads the same listType timestamp as getSortKey; with none, or on any
                    // exception, both texts are hidden.
                    org.a.a.b_2 added = null;
                    switch (listType) {
                        case WATCHLIST:
                        case CUSTOM_LISTS:
                            added = movie.getListedAt();
                            break;
                        case RATED:
                            added = movie.getRatedAt();
                            break;
                        case COLLECTION:
                            added = movie.getCollectedAt();
                            break;
                        case WATCHEDLIST:
                            added = movie.getLastWatchedAt();
                            break;
                    }
                    if (added == null) {
                        holder.monthText.setVisibility(View.GONE);
                        holder.yearText.setVisibility(View.GONE);
                    } else {
                        holder.monthText.setVisibility(View.VISIBLE);
                        holder.yearText.setVisibility(View.VISIBLE);
                        String monthName = MovieUtils.getMonthName(added);
                        holder.monthText.setText(added.g() + " " + monthName);
                        holder.yearText.setText(Integer.toString(added.c()));
                    }
                } catch (Exception e) {
                    holder.monthText.setVisibility(View.GONE);
                    holder.yearText.setVisibility(View.GONE);
                }
                break;
            case RATING:
                // Zero or below shows the not-rated string, otherwise the rating number itself.
                holder.monthText.setVisibility(View.VISIBLE);
                if(movie.getUserRating() <= 0) {
                    holder.monthText.setText(activity.getString(R.string.notRated));
                } else {
                    holder.monthText.setText(Integer.toString(movie.getUserRating()));
                }
                holder.yearText.setVisibility(View.GONE);
                break;
            default:
                // NONE hides both texts.
                holder.monthText.setVisibility(View.GONE);
                holder.yearText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Provides access to movie list sort for recyclerview fastscroll
     * @param position int Adapter position
     * @return Section title to be used
     */
    @NonNull
    @Override
    public String getSectionName(int position) {

        // Labels for the fast scroller follow the same sort as the sticky headers and are empty
        // while sorting is off, the settings are invalid or sync is disabled.
        Pair<UserListFragment.SortType, Sort> sort = parseSort(sortSettings);
        if(sort.first == UserListFragment.SortType.NONE || !sortSettings.isValid() || !sortSettings.isSyncEnabledNow()) {
            return "";
        }

        Movie movie = getMovie2(position);
        if(movie != null) {
            switch (sort.first) {
                case NAME:
                    String title = movie.getTitle();
                    title = MovieUtils.formatTitleForSort(activity, title);
                    // Entries without usable data, such as padding placeholders, borrow the label
                    // of the previous position by recursion, which ends with an empty string at
                    // position 0.
                    if(!TextUtils.isEmpty(title)) {
                        return String.valueOf(title.subSequence(0,1));
                    } else if(position > 0){
                        return getSectionName(position - 1);
                    } else {
                        return "";
                    }
                case DATE:
                    if(MovieUtils.isToday(movie.getReleased())) {
                        return activity.getString(R.string.this_week_header);
                    } else if(movie.getYear() > 0 ){
                        String month = MovieUtils.getMonthName(movie.getReleased());
                        // Month names longer than two characters are cut to three, so if
                        // getMonthName returns September the label is Sep followed by a space and
                        // the year.
                        month = TextUtils.isEmpty(month) || month.length() <= 2 ? month : month.substring(0, 3);
                        return month +
                                " " +
                                Integer.toString(movie.getYear());
                    } else if(position > 0){
                        return getSectionName(position - 1);
                    } else {
                        return "";
                    }
                case ADDED:
                    try {
                        org.a.a.b_2 added = null;
                        switch (listType) {
                            case WATCHLIST:
                            case CUSTOM_LISTS:
                                added = movie.getListedAt();
                                break;
                            case RATED:
                                added = movie.getRatedAt();
                                break;
                            case COLLECTION:
                                added = movie.getCollectedAt();
                                break;
                            case WATCHEDLIST:
                                added = movie.getLastWatchedAt();
                                break;
                        }
                        if (added == null) {
                            if(position > 0){
                                return getSectionName(position - 1);
                            } else {
                                return "";
                            }
                        } else {
                            String monthName = MovieUtils.getMonthName(added);
                            // The month name is cut to three characters the same way, with one
                            // timestamp field before it and another after it.
                            if(!TextUtils.isEmpty(monthName) && monthName.length() > 2) {
                                monthName = monthName.substring(0,3);
                            }
                            return added.g() + " " +
                                    monthName +
                                    " " +
                                    Integer.toString(added.c());
                        }
                    } catch (Exception e) {
                        return "";
                    }
                case RATING:
                    // An unrated movie with a known year gets the not-rated label; one without a
                    // year, such as a placeholder, falls back to the previous position.
                    if(movie.getUserRating() <= 0) {
                        if(movie.getYear() > 0 ){
                            return activity.getString(R.string.notRated);
                        } else if(position > 0){
                            return getSectionName(position - 1);
                        } else {
                            return "";
                        }
                    } else {
                        return Integer.toString(movie.getUserRating());
                    }
            }

        } else {
            return "";
        }
        return "";
    }

    /**
     * Turns the four signed sort fields into one sort type and order. The first non-zero field
     * wins in the order added, rating, name, date; positive means ascending, negative descending.
     * For example added 0, rating -1 and name 1 yield RATING with DESCENDING, while invalid
     * settings or all zeros yield NONE with ASCENDING.
     */
    public static Pair<UserListFragment.SortType, Sort> parseSort(UserSettings sortSettings) {
        UserListFragment.SortType localSortType = UserListFragment.SortType.NONE;
        Sort sortOrder = Sort.ASCENDING;
        if(sortSettings.isValid()) {
            if (sortSettings.getAddedSort() != 0) {
                localSortType = UserListFragment.SortType.ADDED;

                if (sortSettings.getAddedSort() > 0) {
                    sortOrder = Sort.ASCENDING;
                } else {
                    sortOrder = Sort.DESCENDING;
                }
            } else if (sortSettings.getRatingSort() != 0) {
                localSortType = UserListFragment.SortType.RATING;

                if (sortSettings.getRatingSort() > 0) {
                    sortOrder = Sort.ASCENDING;
                } else {
                    sortOrder = Sort.DESCENDING;
                }
            } else if (sortSettings.getNameSort() != 0) {
                localSortType = UserListFragment.SortType.NAME;

                if (sortSettings.getNameSort() > 0) {
                    sortOrder = Sort.ASCENDING;
                } else {
                    sortOrder = Sort.DESCENDING;
                }
            } else if (sortSettings.getDateSort() != 0) {
                localSortType = UserListFragment.SortType.DATE;

                if (sortSettings.getDateSort() > 0) {
                    sortOrder = Sort.ASCENDING;
                } else {
                    sortOrder = Sort.DESCENDING;
                }
            }
        }
        return new Pair<>(localSortType, sortOrder);
    }
}
