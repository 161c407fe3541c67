/*
 * Feeds a RecyclerView with movie cards in one of four grid or list layouts. An optional text
 * label can come first as an extra item. When the sort settings enable grouping, it also supplies
 * sticky section headers and fast-scroll labels. setMovies copies the list on the main thread,
 * then groupMovies drops untitled entries and pads each group with untitled placeholders so every
 * group starts on a new row. getMovie maps adapter position p to movies index p - 1 when a header
 * is set. While the list is idle, binding starts OMDb and TMDb lookups whose callbacks change the
 * Movie objects and request a rebind.
 */
package com.norronix.adapters;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.commonsware.cwac.anddown.AndDown;
import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.UserSettings;
import com.norronix.components.ItemAction;
import com.norronix.components.Label;
import com.norronix.lists.ListsDialog;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.rating.RatingDialog;
import com.norronix.userlists.UserListFragment;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.FeatureUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.dordabex.apihelper.api.omdb.OmdbApi;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;

import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Only handed on to ListsDialog when the user picks the add-to-custom-list action.
     */
    private Realm realm;
    /**
     * Told about the header card's view when its text runs past four lines and the user taps it;
     * while null, those taps do nothing.
     */
    private ExpandListener expandListener;
    /**
     * When non-null it occupies adapter position 0: getItemCount adds one, getMovie shifts indexes
     * down by one, and getHeaderId returns 0 for that slot.
     */
    private Label header;
    /**
     * Source of preferences, resources and strings, and the context for dialogs, image loading and
     * shortcuts; every bind path reads it.
     */
    private FragmentActivity activity;
    /**
     * setup attaches the scroll listener to this list, and lookup callbacks check its
     * isComputingLayout before notifying.
     */
    private RecyclerView recyclerView;
    /**
     * Horizontal-strip mode. updateColumns leaves columns at 1 and padding untouched,
     * getItemViewType picks only grid layouts, and onBindViewHolder forces a fixed item width.
     */
    private boolean simple;
    /**
     * Slug of the custom list on screen, if any. The remove action sends it to TraktApi and uses
     * it as the key into MovieListManager's cached lists.
     */
    private String customListSlug;
    /**
     * Chooses which timestamp (rated, listed, last watched or collected) the ADDED sort groups and
     * labels by; set through setSort.
     */
    private UserListFragment.ListSource listSource;
    /**
     * Backing list, filled in place and never reassigned. After grouping it can hold untitled
     * placeholder Movie objects, which count as items and take up grid cells.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * When true, posters that finish loading at positions 0 to 3 are published as launcher
     * shortcuts.
     */
    private boolean shortcutsEnabled = false;
    /**
     * Must stay at least 1: it is the modulus in getHeaderId(int) and groupMovies.
     */
    private int columns = 1;
    /**
     * Kept in step with customListSlug by setCustomListSlug; gates the remove-from-custom-list
     * menu entry.
     */
    private boolean hasCustomList = false;
    /**
     * Set by scrollListener while the list moves; bindMovie skips its network lookups while it is
     * true.
     */
    private boolean scrolling = false;
    /**
     * Turns header text that contains an asterisk into HTML before display.
     */
    private AndDown markdown = new AndDown();
    /**
     * Starts as a default UserSettings. getSortOrder derives the sort type from it, and grouping,
     * section names and date headers are active only when it is valid and auto sync is on.
     */
    private UserSettings sortState = new UserSettings();

    /**
     * Tracks whether the list is moving. When it settles to idle, the full refresh rebinds every
     * visible row, so rows bound during the scroll, which skipped their lookups, start them now.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = true;
            } else {
                scrolling = false;
                notifyDataSetChanged();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Adds nothing to the base behaviour; only scroll state changes matter to this
            // adapter.
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Plain list: not simple, with launcher shortcuts off.
     */
    public MovieListAdapter(Realm realm, FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        setup(realm, activity, recyclerView, layoutManager, false, false);
    }

    /**
     * Lets the caller choose simple horizontal-strip mode; shortcuts stay off.
     */
    public MovieListAdapter(Realm realm, FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, boolean simple) {
        setup(realm, activity, recyclerView, layoutManager, simple, false);
    }

    /**
     * Same as the first constructor, except that enableShortcuts decides whether loaded posters
     * become launcher shortcuts.
     */
    public MovieListAdapter(Realm realm, boolean enableShortcuts, FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        setup(realm, activity, recyclerView, layoutManager, false, enableShortcuts);
    }

    /**
     * Stores the collaborators, hooks up the scroll listener and sets every item animation
     * duration to 0. The frequent notifyItemChanged and notifyDataSetChanged calls from lookups
     * then swap content in place with no animation. Every call registers scrollListener on the
     * list once more.
     */
    public void setup(Realm realm, FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, boolean simple, boolean enableShortcuts) {
        this.activity = activity;
        this.realm = realm;
        this.recyclerView = recyclerView;
        this.simple = simple;
        this.shortcutsEnabled = enableShortcuts;

        this.recyclerView.addOnScrollListener(scrollListener);
        RecyclerView.ItemAnimator animator = this.recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }

        // Runs last because it reads activity, simple and recyclerView, which are set above.
        updateColumns(layoutManager);
    }

    /**
     * Posts to the main looper so the copy and refresh run on the UI thread even when called from
     * a network callback. The given list is copied into movies, so later changes to it are not
     * seen, but the Movie objects themselves are shared. A null argument keeps the current
     * contents and still regroups and refreshes, so passing null reapplies grouping to the current
     * data, for example after setSort.
     */
    public synchronized void setMovies(final List<Movie> movies) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (movies != null) {
                    MovieListAdapter.this.movies.clear();
                    MovieListAdapter.this.movies.addAll(movies);
                }
                // Grouping must finish before the refresh so that item positions already include
                // any padding placeholders.
                groupMovies();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or empty slug clears hasCustomList, which hides the remove-from-custom-list menu
     * entry.
     */
    public void setCustomListSlug(String slug) {
        this.customListSlug = slug;
        hasCustomList = !TextUtils.isEmpty(customListSlug);
    }

    /**
     * Recomputes columns from orientation and preferences, applies them to a GridLayoutManager and
     * sets the list padding. Grid mode uses the user's column count for the current orientation;
     * list mode uses the number_columns resources. groupMovies and getHeaderId both read columns,
     * so call this before setMovies when the count may change. In simple mode nothing happens.
     */
    public void updateColumns(RecyclerView.LayoutManager layoutManager) {
        if (!simple) {
            boolean isGridEnabled = Prefs.isGridModeMain(activity);
            boolean isSimpleEnabled = Prefs.isSimpleMode(activity);

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = isGridEnabled ? Prefs.getGridColumnsLandscape(activity) : activity.getResources().getInteger(R.integer.number_columns_land);
            } else {
                columns = isGridEnabled ? Prefs.getGridColumnsPortrait(activity) : activity.getResources().getInteger(R.integer.number_columns);
            }

            // Other layout managers keep their own layout, but columns still drives grouping and
            // header ids.
            if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanCount(columns);
            }

            // The simple grid gets a 1dp edge so posters sit nearly edge to edge; every other
            // layout uses the card margin dimension on all four sides.
            int padding;
            if (isGridEnabled && isSimpleEnabled) {
                padding = (int) AppUtils.convertDpToPixel(activity, 1f);
            } else {
                padding = (int) activity.getResources().getDimension(R.dimen.cardview_margin_left_top);
            }
            recyclerView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Returns the label shown at position 0, or null when there is none.
     */
    public Label getHeader() {
        return header;
    }

    /**
     * The item count changes by one when a header appears or disappears, so the full refresh is
     * posted to the main thread, as setMovies does.
     */
    public void setHeader(Label header) {
        this.header = header;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns header expansion off.
     */
    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Only stores the values. Nothing is regrouped or redrawn until setMovies runs again.
     */
    public void setSort(UserSettings sort, UserListFragment.ListSource listSource) {
        sortState = sort;
        this.listSource = listSource;
    }

    /**
     * Turns a ViewType ordinal from getItemViewType into a holder: the header layout gets a
     * HeaderViewHolder, and each of the four movie layouts gets a MovieViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ViewType.HEADER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_details, parent, false);
            return new HeaderViewHolder(view);
        } else {
            if (viewType == ViewType.GRID_VIEW.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_movie, parent, false);
            } else if (viewType == ViewType.LIST_VIEW.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_movie, parent, false);
            } else if (viewType == ViewType.SIMPLE_GRID.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_grid_movie, parent, false);
            } else if (viewType == ViewType.SIMPLE_LIST.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_list_movie, parent, false);
            } else {
                view = null;
            }
            return new MovieViewHolder(view);
        }
    }

    /**
     * Preferences are read on every call, so a layout change shows on the next refresh. Simple
     * mode picks SIMPLE_GRID or GRID_VIEW from the simple preference. Otherwise the grid and
     * simple preferences together pick one of four: grid with normal gives GRID_VIEW, grid with
     * simple gives SIMPLE_GRID, list with normal gives LIST_VIEW, and list with simple gives
     * SIMPLE_LIST.
     */
    @Override
    public int getItemViewType(int position) {
        // isHeaderPosition checks only the index, so the header field must be tested as well.
        if (isHeaderPosition(position) && header != null) {
            return ViewType.HEADER.ordinal();
        }

        boolean isGridEnabled = Prefs.isGridModeMain(activity);
        boolean isSimpleEnabled = Prefs.isSimpleMode(activity);

        if (simple) {
            if (isSimpleEnabled) {
                return ViewType.SIMPLE_GRID.ordinal();
            }
            return ViewType.GRID_VIEW.ordinal();
        } else {
            if (isGridEnabled) {
                if (!isSimpleEnabled) {
                    return ViewType.GRID_VIEW.ordinal();
                } else {
                    return ViewType.SIMPLE_GRID.ordinal();
                }
            } else {
                if (!isSimpleEnabled) {
                    return ViewType.LIST_VIEW.ordinal();
                } else {
                    return ViewType.SIMPLE_LIST.ordinal();
                }
            }
        }
    }

    /**
     * In simple mode, items laid out by a GridLayoutManager get the fixed horizontal poster width.
     * Under any other layout manager the item is hidden and left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            if (simple) {
                if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.width = (int) activity.getResources().getDimension(R.dimen.profile_poster_width_horizontal_list);
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
            }
            bindMovie((MovieViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        }
    }

    /**
     * Fills one movie card from getMovie(position). Most views are null-checked, but
     * overflowButton, badgeLayout and badgeText are not, so every movie layout needs them; a
     * layout with a metascore background also needs the metascore text, and one with a poster
     * needs its four status icons. A null movie, which getMovie returns for the header slot or an
     * index past the end, leaves the holder as it was.
     */
    private void bindMovie(final MovieViewHolder holder, final int position) {
        final Movie movie = getMovie(position);

        if (movie != null) {
            // Untitled entries are the padding placeholders from groupMovies. INVISIBLE keeps
            // their grid cell occupied, so the next group still starts on a new row.
            if (TextUtils.isEmpty(movie.getTitle())) {
                holder.itemView.setVisibility(View.INVISIBLE);
                return;
            }

            // Once OMDb details are in and the movie has an IMDb id, each empty poster size gets
            // an OMDb image URL: height 800 for full, 450 for medium and 250 for thumb. The URLs
            // are written into the Movie itself, so they stay on that object.
            if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                if (movie.isOmdbMovieInfoSet()) {
                    // Update movie images with omdb images
                    if (TextUtils.isEmpty(movie.getImages().getPoster().getFull())) {
                        movie.getImages().getPoster().setFull("http://img.omdbapi.com/?i=" + movie.getIds().getImdb()
                                + "&h=800" + "&apikey=" + AppConstants.serviceKey);
                    }
                    if (TextUtils.isEmpty(movie.getImages().getPoster().getMedium())) {
                        movie.getImages().getPoster().setMedium("http://img.omdbapi.com/?i=" + movie.getIds().getImdb()
                                + "&h=450" + "&apikey=" + AppConstants.serviceKey);
                    }
                    if (TextUtils.isEmpty(movie.getImages().getPoster().getThumb())) {
                        movie.getImages().getPoster().setThumb("http://img.omdbapi.com/?i=" + movie.getIds().getImdb()
                                + "&h=250" + "&apikey=" + AppConstants.serviceKey);
                    }
                }
            }

            // A recycled holder may have been an invisible placeholder, so visibility is reset for
            // every real movie.
            holder.itemView.setVisibility(View.VISIBLE);

            // Lookups start only while the list is idle, and only for movies whose OMDb flag is
            // unset. The callback sets the flag on the returned movie and rebinds the position
            // captured at bind time. A notify during a layout pass is skipped because RecyclerView
            // rejects it, which leaves the change for the next bind.
            if (!scrolling && !movie.isOmdbMovieInfoSet()) {
                OmdbApi.getInstance().getMovie(movie, new OmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onOmdbResult(response, success, (Movie) object);
                    }

                    public void onOmdbResult(Response response, boolean success, Movie result) {
                        result.setOmdbMovieInfoSet(true);
                        if (!recyclerView.isComputingLayout()) {
                            notifyItemChanged(position);
                        }
                    }
                });

                // Fan art is fetched only for layouts with a fan art view, when no thumb is cached
                // and the TMDb id is positive. The first backdrop supplies all three sizes: its
                // medium image serves as both thumb and medium, and its big image as full. The
                // whole list then refreshes.
                if (holder.fanArt != null) {
                    if (TextUtils.isEmpty(movie.getImages().getFanart().getThumb()) && movie.getIds().getTmdb() > 0) {
                        TmdbApi.getInstance().getMovieImages(String.valueOf(movie.getIds().getTmdb()), new TmdbApi.ApiResultCallback() {
                            @Override
                            public void onResult(Response response, boolean success, Object object) {
                                onImagesResult(response, success, (TmdbImages) object);
                            }

                            public void onImagesResult(Response response, boolean success, TmdbImages result) {
                                if (activity != null) {
                                    if (success && movie != null
                                            && result != null && result.getBackdrops() != null && !result.getBackdrops().isEmpty()) {
                                        movie.getImages().getFanart().setThumb(result.getBackdrops().get(0).getImageMedium());
                                        movie.getImages().getFanart().setMedium(result.getBackdrops().get(0).getImageMedium());
                                        movie.getImages().getFanart().setFull(result.getBackdrops().get(0).getImageBig());
                                        if (!recyclerView.isComputingLayout()) {
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // In the two list layouts, with the show-year preference on, the year is appended, so
            // title T with year 1999 shows as "T (1999)".
            if (holder.title != null) {
                String title = movie.getTitle();
                if (Prefs.isShowMovieYear(activity) && (getItemViewType(position) == ViewType.LIST_VIEW.ordinal() || getItemViewType(position) == ViewType.SIMPLE_LIST.ordinal())) {
                    title = title + " (" + movie.getYear() + ")";
                }
                holder.title.setText(title);
            }

            // Genres and the three rating texts fall back to AppConstants.emptyValuePlaceholder
            // when empty, so a recycled row never keeps another movie's text.
            if (holder.genres != null) {
                String genres = movie.getGenresToString();
                if (!TextUtils.isEmpty(genres)) {
                    holder.genres.setText(genres);
                } else {
                    holder.genres.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            if (holder.ratingImdb != null) {
                if (!TextUtils.isEmpty(movie.getImdbRating())) {
                    holder.ratingImdb.setText(movie.getImdbRating());
                } else {
                    holder.ratingImdb.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            // Critic and audience values are stored without a sign, so a stored "87" appears as
            // "87%".
            if (holder.ratingCritics != null) {
                if (!TextUtils.isEmpty(movie.getTomatoRating())) {
                    holder.ratingCritics.setText(movie.getTomatoRating() + "%");
                } else {
                    holder.ratingCritics.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            if (holder.ratingAudience != null) {
                if (!TextUtils.isEmpty(movie.getTomatoUserRating())) {
                    holder.ratingAudience.setText(movie.getTomatoUserRating() + "%");
                } else {
                    holder.ratingAudience.setText(AppConstants.emptyValuePlaceholder);
                }
            }

            // Metascore colour bands are above 60 green, 41 to 60 yellow, and 40 or below red, so
            // 61 is green, 60 yellow and 40 red. A value that does not parse as an integer keeps
            // full opacity and the current background colour. With no score, the placeholder shows
            // on a half-transparent green background.
            if (holder.metascoreBackground != null) {
                if (!TextUtils.isEmpty(movie.getMetascore())) {
                    holder.metascore.setText(movie.getMetascore());
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.metascoreBackground, 1f);
                    try {
                        int score = Integer.parseInt(movie.getMetascore());
                        if (score > 60) {
                            holder.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                        } else if (score > 40) {
                            holder.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_yellow));
                        } else {
                            holder.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_red));
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    holder.metascore.setText(AppConstants.emptyValuePlaceholder);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.metascoreBackground, 0.5f);
                    holder.metascoreBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                }
            }

            // Only the three listed critic rating types set an image; any other type leaves the
            // image the view already has.
            if (holder.criticsIcon != null) {
                Movie.RottenTomatoesRatingType ratingType = movie.getCriticsRatingType();
                switch (ratingType) {
                    case CERTIFIED:
                        holder.criticsIcon.setImageResource(R.drawable.ic_score_superfresh);
                        break;
                    case FRESH:
                        holder.criticsIcon.setImageResource(R.drawable.ic_score_fresh);
                        break;
                    case ROTTEN:
                        holder.criticsIcon.setImageResource(R.drawable.ic_score_rotten);
                        break;
                }
            }

            // Likewise, only SPILLED, UPRIGHT and UNKNOWN change the audience icon.
            if (holder.audienceIcon != null) {
                Movie.RottenTomatoesRatingType ratingType = movie.getAudienceRatingType();
                switch (ratingType) {
                    case SPILLED:
                        holder.audienceIcon.setImageResource(R.drawable.ic_audience_rotten);
                        break;
                    case UPRIGHT:
                        holder.audienceIcon.setImageResource(R.drawable.ic_score_audience);
                        break;
                    case UNKNOWN:
                        holder.audienceIcon.setImageResource(R.drawable.ic_audience_unknown);
                        break;
                }
            }

            // The number badge shows whenever the movie number differs from
            // AppConstants.noRequestCode.
            if (movie.getMovieNumber() != AppConstants.noRequestCode) {
                holder.badgeText.setText(String.valueOf(movie.getMovieNumber()));
                holder.badgeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.badgeLayout.setVisibility(View.GONE);
            }

            // AppUtils.getBadgeDrawable maps a positive user rating to its badge image; a rating
            // of 0 or below hides the icon.
            if (holder.userRatingIcon != null) {
                if (movie.getUserRating() > 0) {
                    holder.userRatingIcon.setImageResource(AppUtils.getBadgeDrawable(movie.getUserRating()));
                    holder.userRatingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.userRatingIcon.setVisibility(View.GONE);
                }
            }

            // Each status icon mirrors its flag. The click handler below uses the same flags to
            // choose which icons travel as shared elements.
            if (holder.watchlistIcon != null) {
                if (movie.isInWatchlist()) {
                    holder.watchlistIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchlistIcon.setVisibility(View.GONE);
                }
            }

            if (holder.watchedIcon != null) {
                if (movie.isInWatchedlist()) {
                    holder.watchedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchedIcon.setVisibility(View.GONE);
                }
            }

            if (holder.collectionIcon != null) {
                if (movie.isInCollection()) {
                    holder.collectionIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.collectionIcon.setVisibility(View.GONE);
                }
            }

            // The image size preference chooses the poster: "Medium" loads the thumbnail and
            // "High" the profile poster. Any other setting, or an empty URL for the chosen size,
            // falls back to the thumbnail and then to the placeholder drawable; "High" with an
            // empty profile URL but a thumbnail loads the thumbnail. Only URL loads get
            // createPosterCallback, so only a fetched poster can become a shortcut.
            if (holder.poster != null) {
                if (Prefs.getImageSize(activity).equals("Medium") && !TextUtils.isEmpty(movie.getPosterThumbnail())) {
                    Picasso.with(activity)
                            .load(movie.getPosterThumbnail())
                            .placeholder(R.drawable.poster_placeholder)
                            .error(R.drawable.poster_placeholder)
                            .into(holder.poster, createPosterCallback(movie, position, holder.poster));
                } else if (Prefs.getImageSize(activity).equals("High") && !TextUtils.isEmpty(movie.getPosterProfile())) {
                    Picasso.with(activity)
                            .load(movie.getPosterProfile())
                            .placeholder(R.drawable.poster_placeholder)
                            .error(R.drawable.poster_placeholder)
                            .into(holder.poster, createPosterCallback(movie, position, holder.poster));
                } else {
                    if (!TextUtils.isEmpty(movie.getPosterThumbnail())) {
                        Picasso.with(activity)
                                .load(movie.getPosterThumbnail())
                                .placeholder(R.drawable.poster_placeholder)
                                .error(R.drawable.poster_placeholder)
                                .into(holder.poster, createPosterCallback(movie, position, holder.poster));
                    } else {
                        Picasso.with(activity)
                                .load(R.drawable.poster_placeholder)
                                .placeholder(R.drawable.poster_placeholder)
                                .into(holder.poster);
                    }
                }
            }

            // Fan art falls back to the dark drawable both while loading and when there is no
            // thumb, so a recycled row drops the previous movie's fan art.
            if (holder.fanArt != null) {
                if (!TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
                    Picasso.with(activity)
                            .load(movie.getImages().getFanart().getThumb())
                            .placeholder(R.drawable.fanart_dark)
                            .error(R.drawable.fanart_dark)
                            .into(holder.fanArt);
                } else {
                    holder.fanArt.setImageResource(R.drawable.fanart_dark);
                }
            }

            // Clears shared-element names on API 21 and above so a recycled view carries none; the
            // names used on tap come only from the pairs built in the click handler.
            if (holder.poster != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.poster.setTransitionName(null);
                holder.userRatingIcon.setTransitionName(null);
                holder.watchlistIcon.setTransitionName(null);
                holder.watchedIcon.setTransitionName(null);
                holder.collectionIcon.setTransitionName(null);
            }

            // The listener captures this bind's movie and position, and the menu acts on them.
            holder.overflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupMenu(holder.overflowButton, movie, position);
                }
            });

            // Opens the profile screen with the poster as a shared element, plus each status icon
            // whose flag is set, matching the icons made visible above.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Pair<View, String>> animPosterList = new ArrayList<>();
                    animPosterList.add(Pair.create(holder.poster,
                            activity.getString(R.string.transition_movie_poster)));

                    if (movie.getUserRating() > 0) {
                        animPosterList.add(Pair.create(holder.userRatingIcon,
                                activity.getString(R.string.transition_rated)));
                    }
                    if (movie.isInWatchlist()) {
                        animPosterList.add(Pair.create(holder.watchlistIcon,
                                activity.getString(R.string.transition_watchlist)));
                    }
                    if (movie.isInWatchedlist()) {
                        animPosterList.add(Pair.create(holder.watchedIcon,
                                activity.getString(R.string.transition_watchedlist)));
                    }
                    if (movie.isInCollection()) {
                        animPosterList.add(Pair.create(holder.collectionIcon,
                                activity.getString(R.string.transition_collection)));
                    }

                    Navigation.openMovieProfile(activity, movie, animPosterList);
                }
            });
        }
    }

    /**
     * Builds the Picasso callback for a poster load. On success, with shortcuts enabled, API 25 or
     * above and position below 4, it publishes a dynamic shortcut. The shortcut's id is "id" plus
     * the position, its icon is the loaded bitmap, and its intent carries the movie as JSON and a
     * from_shortcut flag. Any exception, such as a drawable that is not a BitmapDrawable, is only
     * logged.
     */
    private com.squareup.picasso.Callback.EmptyCallback createPosterCallback(final Movie movie, final int position, final ImageView poster) {
        return new com.squareup.picasso.Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // Adds the first posters as launcher shortcuts once they are loaded
                if (activity != null && shortcutsEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                            && position < 4) {
                        try {
                            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
                            // With four dynamic shortcuts already present nothing is added. Below
                            // that, an id already in use, such as "id2", updates that shortcut
                            // instead of adding another.
                            if (shortcutManager.getDynamicShortcuts().size() == 4) {
                                return;
                            }

                            BitmapDrawable bitmapDrawable = ((BitmapDrawable) poster.getDrawable());
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            Intent intent = new Intent(activity, MovieProfileActivity.class);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.putExtra("from_shortcut", true);
                            intent.putExtra("movie", movie.toJsonFullObject().toString());
                            shortcutManager.addDynamicShortcuts(Arrays.asList(
                                    new ShortcutInfo.Builder(activity, String.valueOf("id" + position))
                                            .setShortLabel(movie.getTitle())
                                            .setLongLabel(movie.getTitle())
                                            .setIcon(Icon.createWithBitmap(bitmap))
                                            .setIntent(intent)
                                            .build()));
                        } catch (Exception e) {
                            Log.e("RecyclerViewMovies", e.getLocalizedMessage());
                        }
                    }
                }
            }

            // Nothing extra on failure; the error drawable set on the request is what shows.
            @Override
            public void onError() {
                super.onError();
            }

        };
    }

    /**
     * Header text containing an asterisk is treated as markdown and rendered through HTML;
     * otherwise it is shown as plain text. The view is capped at four lines.
     */
    private void bindHeader(final HeaderViewHolder holder) {
        if (header.getText().contains("*")) {
            holder.details.setText(Html.fromHtml(markdown.markdownToHtml(header.getText())));
        } else {
            holder.details.setText(header.getText());
        }
        holder.details.setMaxLines(4);

        // The line count is only known after layout, hence the post. Under five lines, both the
        // expand button and the gradient are hidden. At five or more, the gradient stays only in
        // the white non-AMOLED theme, and the expand button keeps whatever visibility it has.
        holder.details.post(new Runnable() {
            @Override
            public void run() {
                if (holder.details.getLineCount() < 5) {
                    holder.expandButton.setVisibility(View.GONE);
                    holder.gradient.setVisibility(View.GONE);
                } else {
                    if (Prefs.isThemeWhite(activity) && !Prefs.isThemeAmoled(activity)) {
                        return;
                    }
                    holder.gradient.setVisibility(View.GONE);
                }
            }
        });

        // Taps expand the header only when its text has more than four lines and a listener is
        // set.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.details.getLineCount() > 4) {
                    if (expandListener != null) {
                        expandListener.onExpand(holder.itemView);
                    }
                }
            }
        });
    }

    /**
     * Sticky header ids. Position 0 gets 0 when a header exists. Every other position is rounded
     * down to the first cell of its row and takes that movie's sort key, so all cells in a row
     * share one id. With 3 columns, position 5 has modulo 2 and recurses to position 3, whose
     * modulo is 0, so the key of the movie at 3 is returned.
     */
    @Override
    public long getHeaderId(int position) {
        if (header != null && position == 0) {
            return 0;
        } else {
            int modulo = position % columns;
            if (modulo == 0) {
                Movie movie = getMovie(position);
                return getSortKey(movie);
            } else {
                return getHeaderId(position - modulo);
            }
        }
    }

    /**
     * Real date headers are created only when the sort settings are valid with auto sync on;
     * otherwise a bare empty View stands in, so no header content shows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (sortState.isValid() && sortState.isAutoSync()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_movies, parent, false);
            return new DateHeaderViewHolder(view);
        } else {
            return new EmptyViewHolder(new View(activity));
        }
    }

    /**
     * Only date headers need binding, from the movie at the given position; the empty holder has
     * nothing to fill.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof DateHeaderViewHolder) {
            bindDateHeader((DateHeaderViewHolder) viewholder, getMovie(position));
        }
    }

    /**
     * Counts placeholders too, plus one for the header label when it is set.
     */
    @Override
    public int getItemCount() {
        if (header != null) {
            return movies.size() + 1;
        }
        return movies.size();
    }

    /**
     * Index check only; a caller that needs to know whether a header exists must also test header.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Returns the column count last set by updateColumns, which stays 1 in simple mode.
     */
    public int b() {
        return columns;
    }

    /**
     * Maps an adapter position to a movie. It returns null for the header slot, shifts by one when
     * a header is set, and returns null when the list is empty or the index is past the end. With
     * a header, position 1 returns movies.get(0).
     */
    public Movie getMovie(int position) {
        if (header != null && position == 0) {
            return null;
        }
        position = header != null ? position - 1 : position;
        if (!movies.isEmpty() && position < movies.size()) {
            return movies.get(position);
        } else {
            return null;
        }
    }

    // * Menus
    private void showPopupMenu(ImageView overflow, final Movie movie, final int position) {
        // Each ItemAction gets its own list index as position, and that index becomes the menu
        // item id, which onMenuAction uses to look the action up again. Rating is always item 0,
        // followed by the watched and watchlist toggles. Collection and add-to-custom-list appear
        // only when user lists are enabled and someone is logged in, and remove-from-custom-list
        // only when a slug is set. Logged out, the menu has three items with ids 0 to 2.
        if (movie != null) {
            final ArrayList<ItemAction> items = new ArrayList<>();
            items.add(new ItemAction(ItemAction.ActionType.ADD_FAVORITES, activity.getString(R.string.rate_movie), items.size()));

            if (movie.isInWatchedlist()) {
                items.add(new ItemAction(ItemAction.ActionType.REMOVE_WATCHEDLIST, activity.getString(R.string.remove_watched), items.size()));
            } else {
                items.add(new ItemAction(ItemAction.ActionType.ADD_WATCHEDLIST, activity.getString(R.string.add_watched), items.size()));
            }

            if (movie.isInWatchlist()) {
                items.add(new ItemAction(ItemAction.ActionType.REMOVE_WATCHLIST, activity.getString(R.string.remove_watchlist), items.size()));
            } else {
                items.add(new ItemAction(ItemAction.ActionType.ADD_WATCHLIST, activity.getString(R.string.add_watchlist), items.size()));
            }

            if (FeatureUtils.isUserListsEnabled(activity) && MovieListManager.getInstance().isLoggedIn()) {
                if (movie.isInCollection()) {
                    items.add(new ItemAction(ItemAction.ActionType.REMOVE_COLLECTION, activity.getString(R.string.remove_from_collection), items.size()));
                } else {
                    items.add(new ItemAction(ItemAction.ActionType.ADD_COLLECTION, activity.getString(R.string.add_to_collection), items.size()));
                }

                items.add(new ItemAction(ItemAction.ActionType.ADD_CUSTOM_LIST, activity.getString(R.string.add_to_custom_list), items.size()));
                if (hasCustomList) {
                    items.add(new ItemAction(ItemAction.ActionType.REMOVE_CUSTOM_LIST, activity.getString(R.string.remove_from_custom_list), items.size()));
                }
            }

            // The click listener is set after show, which works because it is only consulted when
            // an item is clicked.
            PopupMenu popup = new PopupMenu(activity, overflow);
            for (ItemAction itemAction : items) {
                popup.getMenu().add(0, itemAction.getPosition(), 0, itemAction.getItemId());
            }
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    onMenuAction(items, movie, position, menuItem.getItemId());
                    return true;
                }
            });
        }
    }

    /**
     * id is an index into items, as set in showPopupMenu. Each list call reports success or
     * failure through AppUtils.showResultMessage once its callback returns.
     */
    private void onMenuAction(final ArrayList<ItemAction> items, final Movie movie, final int position, int id) {
        switch (items.get(id).getType()) {
            case ADD_FAVORITES:
                RatingDialog.show(activity, movie, null);
                break;
            case ADD_WATCHLIST:
                UserListsManager.getInstance().addToWatchlist(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_WATCHEDLIST:
                UserListsManager.getInstance().addToWatchedList(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_WATCHLIST:
                UserListsManager.getInstance().removeFromWatchlist(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_WATCHEDLIST:
                UserListsManager.getInstance().removeFromWatchedList(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_COLLECTION:
                UserListsManager.getInstance().addToCollection(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case REMOVE_COLLECTION:
                UserListsManager.getInstance().removeFromCollection(activity, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
            case ADD_CUSTOM_LIST:
                ListsDialog.getInstance().show(realm, activity, movie);
                break;
            case REMOVE_CUSTOM_LIST:
                // Only the slug is filled in on the CustomList sent with the removal request.
                CustomList list = new CustomList();
                list.getIds().setSlug(customListSlug);
                TraktApi.getInstance().removeFromCustomList(list, movie, new TraktApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object object) {
                        onSyncResult(response, success, (SyncResponse) object);
                    }

                    public void onSyncResult(Response response, boolean success, SyncResponse result) {
                        // On success the movie leaves MovieListManager's cached list for this
                        // slug, if present, and then this adapter's list. The index is taken
                        // before removal and shifted by one for the header, so index 4 with a
                        // header notifies position 5.
                        if (success) {
                            if (MovieListManager.getInstance().getMovieListsByKey().containsKey(customListSlug)) {
                                MovieListManager.getInstance().getMovieListsByKey().get(customListSlug).remove(movie);
                            }
                            int index = movies.indexOf(movie);
                            movies.remove(movie);
                            if (index >= 0) {
                                notifyItemRemoved(header != null ? index + 1 : index);
                            }
                        }
                        AppUtils.showResultMessage(activity, success);
                    }
                });
                break;
        }

        // Runs right after the request starts, before any callback returns, so the row is redrawn
        // from the movie's state at that moment.
        notifyItemChanged(position);
    }

    // * Groups
    public void groupMovies() {
        // First drops null and untitled entries. This also removes placeholders left by an earlier
        // call, so repeated grouping never piles them up.
        Iterator<Movie> movieIterator = movies.iterator();
        while (movieIterator.hasNext()) {
            Movie movie = movieIterator.next();
            if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
                continue;
            }
            movieIterator.remove();
        }

        // Padding happens only when a sort type is chosen and the settings are valid with auto
        // sync on; otherwise the cleaned list stays ungrouped.
        if (getSortOrder(sortState).first == UserListFragment.SortType.NONE || !sortState.isValid() || !sortState.isAutoSync()) {
            return;
        }

        // Pad the last row of each group with untitled placeholders so every group starts on a new row
        long lastSortKey = -1;
        Movie movie;
        // When a titled movie starts a new sort key away from column 0, columns - modulo
        // placeholders go in before it. i advances past all but the last, so the loop's own
        // increment lands on that movie, now at column 0, where its key is recorded. With 3
        // columns and keys A, A, B: at i = 2 modulo is 2, one placeholder goes in at 2, the loop
        // moves to i = 3, finds B at column 0 and records it.
        for (int i = 0; i < movies.size(); i++) {
            movie = movies.get(i);
            if (getSortKey(movie) != lastSortKey) {
                int modulo = i % columns;
                if (modulo > 0 && !TextUtils.isEmpty(movie.getTitle())) {
                    int spaces = columns - modulo;
                    for (int j = 0; j < spaces; j++) {
                        Movie placeholder = new Movie();
                        placeholder.setTitle(null);
                        movies.add(i, placeholder);
                        if (j != spaces - 1) {
                            i++;
                        }
                    }
                } else if (!TextUtils.isEmpty(movie.getTitle())) {
                    lastSortKey = getSortKey(movie);
                }
            }
        }
    }

    /**
     * Sort value used for both grouping and header ids. Null or untitled movies get -1, the same
     * as groupMovies' starting key, so placeholders never open a group. DATE gives 10 for releases
     * today or tomorrow, the year string's hash without a release date, and 0 with neither. RATING
     * gives the user rating, so all 8s group together. NAME gives the character code of the first
     * letter after AppUtils.formatTitleForSort, NONE gives 0, and any exception yields 0.
     */
    private int getSortKey(Movie movie) {
        try {
            if (movie == null || TextUtils.isEmpty(movie.getTitle())) {
                return -1;
            }
            org.joda.time.DateTime jodatime = null;
            final Pair<UserListFragment.SortType, Sort> state = getSortOrder(sortState);

            switch (state.first) {
                case DATE:
                    org.joda.time.DateTime DateT = movie.getReleased();
                    if (DateT == null) {
                        if (movie.getYear() > 0) {
                            return ("" + movie.getYear()).hashCode();
                        } else {
                            return 0;
                        }
                    }
                    if (AppUtils.isTodayOrTomorrow(DateT)) {
                        return 10;
                    }
                    // Otherwise the key is the hash of the concatenated year and month values, so
                    // movies with equal values share a group.
                    return ("" + DateT.getYear() + DateT.getMonthOfYear()).hashCode();
                case RATING:
                    return movie.getUserRating();
                case ADDED:
                    break;
                case NAME:
                    String movieTitle = movie.getTitle();
                    movieTitle = AppUtils.formatTitleForSort(activity, movieTitle);
                    return movieTitle.substring(0, 1).charAt(0);
                case NONE:
                default:
                    return 0;
            }

            // Reached only for ADDED. The list source picks the timestamp. No timestamp gives 10;
            // otherwise the key is the absolute hash of its day, month and year joined by spaces,
            // so movies from the same day share a key. If listSource was never set, the switch on
            // null throws and the catch returns 0.
            switch (listSource) {
                case RATED:
                    jodatime = movie.getRatedAt();
                    break;
                case WATCHLIST:
                case CUSTOM_LISTS:
                    jodatime = movie.getListedAt();
                    break;
                case WATCHEDLIST:
                    jodatime = movie.getLastWatchedAt();
                    break;
                case COLLECTION:
                    jodatime = movie.getCollectedAt();
            }
            if (jodatime == null) {
                return 10;
            }
            String dateStr = jodatime.getDayOfMonth() + " " + jodatime.getMonthOfYear() + " " + jodatime.getYear();
            return Math.abs(dateStr.hashCode());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Fills a sticky header from the movie at the header's position. RATING shows the rating or
     * the not-rated text. DATE shows the this-week text for today or tomorrow, and otherwise the
     * month name and year. NAME shows the first letter of the sort-formatted title. ADDED shows
     * the day plus month name and the year from the list-source timestamp. Other types, and a
     * missing or failing timestamp, hide both views.
     */
    private void bindDateHeader(DateHeaderViewHolder holder, Movie movie) {
        if (movie != null) {
            final Pair<UserListFragment.SortType, Sort> state = getSortOrder(sortState);
            org.joda.time.DateTime jodaTime;
            switch (state.first) {
                case RATING:
                    holder.month.setVisibility(View.VISIBLE);
                    if (movie.getUserRating() <= 0) {
                        holder.month.setText(activity.getString(R.string.notRated));
                    } else {
                        holder.month.setText(Integer.toString(movie.getUserRating()));
                    }
                    holder.year.setVisibility(View.GONE);
                    break;
                case DATE:
                    holder.month.setVisibility(View.VISIBLE);
                    if (AppUtils.isTodayOrTomorrow(movie.getReleased())) {
                        holder.month.setText(activity.getString(R.string.this_week_header));
                        holder.year.setVisibility(View.GONE);
                        break;
                    }
                    String monthName = AppUtils.getMonthName(movie.getReleased());
                    if (!TextUtils.isEmpty(monthName)) {
                        holder.month.setText(monthName);
                    } else {
                        holder.month.setVisibility(View.GONE);
                    }
                    holder.month.setText(monthName);
                    holder.year.setVisibility(View.VISIBLE);
                    holder.year.setText(Integer.toString(movie.getYear()));
                    break;
                case NAME:
                    String movieTitle = movie.getTitle();
                    movieTitle = AppUtils.formatTitleForSort(activity, movieTitle);
                    if (!TextUtils.isEmpty(movieTitle)) {
                        holder.month.setText(movieTitle.subSequence(0, 1));
                        holder.month.setVisibility(View.VISIBLE);
                    } else {
                        holder.month.setVisibility(View.GONE);
                    }
                    holder.year.setVisibility(View.GONE);
                    break;
                case ADDED:
                    jodaTime = null;
                    try {
                        switch (listSource) {
                            case RATED:
                                jodaTime = movie.getRatedAt();
                                break;
                            case WATCHLIST:
                            case CUSTOM_LISTS:
                                jodaTime = movie.getListedAt();
                                break;
                            case WATCHEDLIST:
                                jodaTime = movie.getLastWatchedAt();
                                break;
                            case COLLECTION:
                                jodaTime = movie.getCollectedAt();
                        }
                        if (jodaTime == null) {
                            holder.month.setVisibility(View.GONE);
                            holder.year.setVisibility(View.GONE);
                        } else {
                            holder.month.setVisibility(View.VISIBLE);
                            holder.year.setVisibility(View.VISIBLE);
                            String monthLongName = AppUtils.getMonthName(jodaTime);
                            holder.month.setText(jodaTime.getDayOfMonth() + " " + monthLongName);
                            holder.year.setText(Integer.toString(jodaTime.getYear()));
                        }
                    } catch (Exception ex) {
                        holder.month.setVisibility(View.GONE);
                        holder.year.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.month.setVisibility(View.GONE);
                    holder.year.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Reads four UserSettings numbers in a fixed order: getCacheDays, getRefreshInterval,
     * getSortOrder, getPageSize. The first nonzero one maps to ADDED, RATING, NAME or DATE
     * respectively, and its sign gives the order, positive for ascending and negative for
     * descending. Invalid settings, or all four at zero, give NONE ascending. A getCacheDays of -1
     * yields ADDED descending whatever the others hold.
     */
    public static Pair<UserListFragment.SortType, Sort> getSortOrder(UserSettings pref) {
        UserListFragment.SortType type = UserListFragment.SortType.NONE;
        Sort order = Sort.ASCENDING;

        if (pref.isValid()) {
            if (pref.getCacheDays() != 0) {
                type = UserListFragment.SortType.ADDED;
                order = pref.getCacheDays() > 0 ? Sort.ASCENDING : Sort.DESCENDING;
            } else if (pref.getRefreshInterval() != 0) {
                type = UserListFragment.SortType.RATING;
                order = pref.getRefreshInterval() > 0 ? Sort.ASCENDING : Sort.DESCENDING;
            } else if (pref.getSortOrder() != 0) {
                type = UserListFragment.SortType.NAME;
                order = pref.getSortOrder() > 0 ? Sort.ASCENDING : Sort.DESCENDING;
            } else if (pref.getPageSize() != 0) {
                type = UserListFragment.SortType.DATE;
                order = pref.getPageSize() > 0 ? Sort.ASCENDING : Sort.DESCENDING;
            }
        }

        return new Pair<>(type, order);
    }

    /**
     * Label for the fast-scroll bubble, empty unless grouping is active. An entry lacking the
     * value reuses the label of the previous position by recursion. The recursion walks back until
     * a position has a value or reaches position 0, where the label stays empty. Month names are
     * cut to three letters, so "March" becomes "Mar".
     */
    @Override
    @NonNull
    public String getSectionName(final int position) {
        Pair<UserListFragment.SortType, Sort> state = getSortOrder(sortState);
        if (state.first == UserListFragment.SortType.NONE || !sortState.isValid() || !sortState.isAutoSync()) {
            return "";
        }
        Movie movie = getMovie(position);
        String name = "";
        if (movie != null) {
            org.joda.time.DateTime jodaTime;
            switch (state.first) {
                case RATING:
                    // An unrated movie with a positive year is labelled not rated; one with year 0
                    // borrows the previous position's label.
                    if (movie.getUserRating() <= 0) {
                        if (movie.getYear() > 0) {
                            name = activity.getString(R.string.notRated);
                        } else if (position > 0) {
                            name = getSectionName(position - 1);
                        }
                    } else {
                        name = Integer.toString(movie.getUserRating());
                    }
                    break;
                case DATE:
                    // Releases today or tomorrow get the this-week text. Otherwise a movie with a
                    // year gets a three-letter month and the year, and one without a year borrows
                    // the previous label.
                    if (AppUtils.isTodayOrTomorrow(movie.getReleased())) {
                        name = activity.getString(R.string.this_week_header);
                        break;
                    }
                    if (movie.getYear() > 0) {
                        String mon = AppUtils.getMonthName(movie.getReleased());
                        if (!TextUtils.isEmpty(mon) && mon.length() > 2) {
                            mon = mon.substring(0, 3);
                        }
                        name = mon + " " + Integer.toString(movie.getYear());
                    } else if (position > 0) {
                        name = getSectionName(position - 1);
                    }
                    break;
                case NAME:
                    String movieTitle = movie.getTitle();
                    movieTitle = AppUtils.formatTitleForSort(activity, movieTitle);
                    if (!TextUtils.isEmpty(movieTitle)) {
                        name = String.valueOf(movieTitle.subSequence(0, 1));
                    } else if (position > 0) {
                        name = getSectionName(position - 1);
                    }
                    break;
                case ADDED:
                    jodaTime = null;
                    try {
                        switch (listSource) {
                            case RATED:
                                jodaTime = movie.getRatedAt();
                                break;
                            case WATCHLIST:
                            case CUSTOM_LISTS:
                                jodaTime = movie.getListedAt();
                                break;
                            case WATCHEDLIST:
                                jodaTime = movie.getLastWatchedAt();
                                break;
                            case COLLECTION:
                                jodaTime = movie.getCollectedAt();
                        }
                        // A timestamp gives day, short month and year; no timestamp borrows the
                        // previous label. An exception, such as listSource being null, leaves the
                        // label empty.
                        if (jodaTime != null) {
                            String month = AppUtils.getMonthName(jodaTime);
                            if (!TextUtils.isEmpty(month) && month.length() > 2) {
                                month = month.substring(0, 3);
                            }
                            name = jodaTime.getDayOfMonth() + " " + month + " " + Integer.toString(jodaTime.getYear());
                        } else if (position > 0) {
                            name = getSectionName(position - 1);
                        }
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }
        return name;
    }

    /**
     * Ordinals double as the int view types passed between getItemViewType and onCreateViewHolder.
     */
    private enum ViewType {
        HEADER, GRID_VIEW, LIST_VIEW, SIMPLE_GRID, SIMPLE_LIST
    }

    // * View Holders
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views found by id in whichever of the four layouts was inflated. findViewById returns
         * null for ids the layout does not contain, which is why bindMovie null-checks most of
         * them.
         */
        public TextView title;
        public TextView genres;
        public ImageView poster;
        public ImageView fanArt;
        public TextView ratingCritics;
        public TextView ratingAudience;
        public TextView ratingImdb;
        public TextView metascore;
        public RelativeLayout metascoreBackground;
        public ImageView criticsIcon;
        public ImageView audienceIcon;

        public ImageView userRatingIcon;
        public ImageView watchlistIcon;
        public ImageView watchedIcon;
        public ImageView collectionIcon;
        public ImageView overflowButton;

        public FrameLayout badgeLayout;
        public TextView badgeText;
        public CardView cardView;

        public MovieViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            genres = itemView.findViewById(R.id.genres);
            poster = itemView.findViewById(R.id.iv_poster_profile);
            fanArt = itemView.findViewById(R.id.poster_fan_art);
            ratingCritics = itemView.findViewById(R.id.txt_rating_critics);
            ratingAudience = itemView.findViewById(R.id.txt_rating_audience);
            ratingImdb = itemView.findViewById(R.id.txt_rating_imdb);
            metascore = itemView.findViewById(R.id.tv_metacritic_score1);
            metascoreBackground = itemView.findViewById(R.id.rl_metacritic_rating_background);
            criticsIcon = itemView.findViewById(R.id.img_critics);
            audienceIcon = itemView.findViewById(R.id.img_audience);

            userRatingIcon = itemView.findViewById(R.id.iv_poster_rating);
            watchlistIcon = itemView.findViewById(R.id.iv_poster_watchlist);
            watchedIcon = itemView.findViewById(R.id.iv_poster_watchedlist);
            collectionIcon = itemView.findViewById(R.id.iv_poster_collection);
            overflowButton = itemView.findViewById(R.id.menu_overflow);

            badgeLayout = itemView.findViewById(R.id.fl_bagde);
            badgeText = itemView.findViewById(R.id.tv_badge);
            cardView = itemView.findViewById(R.id.cardview);

            // With the AMOLED theme on, the card background turns black.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext()) && cardView != null) {
                cardView.setCardBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Sticky header holder. month carries the main label (month, rating, letter or day with
     * month), and year carries the secondary one.
     */
    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView month;
        public TextView year;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.header_month);
            year = itemView.findViewById(R.id.header_year);
            // The AMOLED theme gives the header a black background so it matches the cards.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext())) {
                itemView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Wraps the bare View used as a sticky header when grouping is off.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the label text, expand button and fade gradient that bindHeader shows or hides by line
     * count.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView details;
        public View expandButton;
        public View gradient;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(R.id.tv_details);
            gradient = itemView.findViewById(R.id.view_gradient);
            expandButton = itemView.findViewById(R.id.btn_expand);

            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext())) {
                itemView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Called with the header card's item view when its long text is tapped.
     */
    public interface ExpandListener {
        void onExpand(View view);
    }

}
