/*
 * Shows a collapsing-toolbar screen with a swipeable pager of the top lists held in
 * MovieRepository, with pages built by TopListsPagerAdapter. Opening a page, at start-up or by
 * swipe, sets the toolbar title, sends an analytics event, loads that list's backdrop and
 * refreshes the watched-progress strip from the page's UserListFragment. The scrim color is shared
 * state: each animation frame writes it, so the toolbar, status bar, progress strip and task color
 * all follow one value, and a new animation starts from the color currently shown. Subscriber
 * methods rebuild the pages on Filler events and refresh progress on MovieItem events and on
 * TextHolder events that match the current list.
 */
package com.dortavan.toplist;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c.a.e;
import com.c.a.t;
import com.google.android.gms.analytics.HitBuilders;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.MovieRepository;
import com.dortavan.events.DisplayEvents.Filler;
import com.dortavan.events.ListEvents.MovieItem;
import com.dortavan.events.ListEvents.TextHolder;
import com.dortavan.lists.UserListFragment;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartsActivity2 extends BaseTransparentActivity implements ViewPager.OnPageChangeListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TopListsPagerAdapter adapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView backdrop;

    /**
     * Current scrim color, where 0 means not yet set; every animation frame overwrites it.
     */
    private int scrimColor;
    /**
     * Page to open first, taken from the "page" intent extra; stays 0 when the extra is absent.
     */
    private int pageIndex;

    private LinearLayout progressWrapper;
    private ProgressBar progressBar;
    private TextView myProgressText;
    private TextView totalProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is made transparent, leaving its color to the
        // collapsing toolbar's status-bar scrim set in animateScrim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.charts_activity);

        // Stops before any view setup when the inherited activity reference is null, leaving
        // adapter and all view fields unset.
        if (activity == null) {
            return;
        }

        if (getIntent() != null && getIntent().hasExtra("page")) {
            pageIndex = getIntent().getExtras().getInt("page", 0);
        }

        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressWrapper = (LinearLayout) findViewById(R.id.ll_progress_wrapper);
        progressBar = (ProgressBar) findViewById(R.id.progressBarWatched);
        myProgressText = (TextView) findViewById(R.id.myProgress);
        totalProgressText = (TextView) findViewById(R.id.totalProgress);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new TopListsPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(adapter);
        // setCurrentItem comes after setAdapter because the pager cannot move to a page before it
        // has an adapter.
        viewPager.setCurrentItem(pageIndex);
        // The listener is added after the initial page is set, so onPageSelected does not fire for
        // it; initViews calls updateHeader itself instead.
        viewPager.addOnPageChangeListener(this);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Starts from the theme color, so the first animation runs from that color to itself and
        // paints the scrim, status bar and progress strip before any backdrop palette is known.
        scrimColor = ThemeColors.getThemeColor(activity);
        animateScrim(scrimColor);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        updateHeader();

        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    /**
     * The title step is skipped when the repository has no lists, but loadBackdrop still runs so
     * the placeholder image gets set.
     */
    private void updateHeader() {
        if (collapsingToolbar != null && adapter != null && !MovieRepository.getInstance().getTopLists().isEmpty()) {
            int position = viewPager.getCurrentItem();
            String listName = MovieRepository.getInstance().getTopLists().get(position).getTitle();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Top list")
                    .setAction(listName)
                    .build());
            collapsingToolbar.setTitle(listName);
            // Titles of 19 or more characters get the smaller expanded style; an 18-character
            // title keeps the medium one.
            if (listName.length() > 18)
                collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarSmallText);
            else
                collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarMediumText);
        }
        loadBackdrop();
    }

    /**
     * Asks the adapter for the fragment at the current position, which instantiateItem returns
     * from what it already holds when that page exists. Any exception on the way is swallowed and
     * leaves the strip as it was.
     */
    private void refreshProgress() {
        try {
            if (adapter != null) {
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment != null && fragment instanceof UserListFragment) {
                    UserListFragment userFragment = (UserListFragment) fragment;
                    int watchedCount = userFragment.getProgress();
                    // A count equal to AppConstants.noRequestCode hides the strip. Otherwise, for
                    // example, 3 watched out of 10 movies shows "3 " and " 10" and gives the bar a
                    // max of 10 and a progress of 3.
                    if (watchedCount == AppConstants.noRequestCode) {
                        progressWrapper.setVisibility(View.GONE);
                    } else {
                        myProgressText.setText(watchedCount + " ");
                        totalProgressText.setText(" " + userFragment.getMovies().size());
                        progressBar.setMax(userFragment.getMovies().size());
                        progressBar.setProgress(watchedCount);
                        progressWrapper.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With no lists or an empty backdrop URL for the current list, fanart_dark is shown directly.
     */
    private void loadBackdrop() {
        final int position = viewPager.getCurrentItem();
        String backdropUrl = null;
        if (!MovieRepository.getInstance().getTopLists().isEmpty()) {
            backdropUrl = MovieRepository.getInstance().getTopLists().get(position).getBackdrop();
        }
        if (!TextUtils.isEmpty(backdropUrl)) {
            // fanart_dark is passed to both a(int) and b(int) of the chain. The callback's a()
            // then tints the scrim from the image now in the backdrop view, but only when the
            // tint-action-bar preference is on.
            t.a(activity).a(backdropUrl).a(R.drawable.fanart_dark).b(R.drawable.fanart_dark).a(backdrop, new e.a_2() {
                @Override
                public void a() {
                    super.a();

                    if (activity != null && AppPreferences.isTintActionBar(activity)) {
                        try {
                            // If the view holds a drawable that is not a BitmapDrawable, the cast
                            // throws, the catch skips tinting, and the scrim keeps its color.
                            Palette.from(((BitmapDrawable) backdrop.getDrawable()).getBitmap())
                                    .generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            if (palette != null && activity != null) {
                                                int defaultColor = ThemeColors.getThemeColor(activity);
                                                // The dark vibrant swatch is preferred. If it yields
                                                // the default, because there is no such swatch or it
                                                // has the same color, the muted swatch is tried,
                                                // again falling back to the theme color.
                                                int vibrantColor = palette.getDarkVibrantColor(defaultColor);
                                                if (vibrantColor == defaultColor) {
                                                    vibrantColor = palette.getMutedColor(defaultColor);
                                                }
                                                animateScrim(vibrantColor);
                                            }
                                        }
                                    });
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void b() {
                    super.b();
                }
            });
        } else {
            backdrop.setImageResource(R.drawable.fanart_dark);
        }
    }

    /**
     * Runs a 400 ms ARGB interpolation from the current scrimColor to toColor; without a
     * collapsing toolbar nothing happens.
     */
    private void animateScrim(int toColor) {
        if (collapsingToolbar != null) {
            // Store scrim color
            if (scrimColor == 0) {
                // Color 0 is transparent black, so an unset scrimColor is replaced with the target
                // and the animation starts and ends on toColor instead of fading in from
                // transparent.
                scrimColor = toColor;
            }
            // Create a ValueAnimator to transition from the current color to the new color
            int colorFrom = scrimColor;
            int colorTo = toColor;
            final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (activity != null) {
                        // Update the CollapsingToolbarLayout's Scrim Color
                        scrimColor = (int) animator.getAnimatedValue();
                        collapsingToolbar.setContentScrimColor(scrimColor);
                        // The status-bar scrim passes scrimColor through
                        // ThemeColors.adjustBrightness with 60, and the progress layer below uses
                        // the same helper with 200, so both follow the same base color.
                        collapsingToolbar.setStatusBarScrimColor(ThemeColors.adjustBrightness(scrimColor, 60));
                        progressWrapper.setBackgroundColor(scrimColor);
                        try {
                            // Assumes the bar's progress drawable is a LayerDrawable with a layer
                            // at index 1; otherwise the exception is caught and only this tint is
                            // skipped.
                            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
                            progressDrawable.getDrawable(1).setColorFilter(ThemeColors.adjustBrightness(scrimColor,200), PorterDuff.Mode.SRC_IN);
                        } catch (Exception ignored) {
                        }

                        ThemeColors.setTaskDescriptionColor(activity, scrimColor);
                    }
                }
            });

            animator.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }

        // The icon shows the mode the toggle switches to: grid mode shows the list icon, and list
        // mode shows the grid icon.
        boolean isGridMode = AppPreferences.isGridModeMain(activity);
        int iconRes = isGridMode ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark;
        // The item is added with only a title, so onOptionsItemSelected recognizes it by this
        // exact string rather than by id.
        menu.add("List View <-> Grid View")
                .setIcon(iconRes)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null or empty title becomes "", so the equals check below never runs on null.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean isGridMode = AppPreferences.isGridModeMain(activity);
            // Flips the stored grid-mode preference, swaps the icon to the opposite mode, then
            // passes a new Filler to the default EventBus's c method.
            if (isGridMode) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            AppPreferences.setGridModeMain(activity, !isGridMode);
            EventBus.getDefault().c(new Filler());
            return true;
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Filler event) {
        // TopListsPagerAdapter.getItemPosition returns POSITION_NONE, so this call makes the pager
        // recreate every page from getItem.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieItem event) {
        refreshProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder event) {
        // Progress is refreshed only when the event text equals the slug of the list on the
        // current page; events for other lists are ignored.
        if (!MovieRepository.getInstance().getTopLists().isEmpty() && event.text.equals(MovieRepository.getInstance().getTopLists().get(viewPager.getCurrentItem()).getSlug())) {
            refreshProgress();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires for each page change after start-up; the initial page is handled in initViews.
        updateHeader();
        refreshProgress();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        MovieRepository.getInstance().getGenreMovies().clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes before super.onResume, so the strip shows the current fragment's count each
        // time the screen resumes.
        refreshProgress();
        super.onResume();
    }
}
