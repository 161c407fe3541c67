/*
 * Shows a pager of top movie lists under a collapsing toolbar, with one page per entry from the
 * MovieListManager singleton. Choosing a page retitles the header, reloads its backdrop and
 * refreshes the watched-progress bar. When the tint preference is on, a Palette from the backdrop
 * picks a new scrim color. animateScrim fades that color into the toolbar, the status bar, the
 * progress strip and the task description. EventBus events for view mode, list updates and list
 * selection feed back into the adapter and the progress bar.
 */
package com.norronix.charts;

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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.HitBuilders;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.userlists.UserListFragment;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartsActivity extends ThemedBaseActivity implements ViewPager.OnPageChangeListener{

    private Toolbar toolbar;
    private ViewPager viewPager;
    private ChartsPagerAdapter adapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView backdrop;

    /**
     * The scrim color shown now, rewritten on every animation frame so the next animateScrim
     * starts from wherever the last one stopped; 0 means no color has been set yet.
     */
    private int scrimColor;

    private LinearLayout progressWrapper;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView totalText;

    /**
     * Page to open on, taken from the "page" extra; it stays 0 when the extra is absent.
     */
    private int startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above the status bar is made transparent and non-translucent, leaving its
        // area to the collapsing toolbar's status-bar scrim that animateScrim colors.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.charts_activity);

        // Views are only wired up when the inherited activity reference is set, and every later
        // step relies on the fields filled in setupViews.
        if(activity != null) {

            if (getIntent() != null && getIntent().hasExtra("page")) {
                startPage = getIntent().getExtras().getInt("page", 0);
            }

            setupViews();

        }
    }

    private void setupViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressWrapper = (LinearLayout) findViewById(R.id.ll_progress_wrapper);
        progressBar = (ProgressBar) findViewById(R.id.progressBarWatched);
        progressText = (TextView) findViewById(R.id.myProgress);
        totalText = (TextView) findViewById(R.id.totalProgress);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ChartsPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(adapter);
        // The page listener is added only after the start page is set, so the initial selection
        // raises no onPageSelected; refreshHeader below handles the first page instead.
        viewPager.setCurrentItem(startPage);
        viewPager.addOnPageChangeListener(this);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // animateScrim reads collapsingToolbar, progressWrapper and progressBar, so they must
        // already be found here; starting from the theme color, it animates theme to theme and
        // simply applies that color.
        scrimColor = ThemeUtils.getThemeColor(activity);
        animateScrim(scrimColor);
        backdrop = (ImageView) findViewById(R.id.backdrop);

        // backdrop has to be assigned above because refreshHeader ends in loadBackdrop, which
        // loads into it.
        refreshHeader();

        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    /**
     * Uses the current pager position as an index into the top lists to set the toolbar title and
     * send an analytics event with that title, then always loads the backdrop, even when the lists
     * are empty.
     */
    private void refreshHeader(){
        if(collapsingToolbar != null && adapter != null){
            int pos = viewPager.getCurrentItem();
            if (!MovieListManager.getInstance().getTopLists().isEmpty()) {
                String title = MovieListManager.getInstance().getTopLists().get(pos).getTitle();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Top list")
                        .setAction(title)
                        .build());
                collapsingToolbar.setTitle(title);
                // Titles longer than 18 characters get the smaller expanded style, so a
                // 20-character title uses ExpandedAppBarSmallText and an 18-character one keeps
                // the medium style.
                if (title.length() > 18) {
                    //smaller text if extra space is needed
                    collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarSmallText);
                } else {
                    collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarMediumText);
                }
            }
        }
        loadBackdrop();
    }

    /**
     * Shows "visible of total" for the current page when it holds a UserListFragment, hides the
     * strip when the fragment reports noRequestCode, and swallows any exception so a page that
     * isn't ready leaves the bar unchanged.
     */
    private void updateProgress(){
        try {
            if (adapter != null) {
                // instantiateItem on a FragmentStatePagerAdapter returns the fragment already held
                // for that position, creating it only if it is absent, which makes this a lookup
                // of the visible page.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment != null) {
                    if (fragment instanceof UserListFragment) {
                        //show progress
                        UserListFragment userListFragment = (UserListFragment) fragment;
                        int visibleCount = userListFragment.getVisibleMovieCount();
                        if (visibleCount == AppConstants.noRequestCode) {
                            //hide progress
                            progressWrapper.setVisibility(View.GONE);
                        } else {
                            // With 12 visible movies out of 250, the texts read "12 " and " 250",
                            // and the bar gets max 250 and progress 12.
                            progressText.setText(String.valueOf(visibleCount) + " ");
                            totalText.setText(" " + String.valueOf(userListFragment.getMovies().size()));
                            progressBar.setMax(userListFragment.getMovies().size());
                            progressBar.setProgress(visibleCount);
                            progressWrapper.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }catch (Exception ex){
            // ignore
        }
    }


    private void loadBackdrop() {

        int pos = viewPager.getCurrentItem();

        String backdropUrl = null;
        if (!MovieListManager.getInstance().getTopLists().isEmpty()) {
            backdropUrl = MovieListManager.getInstance().getTopLists().get(pos).getBackdrop();
        }

        if (!TextUtils.isEmpty(backdropUrl)) {
            Picasso.with(activity).load(backdropUrl)
                    .placeholder(R.drawable.fanart_dark)
                    .error(R.drawable.fanart_dark)
                    .into(backdrop, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            if (activity == null) return;
                            // Without the tint preference the scrim stays as it is, and no palette
                            // is built.
                            if (!Prefs.isTintActionBar(activity)) return;
                            try {
                                Palette.from(((BitmapDrawable) backdrop.getDrawable()).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        if (palette == null || activity == null) return;
                                        int themeColor = ThemeUtils.getThemeColor(activity);
                                        int scrimColor = palette.getDarkVibrantColor(themeColor);
                                        // getDarkVibrantColor returns the theme color as its
                                        // default, so a match falls back to the muted swatch,
                                        // which itself defaults to the theme color again.
                                        if (scrimColor == themeColor) {
                                            scrimColor = palette.getMutedColor(themeColor);
                                        }

                                        animateScrim(scrimColor);

                                    }
                                });
                            } catch (Exception ex) {
                                // ignore
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                        }
                    });
        } else {
            backdrop.setImageResource(R.drawable.fanart_dark);
        }
    }

    /**
     * Animates the scrim over 400 ms from the current scrimColor to the new one, and each frame
     * writes the toolbar scrim, the status-bar scrim, the progress strip background, the progress
     * fill and the task-description color.
     */
    private void animateScrim(int newScrimColor) {
        if (collapsingToolbar != null) {
            // When no color has been set yet, the animation runs from the new color to itself,
            // applying it without a visible fade.
            if (scrimColor == 0) scrimColor = newScrimColor;
            int previousScrimColor = scrimColor;
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), previousScrimColor, newScrimColor);
            colorAnimation.setDuration(400);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (activity == null) return;
                    scrimColor = (int) animator.getAnimatedValue();
                    collapsingToolbar.setContentScrimColor(scrimColor);
                    // The status-bar scrim uses the frame color through adjustBrightness with 60,
                    // and the progress fill below uses the same call with 200.
                    collapsingToolbar.setStatusBarScrimColor(ThemeUtils.adjustBrightness(scrimColor, 60));
                    progressWrapper.setBackgroundColor(scrimColor);
                    // Tints layer 1 of the progress drawable; a drawable that is not a
                    // LayerDrawable, or has no such layer, throws, and the frame skips only this
                    // step.
                    try {
                        ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(1)
                                .setColorFilter(ThemeUtils.adjustBrightness(scrimColor, 200), PorterDuff.Mode.SRC_IN);
                    } catch (Exception ex) {
                        //ignore
                    }

                    ThemeUtils.setTaskDescriptionColor(activity, scrimColor);
                }

            });
            colorAnimation.start();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(activity == null){
            return false;
        }
        // The icon shows the mode a tap switches to: in grid mode it offers the list view, and
        // otherwise the grid view.
        menu.add("List View <-> Grid View").setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null title is replaced with an empty one so the equals check below can't hit null.
        if(TextUtils.isEmpty(item.getTitle())){
            item.setTitle("");
        }

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The menu item is identified by its title, so this string must match the one added in
        // onCreateOptionsMenu; the preference is flipped, the icon swapped and a
        // ViewModeChangedEvent posted.
        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean grid = Prefs.isGridModeMain(activity);
            if (grid) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            Prefs.setGridModeMain(activity, !grid);
            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());
            return true;
        } else {
            // Any other item is reported as handled without acting.
            return true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event){
        if(adapter != null) {
            // The adapter returns POSITION_NONE, so this rebuilds every page's fragment in the new
            // view mode.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A new page needs its own title, backdrop, analytics event and progress figures.
        refreshHeader();
        updateProgress();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Empties the singleton's lists-by-key map when this screen is destroyed.
        MovieListManager.getInstance().getMovieListsByKey().clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes the progress strip each time the screen returns to the foreground.
        updateProgress();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListUpdatedEvent event){
        updateProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListSelectedEvent event){
        if (!MovieListManager.getInstance().getTopLists().isEmpty()) {
            String slug = MovieListManager.getInstance().getTopLists().get(viewPager.getCurrentItem()).getSlug();

            // Only a selection on the list shown in the current page updates the progress bar.
            if (event.slug.equals(slug)) {
                updateProgress();
            }
        }
    }


}
