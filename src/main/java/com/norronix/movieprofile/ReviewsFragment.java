/*
 * Shows a movie's reviews in a staggered grid, merging Rotten Tomatoes reviews with Trakt
 * comments. Rotten Tomatoes entries are always sorted ahead of comments. The movie and its cached
 * review list come from the host MovieProfileActivity, and setupViews builds the list, filters and
 * comment sheet before the first load. A row of filter chips switches the Trakt sort between
 * popular and recent and forces a reload. loadGeneration and pendingRequests let the one or two
 * concurrent API callbacks tell whether they are stale and when loading is over. A floating button
 * opens a sheet for posting a Trakt comment, which is then inserted at the top of the list.
 */
package com.norronix.movieprofile;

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

import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.adapters.ReviewsAdapter;
import com.norronix.components.CustomFloatingActionButton;
import com.norronix.events.ListEvents;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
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

/**
 * Description : ReviewsFragment Class that extends MovieProfileTabFragment. Implements
 * SwipeRefreshLayout.OnRefreshListener.
 */
public class ReviewsFragment extends MovieProfileTabFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private TextView noResultsView;
    private ReviewsAdapter adapter;
    private Movie movie = new Movie();
    private List<Review> reviews = new ArrayList<>();
    /**
     * True from the start of a fetch until its last callback runs; updateVisibility uses it to
     * choose between the spinner and the empty or filled list.
     */
    private boolean loading = false;
    /**
     * Bumped on every fetch that is actually started; each callback compares it with the value it
     * captured and ignores its result when a newer fetch has begun.
     */
    private int loadGeneration = 0;
    /**
     * Number of callbacks still expected for the current fetch, either 1 or 2.
     */
    private int pendingRequests = 0;
    private LinearLayout filterWrapper;
    private HorizontalScrollView filterScrollView;
    /**
     * The order of entries here is the order of the filter chips that updateFilters draws.
     */
    private List<ReviewSortOrder> sortOrders = new ArrayList<>();
    private ReviewSortOrder sortOrder;

    private AppCompatEditText commentInput;
    private AppCompatButton postButton;
    private AppCompatCheckBox spoilerCheckBox;
    private CustomFloatingActionButton commentFab;
    private View writeCommentFab;
    /**
     * Rebuilt by each setThemeColor call, so any code that keeps a reference to it may end up
     * holding an old instance.
     */
    private com.gordonwong.materialsheetfab.MaterialSheetFab materialSheet;
    /**
     * Kept in a field so setThemeColor can attach it again to each new materialSheet.
     */
    private com.gordonwong.materialsheetfab.MaterialSheetFabEventListener sheetEventListener;
    /**
     * Starts at 0 until setThemeColor runs with a view present; the filter chip tints are derived
     * from it.
     */
    private int themeColor;


    public ReviewsFragment() {

    }

    public static ReviewsFragment newInstance() {
        ReviewsFragment fragment = new ReviewsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.reviews_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onActivityCreated under the same key, so the two strings must match.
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
        // All setup happens only when the host is a MovieProfileActivity; with any other host the
        // views stay unwired and no load is started.
        if (activity instanceof MovieProfileActivity) {
            movie = ((MovieProfileActivity) activity).getMovie();
            reviews = movie.getReviews();
            sortOrders.add(ReviewSortOrder.POPULAR);
            sortOrders.add(ReviewSortOrder.RECENT);
            sortOrder = ReviewSortOrder.POPULAR;

            setupViews();

            // This runs after setupViews because setThemeColor returns early without a view, and
            // it needs the widgets that setupViews looks up.
            if (savedInstanceState != null && savedInstanceState.containsKey("theme color")) {
                setThemeColor(savedInstanceState.getInt("theme color"));
            }

        }
    }

    private void setupViews() {
        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);
        if (Prefs.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        postButton = (AppCompatButton) view.findViewById(R.id.post_comment_button);
        spoilerCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_spoiler);
        commentInput = (AppCompatEditText) view.findViewById(R.id.input_comment);

        filterWrapper = (LinearLayout) view.findViewById(R.id.filter_wrapper);
        filterScrollView = (HorizontalScrollView) view.findViewById(R.id.sv_filter_wrapper);

        if (Prefs.isThemeAmoled(MovieMateApp.getAppContext())) {
            filterWrapper.setBackgroundColor(Color.BLACK);
        }

        // Column count comes from a different integer resource in landscape than in portrait, so
        // rotating can change the grid width.
        int columns = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? activity
                .getResources().getInteger(R.integer.number_columns_land) : activity
                .getResources().getInteger(R.integer.number_columns);

        layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        adapter = new ReviewsAdapter(activity, recyclerView, layoutManager);
        adapter.setMovie(movie);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEnabled(false);

        commentFab = (CustomFloatingActionButton) view.findViewById(R.id.fabComment);

        int color;
        if (activity != null && activity instanceof MovieProfileActivity) {
            color = ((MovieProfileActivity) activity).getThemeColor();
        } else {
            color = ThemeUtils.getThemeColor(activity);
        }

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        // Starts disabled; commentTextWatcher enables it once the input is long enough.
        postButton.setEnabled(false);
        commentInput.addTextChangedListener(commentTextWatcher);

        writeCommentFab = view.findViewById(R.id.fab_sheet_write_comment);
        if (Prefs.isThemeAmoled(activity)) {
            writeCommentFab.setBackgroundColor(Color.BLACK);
        }
        // Consume touches so they do not reach the views below the sheet
        writeCommentFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The width is set inside post() so that the list has been laid out and getWidth returns
        // its real size. For example, a list 1200 px wide with 50 dp equal to 100 px gives a sheet
        // 1100 px wide.
        if (AppUtils.isTablet()) {
            recyclerView.post(new Runnable() {
                public void run() {
                    ViewGroup.LayoutParams layoutParams = writeCommentFab.getLayoutParams();
                    layoutParams.width = recyclerView.getWidth()
                            - (int) AppUtils.convertDpToPixel(activity, 50);
                    writeCommentFab.setLayoutParams(layoutParams);
                }
            });
        }
        // setThemeColor is what creates materialSheet, so it must run before materialSheet.setEventListener(...)
        // below; otherwise that call has nothing to register on.
        setThemeColor(color);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), (int) AppUtils.convertDpToPixel(activity, 80));

        if (Prefs.isThemeAmoled(activity)) {
            recyclerView.setBackgroundColor(Color.BLACK);
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(activity, MovieMateApp.
                    resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)));
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(activity));

        // The first call shows any reviews the movie already carries. loadReviews(false) then hits
        // the network only when that list is empty, a load is not already running and an IMDb id
        // exists.
        refreshReviews();
        loadReviews(false);

        // The listener is added only when the activity has an app bar with this id.
        AppBarLayout appbarLayout = (AppBarLayout) activity.findViewById(R.id.appbar);
        if (appbarLayout != null && activity instanceof MovieProfileActivity) {
            appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // With the app bar fully collapsed (|offset| at or past its scroll range) the
                    // comment button is shown, otherwise hidden. Neither happens while
                    // materialSheet.isSheetVisible() is true.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        if (materialSheet != null && commentFab.getVisibility() != View.VISIBLE && !materialSheet.isSheetVisible()) {
                            commentFab.show();
                        }
                    } else {
                        if (materialSheet != null && !materialSheet.isSheetVisible())
                            commentFab.hide();
                    }
                }
            });
        }

        sheetEventListener = new com.gordonwong.materialsheetfab.MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                super.onShowSheet();
                // For users not signed in, the sheet is closed with hideSheet() and the Trakt join screen
                // opens.
                if (!MovieListManager.getInstance().isLoggedIn()) {
                    materialSheet.hideSheet();
                    Navigation.openJoinTrakt(activity);
                }
            }
        };
        materialSheet.setEventListener(sheetEventListener);

        // Draws the chips a second time; setThemeColor already drew them once with the current
        // themeColor.
        updateFilters();
    }

    private void loadReviews(boolean forceLoad) {
        // A non-forced call returns early when a load is running, the movie has no IMDb id, or
        // reviews are already held, and it only refreshes visibility. A forced call always
        // restarts.
        if (!forceLoad && (loading || TextUtils.isEmpty(movie.getIds().getImdb()) || !reviews.isEmpty())) {
            updateVisibility();
            return;
        }
        if (activity == null) return;
        // Cleared before the requests start, so results from both sources are appended to an empty
        // list.
        reviews.clear();
        final int generation = ++loadGeneration;
        // An id of 0 or below means only the Trakt request goes out, so 1 callback is expected.
        // Otherwise both requests go out and 2 are expected. Each callback decrements the count,
        // and loading turns false when it reaches 0.
        pendingRequests = movie.getRottenTomatoesID() > 0 ? 2 : 1;

        loading = true;
        updateVisibility();
        // Rotten Tomatoes is queried only for an id above 0; Trakt comments are always requested.
        // loading is cleared when the last callback finishes.
        if (movie.getRottenTomatoesID() > 0) {

            RottenTomatoesApi.getInstance().getReviews(movie.getRottenTomatoesID(),
                    new RottenTomatoesApi.ApiResultCallback<List<RottenTomatoesReview>>() {
                        @Override
                        public void onResult(Response response, boolean result, List<RottenTomatoesReview> data) {
                            handleRottenTomatoesResult(response, result, data);
                        }

                        public void handleRottenTomatoesResult(Response response, boolean result, List<RottenTomatoesReview> data) {
                            // Example: two swipe refreshes in a row raise loadGeneration from 1 to
                            // 2. The first fetch's callbacks still hold 1, so they return without
                            // appending into the newer list.
                            if (generation != loadGeneration) return;
                            // Decremented whether the request succeeded or not, so a failed source
                            // still lets loading finish.
                            loading = --pendingRequests > 0;
                            if (result) {
                                // The merged list is also stored on the host's movie, so it is
                                // already filled on later non-forced loads.
                                reviews.addAll(data);
                                ((MovieProfileActivity) activity).getMovie().setReviews(reviews);
                            }
                            // The list is redrawn after each callback, so whichever source answers
                            // first appears without waiting for the other.
                            refreshReviews();
                        }

                    });
        }

        // RECENT maps to NEWEST; any other order, so POPULAR, maps to LIKES.
        TraktApi.getInstance().getComments(movie, (sortOrder == ReviewSortOrder.RECENT)
                ? Values.COMMENTS_SORT.NEWEST : Values.COMMENTS_SORT.LIKES,
                new TraktApi.ApiResultCallback<List<Comment>>() {
                    @Override
                    public void onResult(Response response, boolean result, List<Comment> data) {
                        handleTraktResult(response, result, data);
                    }

                    public void handleTraktResult(Response response, boolean result, List<Comment> data) {
                        if (generation != loadGeneration) return;
                        loading = --pendingRequests > 0;
                        if (result) {
                            reviews.addAll(data);
                            ((MovieProfileActivity) activity).getMovie().setReviews(reviews);
                        }
                        refreshReviews();
                    }
                });
    }

    private void updateVisibility() {
        // While loading, the list stays visible only if it already has entries. The empty-results
        // text is always hidden and the spinner is turned on.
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
        } else {
            // Once loading is done, exactly one of the list and the empty-results text is visible,
            // and the spinner is turned off.
            if (reviews.isEmpty()) {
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
    }

    /**
     * Called from both setupViews and setThemeColor; it removes and re-inflates every chip each
     * time, so the tints follow the current themeColor without piling up duplicates.
     */
    private void updateFilters() {
        if (filterWrapper == null) return;
        if (sortOrders.isEmpty()) {
            filterWrapper.setVisibility(View.GONE);
            filterScrollView.setVisibility(View.GONE);
        } else {
            filterWrapper.removeAllViews();

            filterWrapper.setVisibility(View.VISIBLE);
            filterScrollView.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            for (ReviewSortOrder sortOrderItem : sortOrders) {


                // ColorStateList uses the first row that matches. An unselected chip gets
                // themeColor with alpha 200 on the white theme or 30 otherwise, out of 255. The
                // empty row catches everything else, meaning a selected chip, and gives it the
                // full themeColor.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_selected},
                        new int[]{}
                };

                int[] colors = new int[]{
                        ColorUtils.setAlphaComponent(themeColor, Prefs.isThemeWhite(activity)
                                ? 200 : 30),
                        themeColor
                };
                ColorStateList backgroundColor = new ColorStateList(states, colors);

                AppCompatTextView filterTextView = (AppCompatTextView)
                        inflater.inflate(R.layout.top_filter, filterWrapper, false);
                filterTextView.setSupportBackgroundTintList(backgroundColor);
                filterTextView.setText(activity.getString(sortOrderItem.getLabelResId()));
                // The chip matching the current sortOrder starts out selected and bold.
                filterTextView.setSelected(sortOrderItem == sortOrder);
                filterTextView.setTypeface(filterTextView.getTypeface(), filterTextView.isSelected() ? Typeface.BOLD : Typeface.NORMAL);

                filterWrapper.addView(filterTextView);

                filterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip is cleared first, then only the tapped one is marked selected
                        // and bold, so exactly one chip is selected after the tap.
                        for (int i = 0; i < filterWrapper.getChildCount(); i++) {
                            View filterChild = filterWrapper.getChildAt(i);
                            filterChild.setSelected(false);
                            if (filterChild instanceof TextView) {
                                ((TextView) filterChild).setTypeface(Typeface.DEFAULT);
                            }
                        }
                        v.setSelected(true);
                        if (v instanceof TextView) {
                            ((TextView) v).setTypeface(((TextView) v)
                                    .getTypeface(), Typeface.BOLD);
                        }
                        // The sort order is recovered from the chip's visible label, not from the
                        // enum, so the label text is the link between the two.
                        processFilterClick(v instanceof TextView
                                ? ((TextView) v).getText().toString() : "");
                    }
                });
            }
        }

    }

    private void processFilterClick(String filter) {
        // fromLabel returns null for text that matches no label. Tapping the chip that is already
        // active changes nothing; only a real change forces a reload.
        ReviewSortOrder selectedSortOrder = ReviewSortOrder.fromLabel(activity, filter);
        if (selectedSortOrder != sortOrder && selectedSortOrder != null) {
            sortOrder = selectedSortOrder;
            loadReviews(true);
        }
    }

    private void refreshReviews() {
        showReviews(false);
    }

    /**
     * scrollToTop is true only after a comment has been posted; refreshReviews passes false.
     */
    private void showReviews(final boolean scrollToTop) {

        updateVisibility();

        // Rotten Tomatoes reviews are listed before Trakt comments
        Collections.sort(reviews, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareReviews((Review) o1, (Review) o2);
            }

            public int compareReviews(Review r1, Review r2) {
                if (r1 instanceof RottenTomatoesReview && r2 instanceof Comment) {
                    return -1;
                }
                if (r2 instanceof RottenTomatoesReview && r1 instanceof Comment) {
                    return 1;
                }
                return 0;
            }
        });

        // The adapter update is posted to the list's queue, so it runs after the visibility
        // changes made above.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setReviews(reviews);
                if (scrollToTop) {
                    // The list scrolls to the Trakt header found by the adapter, and does not
                    // scroll when the adapter returns AppConstants.noRequestCode.
                    int position = adapter.findTraktHeaderPosition();
                    if (position != AppConstants.noRequestCode) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
            }
        });


    }

    @Override
    public void onRefresh() {
        // A swipe always forces a reload, which clears the list and queries both sources again.
        loadReviews(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.MovieUpdateEvent event) {
        // Only an update for this movie is handled. The reload is forced when the Rotten Tomatoes
        // id or the IMDb id changed, because either changes which requests are made. Otherwise the
        // non-forced rules in loadReviews apply.
        if (activity != null && movie.equals(event.movie)) {
            boolean forceLoad = event.movie.getRottenTomatoesID() != movie.getRottenTomatoesID()
                    || (!TextUtils.equals(event.movie.getIds().getImdb(), movie.getIds().getImdb()));
            movie = event.movie;
            adapter.setMovie(movie);
            loadReviews(forceLoad);
        }
    }

    // Posting is only enabled for comments longer than 20 characters
    private TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (postButton != null) {
                // More than 20 characters are needed: 20 keeps the button disabled, 21 enables it.
                postButton.setEnabled(s.toString().length() > 20);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void postComment() {
        if (activity == null || view == null) return;
        // The button wrapper and the sheet are hidden while the post is in flight. The indefinite
        // snackbar below stays up until the callback dismisses it.
        final View fabCommentWrapper = view.findViewById(R.id.fab_comment_wrapper);

        if (fabCommentWrapper != null) {
            fabCommentWrapper.setVisibility(View.GONE);
        }

        materialSheet.hideSheet();

        final Snackbar postingSnackbar = Snackbar.make(view, activity.getString(R.string.trakt_comments_posting_comment), Snackbar.LENGTH_INDEFINITE);
        postingSnackbar.show();
        TraktApi.getInstance().postComment(movie, commentInput.getText().toString(),
                spoilerCheckBox.isChecked(), new TraktApi.ApiResultCallback<Comment>() {
                    @Override
                    public void onResult(Response response, boolean result, Comment comment) {
                        handlePostResult(response, result, comment);
                    }

                    public void handlePostResult(Response response, final boolean result, final Comment comment) {
                        // If the fragment lost its view or activity before the response came back,
                        // nothing is touched, and the posting snackbar and hidden wrapper are left
                        // as they are.
                        if (view == null || activity == null) {
                            return;
                        }
                        postingSnackbar.dismiss();
                        Snackbar snackbar;
                        if (result) {
                            // On success the input is cleared and the returned comment gets the
                            // signed-in user, when the settings have one, plus the movie's user
                            // rating. It is then placed at index 0 and stored on the host movie.
                            // After showReviews sorts, it still sits first among the comments,
                            // because the sort is stable.
                            commentInput.setText("");
                            snackbar = Snackbar.make(view, activity.getString(R.string.sucess),
                                    Snackbar.LENGTH_SHORT);
                            if (MovieListManager.getInstance().getSettings() != null &&
                                    MovieListManager.getInstance().getSettings().getUser() != null) {
                                comment.setUser(MovieListManager.getInstance().getSettings().getUser());
                            }

                            comment.setUserRating(movie.getUserRating());
                            reviews.add(0, comment);
                            ((MovieProfileActivity) activity).getMovie().setReviews(reviews);
                            showReviews(true);
                        } else {
                            snackbar = Snackbar.make(view, activity.getString(R.string.error),
                                    Snackbar.LENGTH_SHORT);
                        }
                        // The hidden button wrapper comes back only when the result snackbar is
                        // dismissed, after both success and failure.
                        snackbar.setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                if (view != null && fabCommentWrapper != null) {
                                    fabCommentWrapper.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        snackbar.show();
                    }
                });
    }

    @Override
    public void setThemeColor(int themeColor) {
        // Returns before storing the color, so a call made before the view exists leaves
        // themeColor unchanged.
        if (activity == null || view == null)
            return;
        this.themeColor = themeColor;
        // The first matching row wins: an enabled view gets themeColor and a disabled one gets the
        // theme's disabled button color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                themeColor,
                ContextCompat.getColor(activity, Prefs.isThemeWhite(activity) ? R.color.button_disable : R.color.button_disable_dark),
                themeColor,
                themeColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        commentFab.setBackgroundTintList(ColorStateList.valueOf(themeColor));

        postButton.setSupportBackgroundTintList(colorStateList);
        commentInput.setSupportBackgroundTintList(colorStateList);

        View scrim = view.findViewById(R.id.overlay_write_comment);
        // materialSheet is rebuilt on every call so it picks up the current themeColor; the
        // listener created in setupViews is set again on each new instance.
        materialSheet = new com.gordonwong.materialsheetfab.MaterialSheetFab<>(commentFab,
                writeCommentFab, scrim,
                ContextCompat.getColor(activity, MovieMateApp
                        .resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)), themeColor);
        if (sheetEventListener != null) {
            materialSheet.setEventListener(sheetEventListener);
        }
        // The adapter receives the new accent color only if it has already been created.
        if (adapter != null) {
            adapter.setAccentColor(this.themeColor);
        }

        // The chips are redrawn so their tints use the color just stored.
        updateFilters();
    }

    @Override
    public boolean handleBackPress() {
        // The back press is consumed only while materialSheet.isSheetVisible() is true; hideSheet() is called instead
        // of leaving the screen.
        if (materialSheet != null && materialSheet.isSheetVisible()) {
            materialSheet.hideSheet();
            // Returning true tells the caller the back press was used to close the sheet.
            return true;
        }
        return false;
    }

    /**
     * Each label string is used both as chip text and, through fromLabel, as the key that maps a
     * tapped chip back to its order.
     */
    public enum ReviewSortOrder {
        POPULAR(R.string.top_filter_popular),
        RECENT(R.string.top_filter_recent);

        private int labelRes;

        ReviewSortOrder(int labelRes) {
            this.labelRes = labelRes;
        }

        public int getLabelResId() {
            // Returns the stored resource id when it is positive, otherwise 0.
            return labelRes > 0 ? labelRes : 0;
        }

        /**
         * Compares the label with the localized strings, so it only matches text produced by
         * getString in the same locale. The empty string passed for a non-TextView chip yields
         * null.
         */
        public static ReviewSortOrder fromLabel(Context context, String label) {
            if (context.getString(R.string.top_filter_popular).equals(label)) {
                return POPULAR;
            } else if (context.getString(R.string.top_filter_recent).equals(label)) {
                return RECENT;
            }
            return null;
        }
    }
}
