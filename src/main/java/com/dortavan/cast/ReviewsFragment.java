/*
 * Shows a movie's reviews in a staggered grid, merging Rotten Tomatoes reviews with Trakt
 * comments, and lets the user post a comment from a sheet behind a floating button.
 * onActivityCreated takes the movie from MovieProfileActivity2 and runs setupViews, which wires
 * the views, applies the theme color and starts loading. loadReviews fires one or two API calls
 * whose callbacks append to the shared reviews list and call refreshReviews to sort and display
 * it. The loading flag, pendingRequests and loadGeneration decide when loading ends and which
 * callbacks are ignored; sort filters, pull-to-refresh and movie events all re-enter loadReviews.
 */
package com.dortavan.cast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.dortavan.MovieApp;
import com.dortavan.MovieRepository;
import com.dortavan.adapters.ReviewAdapter;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.dortavan.widget.AnimatedFab;
import com.norronix.R;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.rottentomatoes.RottenTomatoesApi;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesReview;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Review;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ReviewsFragment extends DetailFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as an empty Movie so reads before onActivityCreated do not hit null; it is replaced
     * by the activity's movie and later by matching update events.
     */
    private Movie movie = new Movie();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView noResultsView;
    private AnimatedFab expandingFab;
    private AppCompatButton postButton;
    private AppCompatCheckBox spoilerCheckBox;
    private AppCompatEditText commentInput;
    private LinearLayout filterWrapper;
    private HorizontalScrollView filterScroll;
    private View writeCommentView;
    private ReviewAdapter reviewsAdapter;
    private int themeColor;
    /**
     * Holds both Rotten Tomatoes reviews and Trakt comments; onActivityCreated replaces it with
     * the list from movie.getReviews(), and each callback writes it back through setReviews on the
     * activity's movie.
     */
    private List<Review> reviews = new ArrayList<>();
    private List<ReviewSort> sortOptions = new ArrayList<>();
    /**
     * True while at least one request of the current load is outstanding; each callback recomputes
     * it from pendingRequests.
     */
    private boolean loading = false;
    /**
     * Number of callbacks the current load still waits for: 2 when the movie has a positive Rotten
     * Tomatoes ID, otherwise 1.
     */
    private int pendingRequests = 0;
    /**
     * Incremented on each real load; callbacks capture its value and drop their result if a newer
     * load has started since, so results of an old sort never mix with a new one.
     */
    private int loadGeneration = 0;
    private MaterialSheetFabEventListener sheetEventListener;
    private MaterialSheetFab sheetFab;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Current Trakt sort; set to POPULAR in onActivityCreated and changed only by tapping a filter
     * chip.
     */
    private ReviewSort sortOrder;

    /**
     * Sort choices shown as filter chips; each carries the string resource of its label, and the
     * chip's text is later mapped back to the constant.
     */
    public enum ReviewSort {

        POPULAR(R.string.top_filter_popular),
        RECENT(R.string.top_filter_recent);

        private int labelRes;

        ReviewSort(int labelRes) {
            this.labelRes = labelRes;
        }

        /**
         * Reverses the label mapping by comparing against the localized strings; any other text
         * yields null, which the click handler ignores.
         */
        public static ReviewSort fromLabel(final Context context, String label) {
            if (context.getString(R.string.top_filter_popular).equals(label)) {
                return ReviewSort.POPULAR;
            } else if (context.getString(R.string.top_filter_recent).equals(label)) {
                return ReviewSort.RECENT;
            }
            return null;
        }

        public int getLabelRes() {
            // A non-positive resource value is reported as 0.
            if (labelRes > 0) {
                return labelRes;
            }
            return 0;
        }
    }

    public static ReviewsFragment newInstance() {
        ReviewsFragment fragment = new ReviewsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.reviews_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the theme color is saved; the reviews come back from the activity's movie instead.
        outState.putInt("theme color", themeColor);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        activity = getActivity();

        // The rest of setup runs only inside MovieProfileActivity2, since the movie source and the
        // later callbacks cast the activity to that type.
        if (activity instanceof MovieProfileActivity2) {
            movie = ((MovieProfileActivity2) activity).getMovie();
            reviews = movie.getReviews();

            sortOptions.add(ReviewSort.POPULAR);
            sortOptions.add(ReviewSort.RECENT);

            sortOrder = ReviewSort.POPULAR;

            setupViews();

            // Runs after setupViews so the saved color overrides the accent color applied there,
            // and the sheet is rebuilt with it.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("theme color")) {
                    setThemeColor(savedInstanceState.getInt("theme color"));
                }
            }
        }
    }

    /**
     * Returns early without any wiring when the view field is null.
     */
    private void setupViews() {
        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);
        if (AppPreferences.isThemeAmoled(activity)) {
            if (noResultsView != null)
              noResultsView.setBackgroundColor(Color.BLACK);
        }
        postButton = (AppCompatButton) view.findViewById(R.id.post_comment_button);
        spoilerCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_spoiler);
        commentInput = (AppCompatEditText) view.findViewById(R.id.input_comment);
        filterWrapper = (LinearLayout) view.findViewById(R.id.filter_wrapper);
        filterScroll = (HorizontalScrollView) view.findViewById(R.id.sv_filter_wrapper);

        if (AppPreferences.isThemeAmoled(MovieApp.getAppContext())) {
            filterWrapper.setBackgroundColor(Color.BLACK);
        }

        int landscapeColumnCount, portraitColumnCount;
        // The column count comes from a different integer resource for landscape and for portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeColumnCount = activity.getResources().getInteger(R.integer.number_columns_land);
            layoutManager = new StaggeredGridLayoutManager(landscapeColumnCount, StaggeredGridLayoutManager.VERTICAL);
        } else {
            portraitColumnCount = activity.getResources().getInteger(R.integer.number_columns);
            layoutManager = new StaggeredGridLayoutManager(portraitColumnCount, StaggeredGridLayoutManager.VERTICAL);
        }

        recyclerView.setHasFixedSize(true);
        reviewsAdapter = new ReviewAdapter(activity, recyclerView, layoutManager);
        reviewsAdapter.setMovie(movie);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(reviewsAdapter);
        recyclerView.setEnabled(false);

        expandingFab = (AnimatedFab) view.findViewById(R.id.fabComment);

        int accentColor;
        if (activity != null && activity instanceof MovieProfileActivity2) {
            accentColor = ((MovieProfileActivity2) activity).getAccentColor();
        } else {
            accentColor = ThemeColors.getThemeColor(activity);
        }

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment2();
            }
        });

        // Stays disabled until commentWatcher sees more than 20 characters.
        postButton.setEnabled(false);
        commentInput.addTextChangedListener(commentWatcher);

        writeCommentView = view.findViewById(R.id.fab_sheet_write_comment);
        if (AppPreferences.isThemeAmoled(activity)) {
            writeCommentView.setBackgroundColor(Color.BLACK);
        }
        // Consume touches so they don't reach the views behind the sheet
        writeCommentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // On tablets the sheet width is set in a posted runnable, once recyclerView has a measured
        // width: a 1000px list with 50dp equal to 100px at density 2 gives a 900px sheet.
        if (MovieUtils.isTablet()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = writeCommentView.getLayoutParams();
                    params.width = recyclerView.getWidth() - (int) MovieUtils.dpToPx(activity, 50);
                    writeCommentView.setLayoutParams(params);
                }
            });
        }

        // Must run before the sheet listener is attached below, because setThemeColor is where
        // sheetFab is created; otherwise sheetFab would still be null there.
        setThemeColor(accentColor);

        // Keeps the other three paddings and sets an 80dp bottom padding.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                (int) MovieUtils.dpToPx(activity, 80));

        if (AppPreferences.isThemeAmoled(activity)) {
            recyclerView.setBackgroundColor(Color.BLACK);
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(activity,
                    MovieApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)));
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor(activity));

        // First shows whatever reviews the movie already holds; loadReviews(false) then fetches
        // only if that list is empty, no load is running and an IMDb ID exists.
        refreshReviews();
        loadReviews(false);

        AppBarLayout appbar = (AppBarLayout) activity.findViewById(R.id.appbar);
        if (appbar != null) {
            if (activity instanceof MovieProfileActivity2) {
                appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The floating button is shown only when the app bar is fully collapsed:
                        // with a scroll range of 300, an offset of -300 shows it and -299 hides
                        // it; neither happens while sheetFab.e() is true.
                        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                            if (sheetFab != null) {
                                if (expandingFab.getVisibility() != View.VISIBLE && !sheetFab.e()) {
                                    expandingFab.show();
                                }
                            }
                        } else {
                            if (sheetFab != null) {
                                if (!sheetFab.e()) {
                                    expandingFab.hide();
                                }
                            }
                        }
                    }
                });
            }
        }

        // Calls the library's a() first; then, if the repository reports no authenticated user,
        // calls c() on the sheet and opens the main activity.
        sheetEventListener = new MaterialSheetFabEventListener() {
            @Override
            public void a() {
                super.a();

                if (!MovieRepository.getInstance().isAuthenticated()) {
                    sheetFab.c();
                    Navigation.openMainActivity(activity);
                }
            }
        };
        // Also kept in a field so setThemeColor can attach it to each new sheetFab it builds.
        sheetFab.setEventListener(sheetEventListener);

        buildSortFilters();
    }

    /**
     * Unless forced, only updates visibility and returns when a load is running, the movie has no
     * IMDb ID, or reviews already exist; a forced call always restarts, even mid-load.
     */
    private void loadReviews(boolean forceRefresh) {
        if (!forceRefresh && (loading || TextUtils.isEmpty(movie.getIds().getImdb()) || !reviews.isEmpty())) {
            updateVisibility();
            return;
        }

        if (activity == null) {
            return;
        }

        // Clearing first empties the grid, so the spinner shows alone until new results arrive.
        reviews.clear();
        loading = true;
        // Example: with a positive Rotten Tomatoes ID the count starts at 2, the first callback
        // leaves 1 with loading true, and the second leaves 0 with loading false.
        final int generation = ++loadGeneration;
        pendingRequests = movie.getRottenTomatoesID() > 0 ? 2 : 1;

        updateVisibility();

            if (movie.getRottenTomatoesID() > 0) {
                RottenTomatoesApi.getInstance().getReviews(movie.getRottenTomatoesID(), new RottenTomatoesApi.ApiResultCallback<List<RottenTomatoesReview>>() {
                    @Override
                    public void onResult(Response response, boolean result, List<RottenTomatoesReview> data) {
                        handleRottenTomatoesResult(response, result, data);
                    }
                    private void handleRottenTomatoesResult(Response response, boolean result, List<RottenTomatoesReview> data) {
                        // A result from a superseded load is discarded before touching
                        // pendingRequests, because the newer load has already reset the count.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Decrements whether or not the call succeeded, so a failed request still
                        // ends the load; only success appends data and writes the list back to the
                        // activity's movie.
                        loading = --pendingRequests > 0;
                        if (result) {
                            reviews.addAll(data);
                            ((MovieProfileActivity2)activity).getMovie().setReviews(reviews);
                        }
                        refreshReviews();
                    }
                });
            }

            // Trakt comments are always requested; RECENT maps to newest first, and any other sort
            // maps to sorting by likes.
            TraktApi.getInstance().getComments(movie, sortOrder == ReviewsFragment.ReviewSort.RECENT ? Values.COMMENTS_SORT.NEWEST : Values.COMMENTS_SORT.LIKES, new TraktApi.ApiResultCallback<List<Comment>>() {
                @Override
                public void onResult(Response response, boolean result, List<Comment> data) {
                    handleCommentsResult(response, result, data);
                }
                private void handleCommentsResult(Response response, boolean result, List<Comment> data) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // Same bookkeeping as the Rotten Tomatoes callback; whichever call finishes
                    // last turns loading off before the final display.
                    loading = --pendingRequests > 0;
                    if (result) {
                        reviews.addAll(data);
                        ((MovieProfileActivity2)activity).getMovie().setReviews(reviews);
                    }
                    refreshReviews();
                }
            });

    }

    /**
     * Three states: while loading, the list shows only if it already has items and the spinner
     * starts; when not loading, an empty list shows the no-results view and a full one shows the
     * list. Each spinner change is posted to the refresh layout's queue.
     */
    private void updateVisibility () {
        if (loading) {
            if (reviews.isEmpty()) {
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
        } else if(reviews.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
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

    /**
     * Rebuilds every filter chip from sortOptions. It is called from setupViews and again from
     * each setThemeColor, so old children are removed first to keep one chip per option.
     */
    private void buildSortFilters() {
        if (filterWrapper == null) {
            return;
        }

        if (sortOptions.isEmpty()) {
            filterWrapper.setVisibility(View.GONE);
            filterScroll.setVisibility(View.GONE);
        } else {
            filterWrapper.removeAllViews();
            filterWrapper.setVisibility(View.VISIBLE);
            filterScroll.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (ReviewSort sort : sortOptions) {
                // ColorStateList takes the first matching state set: an unselected chip gets the
                // theme color at alpha 200 on the white theme or 30 otherwise, and the empty set
                // catches the selected chip with the full theme color.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_selected},
                        new int[]{}
                };

                int alpha = AppPreferences.isThemeWhite(activity)?200:30;
                int backgroundColor = ColorUtils.setAlphaComponent(themeColor, alpha);

                int[] colors = new int[]{
                        backgroundColor,
                        themeColor
                };

                final ColorStateList tintList = new ColorStateList(states, colors);
                final AppCompatTextView filterView = (AppCompatTextView) inflater.inflate(R.layout.top_filter, filterWrapper, false);
                filterView.setSupportBackgroundTintList(tintList);
                filterView.setText(activity.getString(sort.getLabelRes()));
                // The chip matching sortOrder starts selected and bold.
                filterView.setSelected(sort == sortOrder);
                filterView.setTypeface(filterView.getTypeface(), filterView.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
                filterWrapper.addView(filterView);

                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselects every chip and resets its typeface before selecting the tapped
                        // one, so exactly one chip is marked.
                        for (int i = 0; i < filterWrapper.getChildCount(); i++) {
                            View child = filterWrapper.getChildAt(i);
                            child.setSelected(false);
                            if (child instanceof TextView) {
                                ((TextView) child).setTypeface(Typeface.DEFAULT);
                            }
                        }
                        v.setSelected(true);
                        if (v instanceof TextView) {
                            ((TextView) v).setTypeface(((TextView) v).getTypeface(), Typeface.BOLD);
                        }
                        if (v instanceof TextView) {
                            String text = ((TextView) v).getText().toString();
                            // The sort is recovered from the chip's text; tapping the current
                            // sort, or text that maps to null, does not reload.
                            ReviewsFragment.ReviewSort sort = ReviewsFragment.ReviewSort.fromLabel(activity, text);

                            if (sort != sortOrder && sort != null) {
                                sortOrder = sort;
                                // A forced load clears the list and fetches again with the new
                                // Trakt order.
                                loadReviews(true);
                            }
                        }
                    }
                });
            }
        }
    }

    private void refreshReviews() {
        sortAndDisplay(false);
    }

    /**
     * The comparator only separates sources and returns 0 within one source. Collections.sort is
     * stable, so each group keeps its order, e.g. [comment A, review R, comment B] becomes [R, A,
     * B].
     */
    private void sortAndDisplay(final boolean scrollToComments) {
        updateVisibility();

        // Rotten Tomatoes reviews are listed before Trakt comments
        Collections.sort(reviews, new Comparator() {
            public int compare(Object o1, Object o2) {
                Review r1 = (Review) o1;
                Review r2 = (Review) o2;
                if (r1 instanceof RottenTomatoesReview && r2 instanceof com.dordabex.apihelper.api.trakt.entities.Comment) {
                    return -1;
                } else if (r2 instanceof RottenTomatoesReview && r1 instanceof com.dordabex.apihelper.api.trakt.entities.Comment) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // The adapter update and scroll are posted to the RecyclerView; when asked, it scrolls to
        // findHeaderPosition unless that equals AppConstants.noRequestCode.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reviewsAdapter.setReviews(reviews);
                if (scrollToComments) {
                    int position = reviewsAdapter.findHeaderPosition();
                    if (position != AppConstants.noRequestCode) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always forces a fresh load.
        loadReviews(true);
    }

    /**
     * EventBus delivers this on the main thread. Only an event for a movie equal to the current
     * one is handled; its data replaces the field and goes to the adapter. A changed Rotten
     * Tomatoes ID or IMDb ID forces a reload, since the held reviews belong to the old IDs;
     * otherwise loadReviews(false) fetches only if no reviews are held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieHolder event) {
        if (activity == null) {
            return;
        }

        if (movie.equals(event.movie)) {
            boolean clearExisting = event.movie.getRottenTomatoesID() != movie.getRottenTomatoesID() ||
                    !TextUtils.equals(event.movie.getIds().getImdb(), movie.getIds().getImdb());

            movie = event.movie;
            reviewsAdapter.setMovie(movie);
            loadReviews(clearExisting);
        }
    }

    /**
     * Hides the comment wrapper and calls c() on the sheet, then shows an indefinite snackbar
     * while Trakt posts the text and spoiler flag.
     */
    private void postComment2() {
        if (activity == null || view == null) {
            return;
        }

        final View commentWrapper = view.findViewById(R.id.fab_comment_wrapper);
        if (commentWrapper != null) {
            commentWrapper.setVisibility(View.GONE);
        }
        sheetFab.c();

        final Snackbar postingSnackbar = Snackbar.make(view, activity.getString(R.string.trakt_comments_posting_comment), Snackbar.LENGTH_INDEFINITE);
        postingSnackbar.show();
        TraktApi.getInstance().postComment(movie, commentInput.getText().toString(), spoilerCheckBox.isChecked(), new TraktApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean result, Object data) {
                handleCommentResult(response, result, (com.dordabex.apihelper.api.trakt.entities.Comment) data);
            }
            public void handleCommentResult(Response response, boolean result, final com.dordabex.apihelper.api.trakt.entities.Comment comment) {
                // Nothing is done if the view or activity is gone by the time the result arrives.
                if (view == null || activity == null) {
                    return;
                }

                postingSnackbar.dismiss();

                Snackbar snackbar;
                if (result) {
                    commentInput.setText("");
                    snackbar = Snackbar.make(view, activity.getString(R.string.sucess), Snackbar.LENGTH_SHORT);

                    // The new comment gets the signed-in user from settings when available and the
                    // movie's user rating, then goes to the front of the list; after sorting it
                    // stays first among the comments, and sortAndDisplay(true) scrolls to the
                    // header.
                    if (MovieRepository.getInstance().getSettings() != null &&
                            MovieRepository.getInstance().getSettings().getUser() != null) {
                        comment.setUser(MovieRepository.getInstance().getSettings().getUser());
                    }
                    comment.setUserRating(movie.getUserRating());
                    reviews.add(0, comment);
                    ((MovieProfileActivity2) activity).getMovie().setReviews(reviews);
                    sortAndDisplay(true);
                } else {
                    snackbar = Snackbar.make(view, activity.getString(R.string.error), Snackbar.LENGTH_SHORT);
                }
                // Whichever snackbar is shown, its dismissal brings the comment wrapper back.
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        if (view != null && commentWrapper != null) {
                            commentWrapper.setVisibility(View.VISIBLE);
                        }
                    }
                });
                snackbar.show();
            }
        });
    }

    /**
     * Needs both activity and view; an earlier call is ignored and the color is not stored.
     */
    @Override
    public void setThemeColor(int themeColor) {
        if (activity == null || view == null) {
            return;
        }
        this.themeColor = themeColor;

        // States are matched in order, so an enabled control takes the theme color and a disabled
        // one takes the white-theme or dark-theme disabled color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed}
        };

        int[] colors;
        if (AppPreferences.isThemeWhite(activity)) {
            colors = new int[]{
                    themeColor,
                    ContextCompat.getColor(activity, R.color.button_disable),
                    themeColor,
                    themeColor
            };
        } else {
            colors = new int[]{
                    themeColor,
                    ContextCompat.getColor(activity, R.color.button_disable_dark),
                    themeColor,
                    themeColor
            };
        }

        final ColorStateList tintList = new ColorStateList(states, colors);

        expandingFab.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        postButton.setSupportBackgroundTintList(tintList);
        commentInput.setSupportBackgroundTintList(tintList);

        View sheetView = writeCommentView;
        View overlay = view.findViewById(R.id.overlay_write_comment);

        // A new MaterialSheetFab is built on every call from the card background color and the
        // theme color. The stored listener is reattached when it exists, which is not yet the case
        // during the first call from setupViews.
        sheetFab = new MaterialSheetFab<>(expandingFab, sheetView, overlay,
                ContextCompat.getColor(activity, MovieApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)),
                themeColor);
        if (sheetEventListener != null) {
            sheetFab.setEventListener(sheetEventListener);
        }

        // Passes the color to the adapter when one exists.
        if (reviewsAdapter != null) {
            reviewsAdapter.setThemeId(this.themeColor);
        }

        // The chips are rebuilt so their tints use the new color.
        buildSortFilters();
    }

    /**
     * Consumes the back press only when sheetFab.e() is true, calling c() first; otherwise false
     * lets the caller handle it.
     */
    @Override
    public boolean handleBackPress() {
        if (sheetFab != null && sheetFab.e()) {
            sheetFab.c();

            return true;
        }
        return false;
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (postButton != null) {
                // Posting needs more than 20 characters: 20 keeps the button disabled, and 21
                // enables it.
                postButton.setEnabled(s.toString().length() > 20);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
