/*
 * Shows one movie's profile screen. onCreate builds the Movie from a saved-state or intent JSON
 * string, or from a bare IMDb or TMDB id. initViews then wires a collapsing app bar, a tabbed
 * detail pager, a trailer button and a sheet of list actions around that movie. Colour comes first
 * from the theme and again from a palette taken from the loaded poster; applyColor pushes it into
 * bars, buttons, the sheet and every DetailFragment page. EventBus handlers on the main thread
 * replace or refresh the movie and redraw whatever is still missing. An interstitial ad is
 * requested after a trailer launch and shown on the next onResume.
 */
package com.dortavan.cast;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.t;
import com.c.a.e.a_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.gordonwong.materialsheetfab.b_2;
import com.gordonwong.materialsheetfab.c_2;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.MovieApp;
import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.MovieWrappers;
import com.dortavan.gallery.PosterItem;
import com.dortavan.home.HomeActivity;
import com.dortavan.lists.UserListsManager;
import com.dortavan.rating.RatingDialog;
import com.dortavan.userlists.CustomListManager;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.dortavan.widget.AnimatedFab;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieProfileActivity2 extends BaseTransparentActivity implements ViewPager.OnPageChangeListener {

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView backdrop;
    private ImageView posterView;
    private TextView titleView;
    private TextView subtitleView;
    private View movieInfoWrapper;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DetailPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private FloatingActionButton trailerButton;
    private AnimatedFab moreButton;
    private b_2 materialSheet;
    private View colorBarInfoWrapper;
    private ImageView ratingIcon;
    private ImageView watchlistIcon;
    private ImageView watchedIcon;
    private ImageView collectionIcon;

    /**
     * Set true by the sheet listener's c() and a() and false by its d() and b(). While true, the
     * app-bar offset handler returns before it hides or shows any button.
     */
    private boolean sheetOpen;
    /**
     * True only when a fanart image was requested. It gates the backdrop click, the plain colour
     * fill in applyColor and the reload in the MovieHolder handler.
     */
    private boolean hasBackdrop;
    /**
     * False when only the placeholder was loaded, so a later MovieHolder event calls loadPoster
     * again.
     */
    private boolean hasPoster;

    private View adView;
    /**
     * Starts as an empty Movie, so members can be called even when no extra matched. It is
     * replaced by a parsed or id-only movie in onCreate and later by event payloads.
     */
    private Movie movie = new Movie();
    /**
     * Holds the last colour passed to applyColor, which is black under the AMOLED theme. It feeds
     * the backdrop placeholder and the external site links.
     */
    private int accentColor;

    private InterstitialAd mInterstitialAd;
    /**
     * The first time the bar collapses past three quarters, MovieUtils.updateAdVisibility runs.
     * Every later collapse only makes adView visible again.
     */
    private boolean adShown = false;


    /**
     * Stores the full movie as JSON under "movie". onCreate reads that key before any intent
     * extra, so a recreated screen gets the full movie back without needing an id lookup.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && movie != null){
            outState.putString("movie", movie.toJsonFullObject().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is cleared to transparent so the backdrop can draw
        // behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.movie_profile);

        // Holds the enter transition until the first pre-draw of the decor view. The listener
        // removes itself, so it fires only once, and it returns true so that frame still draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppPreferences.isAnimationsEnabled(activity)){
            postponeEnterTransition();
            final View decor = this.getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            decor.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startPostponedEnterTransition();
                            }
                            return true;
                        }
                    });
        }

        final Intent intent = getIntent();
        if (intent != null) {

            String imdbString = "";
            String tmdbString = "";
            // Starts at AppConstants.noRequestCode. The TMDB branch below is taken only when a
            // value above zero was read from the extras.
            int tmdb = AppConstants.noRequestCode;

            // Saved state wins over the intent. Among the extras, "movie" wins over "imdb", which
            // wins over "tmdb", and only the first key found is read.
            if (savedInstanceState != null && savedInstanceState.containsKey("movie")){
                tmdbString = savedInstanceState.getString("movie");
            }else {

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("movie")) {
                        tmdbString = extras.getString("movie");
                    } else if (extras.containsKey("imdb")) {
                        imdbString = extras.getString("imdb", "");
                    } else if (extras.containsKey("tmdb")) {
                        tmdb = extras.getInt("tmdb", 0);
                    }
                }
            }

            // A JSON string gives a full movie. An id alone gives a skeleton with just that id
            // set, and the MovieHolder handler replaces it when an event carrying an equal movie
            // arrives.
            if (!TextUtils.isEmpty(tmdbString)) {
                movie = new Movie();
                movie.fromJson(tmdbString);

            } else if (!TextUtils.isEmpty(imdbString)) {
                movie = new Movie();
                movie.getIds().setImdb(imdbString);

                TraktUpdatedManager.getInstance().onResume();

            } else if (tmdb > 0) {
                movie = new Movie();
                movie.getIds().setTmdb(tmdb);

                TraktUpdatedManager.getInstance().onResume();
            }

            if (movie == null){
                finish();
            }

            // initViews runs for every intent, including ones where no extra matched and movie is
            // still the empty default.
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {
        backdrop = (ImageView) findViewById(R.id.backdrop);
        posterView = (ImageView) findViewById(R.id.iv_poster_profile);
        colorBarInfoWrapper = findViewById(R.id.color_bar_info_wrapper);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        trailerButton = (FloatingActionButton) findViewById(R.id.fabTrailer);
        moreButton = (AnimatedFab) findViewById(R.id.fabMore);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        movieInfoWrapper = findViewById(R.id.movie_info_wrapper);
        ratingIcon = (ImageView) findViewById(R.id.iv_poster_rating);
        watchlistIcon = (ImageView) findViewById(R.id.iv_poster_watchlist);
        watchedIcon = (ImageView) findViewById(R.id.iv_poster_watchedlist);
        collectionIcon = (ImageView) findViewById(R.id.iv_poster_collection);


        //Set collapse toolbar
        collapsingToolbar.setExpandedTitleGravity(Gravity.TOP);
        // The expanded title is transparent, so the collapsing toolbar shows a title only when
        // collapsed. The offset handler also sets the text only at full collapse.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(activity, R.color.transparent));

        //Set main toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Hide trailer button
        trailerButton.setScaleX(0);
        trailerButton.setScaleY(0);

        //Set trailer click
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTrailer();
            }
        });

        // The page listener shows the more button only on page 0; the offset handler below follows
        // the same rule.
        viewPager.addOnPageChangeListener(this);

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        // The theme colour is applied before pagerAdapter exists, so the fragment loop in
        // applyColor is skipped here. A later palette colour reaches the fragments because the
        // adapter is set by then.
        int color = ThemeColors.getThemeColor(activity);

        applyColor(color);

        //Add tabs
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // adView stays null when ads are hidden, and every later use of it checks for null.
        if (!MovieUtils.shouldHideAds()){
            adView = findViewById(R.id.adView);
        }

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The handler does nothing while the sheet is in use, or while materialSheet.e()
                // returns true, so scrolling cannot hide the buttons under it.
                if (sheetOpen || (materialSheet != null && materialSheet.e())) {
                    return;
                }

                // verticalOffset is 0 when fully expanded and grows negative as the bar collapses,
                // so its absolute value is the distance collapsed.
                int offset = Math.abs(verticalOffset);
                int maxRagen = appBarLayout.getTotalScrollRange();

                // At full collapse a distinct translated title is shown if the preference puts it
                // first; otherwise the original title is shown. A translation equal to the
                // original counts as no translation.
                if (offset >= appBarLayout.getTotalScrollRange()) {
                    if (movie.getTranslations() != null && !TextUtils.isEmpty(movie.getTranslations().realmGet$title()) && !movie.getTitle().equals(movie.getTranslations().realmGet$title())) {
                        if (AppPreferences.isTranslatedTitleFirst(activity)) {
                            collapsingToolbar.setTitle(movie.getTranslations().realmGet$title());
                        } else {
                            collapsingToolbar.setTitle(movie.getTitle());
                        }
                    } else {
                        collapsingToolbar.setTitle(movie.getTitle());
                    }
                } else {
                    if (!TextUtils.isEmpty(collapsingToolbar.getTitle())) {
                        collapsingToolbar.setTitle("");
                    }
                }

                // Example: with a scroll range of 400, 400 * 3 / 4 = 300, so any offset above 300
                // hides the trailer button, the info block and the more button. Integer division
                // truncates, so a range of 401 also gives 300.
                if (offset > maxRagen * 3 / 4) {
                    trailerButton.hide();
                    movieInfoWrapper.setVisibility(View.GONE);
                    moreButton.hide();
                    if (!adShown){
                        adShown = true;
                        MovieUtils.updateAdVisibility(adView);
                    }else if (adView != null){
                        adView.setVisibility(View.VISIBLE);
                    }
                } else {
                    updateTrailerButton();
                    movieInfoWrapper.setVisibility(View.VISIBLE);
                    // Matches onPageSelected: the more button returns only while the first page is
                    // current.
                    if (viewPager.getCurrentItem() == 0 && moreButton.getVisibility() != View.VISIBLE) {
                        moreButton.show();
                    }

                    if (adView != null){
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The poster loads first so the palette can start early. setupFabSheet must come after
        // applyColor because its click listeners call materialSheet, which applyColor creates.
        loadPoster();
        updateRatingIcons();
        updateTitles();
        setupFabSheet();

        // The backdrop loads 50 ms later on the main looper, so hasBackdrop stays false until
        // then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBackdrop();
            }
        }, 50);

        // The black fill and circular reveal are posted so they run after layout, when getWidth
        // and getHeight are no longer zero. The reveal grows from the middle of the bottom edge.
        if (AppPreferences.isAnimationsEnabled(activity)){
            backdrop.setBackgroundColor(Color.BLACK);
            backdrop.post(new Runnable() {
                @Override
                public void run() {
                    revealBackground(backdrop, Color.BLACK, backdrop.getWidth() / 2, backdrop.getHeight());
                }
            });
        }

        // After layout, the sheet width is capped at the pager width minus 50dp. Example: a 1080
        // px pager at density 3 gives a 930 px cap, so a 1000 px sheet shrinks to 930. The
        // maxSheetWidth > 0 check skips the cap when the pager was not measured.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null){
                    return;
                }
                View sheet = findViewById(R.id.fab_sheet);
                int maxSheetWidth = viewPager.getWidth()  - (int) MovieUtils.dpToPx(activity, 50);
                if (sheet != null && sheet.getWidth() > maxSheetWidth && maxSheetWidth > 0) {
                    ViewGroup.LayoutParams layoutParams = sheet.getLayoutParams();
                    layoutParams.width = maxSheetWidth;
                    sheet.setLayoutParams(layoutParams);
                }
            }
        });

        // On API 25 and later, launches carrying the "from_shortcut" extra are reported as their
        // own event. onBackPressed checks the same extra to return to HomeActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            if (getIntent() != null && getIntent().hasExtra("from_shortcut")){
                tracker.send(new HitBuilders.EventBuilder().setCategory("Shortcut")
                        .setAction(movie.getTitle()).build());
            }
        }

        tracker.send(new HitBuilders.EventBuilder().setCategory("Movie Profile")
                .setAction(movie.getTitle()).build());


        // interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
    }


    /**
     * Runs a 700 ms circular reveal from (cx, cy) with a radius equal to the view's diagonal,
     * which reaches every corner from any point inside. Example: 1080 x 600 gives about 1235. If
     * creating the animator throws, the exception is swallowed and the colour is never set.
     */
    private void revealBackground(View target, int color, int cx, int cy) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                float radius = (float) Math.hypot(target.getWidth(), target.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(target, cx, cy, 0, radius);
                anim.setDuration(700);
                target.setBackgroundColor(color);
                anim.start();
            }catch (Exception e){}
        }
    }

    /**
     * Every sheet action first calls materialSheet.c(), the same call onBackPressed makes. Results
     * come back through checkinCallback as a snackbar.
     */
    private void setupFabSheet(){
        if (activity == null){
            return;
        }
        View sheetView = findViewById(R.id.fab_sheet);
        View rateWrapper = sheetView.findViewById(R.id.fab_sheet_rate_wrapper);
        View watchlistWrapper = sheetView.findViewById(R.id.fab_sheet_watchlist_wrapper);
        View watchedWrapper = sheetView.findViewById(R.id.fab_sheet_watchedlist_wrapper);
        View collectionWrapper = sheetView.findViewById(R.id.fab_sheet_collection_wrapper);
        View customListWrapper = sheetView.findViewById(R.id.fab_sheet_custom_list_wrapper);
        View checkinWrapper = sheetView.findViewById(R.id.fab_sheet_checkin_wrapper);

        // Under the AMOLED theme the sheet is black, matching the black accent that applyColor
        // forces.
        if (AppPreferences.isThemeAmoled(activity)){
            sheetView.setBackgroundColor(Color.BLACK);
        }

        // Labels are set before the listeners so the first opening of the sheet already says add
        // or remove correctly.
        updateSheetLabels();

        if (rateWrapper != null) {
            rateWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialSheet.c();
                    RatingDialog.show(activity, movie, null);
                }
            });
        }

        if (watchlistWrapper != null) {
            watchlistWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialSheet.c();
                    // The action toggles on the current flag: add when absent, remove when
                    // present. The label catches up in the sheet's d() callback or on the next
                    // MovieItem event.
                    if (!movie.isInWatchlist()) {
                        UserListsManager.getInstance().addToWatchlist(activity, movie, checkinCallback);
                    } else {
                        UserListsManager.getInstance().removeFromWatchlist(activity, movie, checkinCallback);
                    }
                }
            });
        }

        if (watchedWrapper != null) {
            watchedWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialSheet.c();
                    if (!movie.isInWatchedlist()) {
                        UserListsManager.getInstance().addToWatched(activity, movie, checkinCallback);
                    } else {
                        UserListsManager.getInstance().removeFromWatched(activity, movie, checkinCallback);
                    }
                }
            });
        }

        if (collectionWrapper != null) {
            collectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialSheet.c();
                    // Collection, custom list and check-in require authentication; without it they
                    // open the main activity. Watchlist and watched carry no such check here.
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        if (!movie.isInCollection()) {
                            UserListsManager.getInstance().addToCollection(activity, movie, checkinCallback);
                        } else {
                            UserListsManager.getInstance().removeFromCollection2(activity, movie, checkinCallback);
                        }
                    } else {
                        Navigation.openMainActivity(activity);
                    }
                }
            });
        }

        if (customListWrapper != null) {
            customListWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialSheet.c();
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        // CustomListManager gets the activity's realm along with the movie.
                        CustomListManager.getInstance().addToList(realm, activity, movie);
                    } else {
                        Navigation.openMainActivity(activity);
                    }
                }
            });
        }

        if (checkinWrapper != null) {
            checkinWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.c();
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Checkin")
                                .setAction("Sheet menu").build());
                        showCheckinDialog();
                    } else {
                        Navigation.openMainActivity(activity);
                    }
                }
            });
        }
    }

    /**
     * Each label shows the remove wording when the movie is already in that list and the add
     * wording otherwise. It runs at setup, in the sheet's d() callback, and on MovieItem events
     * while materialSheet.e() is false.
     */
    private void updateSheetLabels(){
        if (activity == null){
            return;
        }
        View sheetView = findViewById(R.id.fab_sheet);
        TextView watchlistTextView = (TextView) sheetView.findViewById(R.id.fab_sheet_item_watchlist);
        TextView watchedTextView = (TextView) sheetView.findViewById(R.id.fab_sheet_item_watchedlist);
        TextView collectionTextView = (TextView) sheetView.findViewById(R.id.fab_sheet_item_collection);

        if (movie.isInCollection()) {
            collectionTextView.setText(activity.getString(R.string.remove_from_collection));
        } else {
            collectionTextView.setText(activity.getString(R.string.add_to_collection));
        }

        if (movie.isInWatchedlist()) {
            watchedTextView.setText(activity.getString(R.string.remove_watched));
        } else {
            watchedTextView.setText(activity.getString(R.string.add_watched));
        }

        if (movie.isInWatchlist()) {
            watchlistTextView.setText(activity.getString(R.string.remove_watchlist));
        } else {
            watchlistTextView.setText(activity.getString(R.string.add_watchlist));
        }
    }

    /**
     * Tries sources in this order: medium fanart on tablets, fanart thumb, then medium poster.
     * Each request shows a colour placeholder made from accentColor adjusted by 60. The poster
     * fallback fills the view but leaves hasBackdrop false, so a later event that brings fanart
     * loads it again.
     */
    private void loadBackdrop(){
        if (backdrop != null && movie != null) {

            if (MovieUtils.isTablet() && !TextUtils.isEmpty(movie.getImages().getFanart().getMedium())){
                t.a(activity).a(movie.getImages().getFanart().getMedium()).a(new ColorDrawable(ThemeColors.adjustBrightness(accentColor, 60))).a(backdrop);
                hasBackdrop = true;
            } else if (!TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
                t.a(activity).a(movie.getImages().getFanart().getThumb()).a(new ColorDrawable(ThemeColors.adjustBrightness(accentColor, 60))).a(backdrop);
                hasBackdrop = true;
            } else if (!TextUtils.isEmpty(movie.getImages().getPoster().getMedium())) {
                t.a(activity).a(movie.getImages().getPoster().getMedium()).a(new ColorDrawable(ThemeColors.adjustBrightness(accentColor, 60))).a(backdrop);
                hasBackdrop = false;
            }else{
                hasBackdrop = false;
            }

            // A click with a real backdrop opens a one-item gallery holding the three fanart
            // sizes. When an IMDb id exists, a "backdrop" query and that id are added to the
            // intent.
            backdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasBackdrop){
                        return;
                    }
                    ArrayList<PosterItem> posters = new ArrayList<>();
                    PosterItem item = new PosterItem();
                    item.setSmallUrl(movie.getImages().getFanart().getThumb());
                    item.setMediumUrl(movie.getImages().getFanart().getMedium());
                    item.setBigUrl(movie.getImages().getFanart().getFull());
                    posters.add(item);

                    Intent intent = Navigation.createItemListIntent(activity, posters, movie.getTitle(), 0);
                    if (!TextUtils.isEmpty(movie.getIds().getImdb())){
                        intent.putExtra("query", "backdrop");
                        intent.putExtra("id", movie.getIds().getImdb());
                    }
                    Navigation.startSharedElementTransition(activity, intent, backdrop, 0);
                }
            });
        }
    }

    /**
     * The "Medium" preference uses the thumbnail and "High" uses the profile poster. If the chosen
     * URL is empty or the preference is something else, it falls back to the thumbnail, then to
     * the placeholder. Only real URLs get paletteCallback, so the placeholder never starts a
     * palette tint.
     */
    private void loadPoster(){
        if (posterView != null && movie != null) {
            if (AppPreferences.getImageSize(activity).equals("Medium")  && !TextUtils.isEmpty(movie.getPosterThumbnail())){
                t.a(activity).a(movie.getPosterThumbnail())
                        .a(R.drawable.poster_placeholder).b(R.drawable.poster_placeholder).a(posterView, paletteCallback);
                hasPoster = true;
            }else if (AppPreferences.getImageSize(activity).equals("High")  && !TextUtils.isEmpty(movie.getPosterProfile())){
                t.a(activity).a(movie.getPosterProfile())
                        .a(R.drawable.poster_placeholder).b(R.drawable.poster_placeholder).a(posterView, paletteCallback);
                hasPoster = true;
            }else if (!TextUtils.isEmpty(movie.getPosterThumbnail())) {
                t.a(activity).a(movie.getPosterThumbnail())
                        .a(R.drawable.poster_placeholder).b(R.drawable.poster_placeholder).a(posterView, paletteCallback);
                hasPoster = true;
            } else {
                t.a(activity).a(R.drawable.poster_placeholder)
                        .a(R.drawable.poster_placeholder).a(posterView);
                hasPoster = false;
            }
            // The click opens the poster gallery even when only the placeholder is shown; the IMDb
            // id, when present, adds a "poster" query.
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PosterItem> posters = new ArrayList<>();
                    PosterItem item = new PosterItem();
                    item.setSmallUrl(movie.getImages().getPoster().getThumb());
                    item.setMediumUrl(movie.getImages().getPoster().getMedium());
                    item.setBigUrl(movie.getImages().getPoster().getFull());
                    posters.add(item);

                    Intent intent = Navigation.createItemListIntent(activity, posters, movie.getTitle(), 0);
                    if (!TextUtils.isEmpty(movie.getIds().getImdb())){
                        intent.putExtra("query", "poster");
                        intent.putExtra("id", movie.getIds().getImdb());
                    }
                    Navigation.startSharedElementTransition(activity, intent, posterView, 0);
                }
            });
        }
    }

    /**
     * Example: with a distinct translation and translated-first on, the title shows the
     * translation and the subtitle the original. With it off, the original is the title and the
     * translation the subtitle. Without a distinct translation, the subtitle shows the genres.
     */
    private void updateTitles(){
        if (movie != null && activity != null) {
            titleView.setText(movie.getTitle());
            // Selected so a marquee ellipsize setting can scroll a long title.
            titleView.setSelected(true);

            if (movie.getTranslations() != null && !TextUtils.isEmpty(movie.getTranslations().realmGet$title()) && !movie.getTitle().equals(movie.getTranslations().realmGet$title())) {
                if (AppPreferences.isTranslatedTitleFirst(activity)) {
                    titleView.setText(movie.getTranslations().realmGet$title());
                    subtitleView.setText(movie.getTitle());
                } else {
                    subtitleView.setText(movie.getTranslations().realmGet$title());
                }
            } else {
                subtitleView.setText(movie.getGenresToString());
            }
        }
    }

    private void applyColor(int color) {

        // AMOLED overrides every colour, including palette colours, so the whole screen stays
        // black-based.
        if (AppPreferences.isThemeAmoled(activity)){
            color = Color.BLACK;
        }
        accentColor = color;
        tabLayout.setBackgroundColor(color);
        colorBarInfoWrapper.setBackgroundColor(color);
        collapsingToolbar.setContentScrimColor(color);
        // The status-bar scrim uses the colour adjusted by 60, the same adjustment as the backdrop
        // placeholder.
        collapsingToolbar.setStatusBarScrimColor(ThemeColors.adjustBrightness(color, 60));

        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.ic_play_arrow_white));
        // The icon is mutated before tinting so the tint does not spread to other users of the
        // same drawable.
        DrawableCompat.setTint(drawable.mutate(), color);
        trailerButton.setImageDrawable(drawable);

        if (AppPreferences.isThemeAmoled(activity)) {
            moreButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.cardViewBackgroundColorDarkenDark)));
        }else{
            moreButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        // Without a backdrop image the backdrop view is filled with the adjusted accent colour.
        if (!hasBackdrop) {
            backdrop.setBackgroundColor(ThemeColors.adjustBrightness(accentColor, 60));
        }

        // Builds a new material sheet on every call, so each palette recolour replaces the sheet
        // object and its listener.
        setupMaterialSheet(color);

        // Asks the adapter for each page's fragment and passes the colour to every DetailFragment.
        if (pagerAdapter != null){
            for (int i = 0; i < pagerAdapter.getCount(); i++){
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
                if(fragment != null && fragment instanceof DetailFragment){
                    ((DetailFragment) fragment).setThemeColor(color);
                }
            }
        }

        // Sets the task colour through ThemeColors.setTaskDescriptionColor.
        ThemeColors.setTaskDescriptionColor(activity, color);

    }

    public int getAccentColor() {
        return accentColor;
    }

    /**
     * The sheet is built from the more button, the sheet view and the overlay, with the theme's
     * card background colour and the given colour.
     */
    private void setupMaterialSheet(int color) {
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);

        materialSheet = new b_2<>(moreButton, sheetView, overlay,
                ContextCompat.getColor(activity, MovieApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)), color);

        materialSheet.a(new c_2() {
            @Override
            public void c() {
                sheetOpen = true;
                super.c();
            }

            // d() refreshes the labels and the trailer button, then shows the more button again.
            // a() hides the trailer button.
            @Override
            public void d() {
                sheetOpen = false;

                updateSheetLabels();
                updateTrailerButton();

                super.d();
                moreButton.show();
            }

            @Override
            public void a() {
                sheetOpen = true;
                trailerButton.hide();

                super.a();
            }

            @Override
            public void b() {
                sheetOpen = false;
                super.b();
            }
        });
    }

    /**
     * Shows the button only for a non-empty trailer URL and hides it otherwise. It is called from
     * scrolling, the sheet callback and MovieHolder events.
     */
    private void updateTrailerButton() {
        if (movie != null && trailerButton != null) {
            if (!TextUtils.isEmpty(movie.getTrailer())) {
                trailerButton.show();
            } else {
                trailerButton.hide();
            }
        }
    }

    private void playTrailer() {
        if (movie != null && !TextUtils.isEmpty(movie.getTrailer())) {

            try {
                Toast.makeText(this, activity.getString(R.string.opening_youtube), Toast.LENGTH_SHORT).show();

                tracker.send(new HitBuilders.EventBuilder().setCategory("Youtube trailer")
                        .setAction(movie.getTitle()).build());

                String youTubeURL = movie.getTrailer();
                // Keeps everything after "watch?v=" and then strips known suffixes. Example: a
                // trailer ending in watch?v=abc123&feature=youtube_gdata_player gives "abc123".
                String youTubeId = youTubeURL.substring(youTubeURL.indexOf("watch?v=") + "watch?v=".length(), youTubeURL.length());
                youTubeId = youTubeId.replace("&amp", "");
                youTubeId = youTubeId.replace("&feature=youtube_gdata_player", "");

                // The vnd.youtube scheme targets the YouTube app. If anything in this block
                // throws, the catch opens the raw trailer URL in any viewer, and a second failure
                // is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + youTubeId));
                startActivity(intent);

                // The ad request and the flag together make onResume show the interstitial when
                // the user comes back from the trailer.
                if (!MovieUtils.shouldHideAds()){
                    requestInterstitialAd();
                    AppPreferences.setShowBigAdd(MovieProfileActivity2.this, true);
                }

            } catch (Exception e) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getTrailer())));
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    protected void onResume() {

        // The flag is cleared before show(), so one trailer launch leads to at most one
        // interstitial, and only if the ad has finished loading.
        if (AppPreferences.isShowBigAdd(this) && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            AppPreferences.setShowBigAdd(MovieProfileActivity2.this, false);
            mInterstitialAd.show();
        }

        super.onResume();
    }

    /**
     * Shared by the watchlist, watched and collection actions. It shows the result message and
     * calls materialSheet.a(0, -50dp) while the snackbar is shown and materialSheet.a() after it
     * is dismissed.
     */
    private TraktApi.ApiResultCallback checkinCallback = new TraktApi.ApiResultCallback() {
        @Override
        public void onResult(retrofit2.Response response, boolean success, Object result) {
            MovieUtils.showResultMessageWithOptions(activity, success, false, new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (activity != null && materialSheet != null) {
                        materialSheet.a();
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    if (activity != null && materialSheet != null) {
                        materialSheet.a(0, -MovieUtils.dpToPx(activity, 50));
                    }
                }
            });
        }
    };

    /**
     * Passed only with real poster URLs. a() starts an asynchronous palette extraction from the
     * poster bitmap when action-bar tinting is on and the theme is not AMOLED.
     */
    private a_2 paletteCallback = new a_2() {
        @Override
        public void a() {
            super.a();
            if (activity != null && AppPreferences.isTintActionBar(activity) && !AppPreferences.isThemeAmoled(activity)) {

                try {
                    // If the drawable is not a BitmapDrawable, the cast throws, the exception is
                    // ignored and the colour stays as it was.
                    Palette.from(((BitmapDrawable) posterView.getDrawable()).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            if (palette != null && activity != null) {
                                int defColor = ThemeColors.getThemeColor(activity);
                                int newColor = palette.getDarkVibrantColor(defColor);
                                // If no dark vibrant swatch exists, getDarkVibrantColor returns
                                // defColor and the muted colour is tried. If that is missing too,
                                // defColor itself is applied.
                                newColor = newColor == defColor ? palette.getMutedColor(defColor) : newColor;
                                applyColor(newColor);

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
    };

    /**
     * Pre-fills the input with the localized "watching" text plus the title and puts the cursor at
     * the end. The trimmed text goes to checkinWithMessage.
     */
    private void showCheckinDialog() {
        if (activity == null){
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View checkinView = inflater.inflate(R.layout.dialog_input, null);
        final EditText input = (EditText) checkinView.findViewById(R.id.editTextDialogUserInput);
        TextView title = (TextView) checkinView.findViewById(R.id.tv_title);
        title.setVisibility(View.GONE);

        input.setText(activity.getString(R.string.checkin_im_wathing)+ " " +  movie.getTitle());
        input.setSelection(input.getText().length());
        alert.setView(checkinView);

        alert.setPositiveButton(R.string.checkin, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String message = input.getText().toString().trim();
                checkinWithMessage(message);
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    private void checkinWithMessage(String message) {
        if (activity == null){
            return;
        }

        // Only a non-empty message gets the fixed hashtag and handle appended; an empty message is
        // sent empty.
        if (!TextUtils.isEmpty(message)) {
            message = message + " #MovieMate @example_handle";
        }

        TraktApi.getInstance().checkin(movie, message, new TraktApi.ApiResultCallback<CheckinResponse>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, CheckinResponse result) {
                if (activity != null){
                    // Any failed check-in is reported as already in progress, and the snackbar
                    // offers to cancel. A cancel reports only success.
                    if (success) {
                        String text = activity.getString(R.string.checked_into) + " " + movie.getTitle();
                        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
                    }else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), activity.getString(R.string.checkin_already_in_progress), Snackbar.LENGTH_SHORT);
                        snackbar.setAction(R.string.cancel_checkin, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TraktApi.getInstance().cancelCheckin(new TraktApi.ApiResultCallback<CheckinResponse>() {
                                    @Override
                                    public void onResult(retrofit2.Response response, boolean success, CheckinResponse result) {
                                        if (success) {
                                            String checkinCanceledString = activity.getString(R.string.checkin_canceled);
                                            Snackbar.make(findViewById(android.R.id.content), checkinCanceledString, Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Builds share text from the title and the links the preferences select. The checkbox
     * listeners remove the exact " " + link text and append it again when checked, so toggling
     * leaves at most one copy at the end.
     */
    private void showShareDialog() {
        if (activity == null){
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(activity);

        final View checkinView = inflater.inflate(R.layout.dialog_input, null);

        final EditText input = (EditText) checkinView.findViewById(R.id.editTextDialogUserInput);
        final CheckBox includeTrakt = (CheckBox) checkinView.findViewById(R.id.include_trakt);
        final CheckBox includeImdb = (CheckBox) checkinView.findViewById(R.id.include_imdb);

        includeTrakt.setVisibility(View.VISIBLE);
        includeImdb.setVisibility(View.VISIBLE);

        includeTrakt.setChecked(AppPreferences.isShareTraktLink(activity));
        includeImdb.setChecked(AppPreferences.isShareImdbLink(activity));

        try {
            input.append(movie.getTitle());
        } catch (Exception e) {
        }

        final String imdbLink = "http://www.imdb.com/title/" + movie.getIds().getImdb();
        // Uses the slug when present and the IMDb id otherwise. The value already starts with a
        // space, and the append and replace calls below both add one more, so they stay
        // consistent.
        final String traktLink = TextUtils.isEmpty(movie.getIds().getSlug()) ? " https://trakt.tv/movies/" + movie.getIds().getImdb() : " https://trakt.tv/movies/" + movie.getIds().getSlug();

        if (AppPreferences.isShareTraktLink(activity)) {
            input.append(" " + traktLink);
        }

        if (AppPreferences.isShareImdbLink(activity)) {
            input.append(" " + imdbLink);
        }

        input.setSelection(input.getText().length());

        final String title = movie.getTitle();

        alert.setView(checkinView);

        alert.setPositiveButton(activity.getString(R.string.settings_share_category), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                final String shareString = input.getText().toString().trim();
                //After getting the text.. make it empty..
                input.setText("");
                try {
                    // Shares only texts shorter than 1000 characters; longer ones get a toast
                    // instead.
                    if (shareString.length() < 1000) {
                        Thread b = new Thread() {
                            public void run() {
                                try {
                                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                                    startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.settings_share_category)));
                                } catch (Exception e) {}
                            }
                        };
                        b.start();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.tooLong, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The checkbox states are saved as the new defaults whenever the share button is
                // pressed, even when the text was too long.
                AppPreferences.setShareImdbLink(activity, includeImdb.isChecked());
                AppPreferences.setShareTraktLink(activity, includeTrakt.isChecked());
            }
        });

        includeTrakt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String text = input.getText().toString();
                text = text.replace(" " + traktLink, "");
                if (b) {
                    text = text + " " + traktLink;
                }
                input.setText(text);
                input.setSelection(input.getText().length());
            }
        });

        includeImdb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String text = input.getText().toString();
                text = text.replace(" " + imdbLink, "");
                if (b) {
                    text = text + " " + imdbLink;
                }
                input.setText(text);
                input.setSelection(input.getText().length());
            }
        });

        alert.create().show();
    }

    /**
     * The rating badge appears only for a rating above 0. The three list icons follow the movie's
     * flags.
     */
    private void updateRatingIcons() {
        if (movie != null) {
            if (ratingIcon != null) {
                if (movie.getUserRating() > 0) {
                    ratingIcon.setVisibility(View.VISIBLE);
                    ratingIcon.setImageResource(MovieUtils.getBadgeResId(movie.getUserRating()));
                } else {
                    ratingIcon.setVisibility(View.GONE);
                }
            }

            if (watchlistIcon != null) {
                watchlistIcon.setVisibility(movie.isInWatchlist() ? View.VISIBLE : View.GONE);
            }

            if (watchedIcon != null) {
                watchedIcon.setVisibility(movie.isInWatchedlist() ? View.VISIBLE : View.GONE);
            }

            if (collectionIcon != null) {
                collectionIcon.setVisibility(movie.isInCollection() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: first materialSheet.c() when e() is true, then the
        // current DetailFragment's handleBackPress, then the shortcut rule, then the default.
        if (materialSheet != null && materialSheet.e()) {
            materialSheet.c();
            return;
        }

        if (viewPager != null && pagerAdapter != null){
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if(fragment != null && fragment instanceof DetailFragment){
                if (((DetailFragment) fragment).handleBackPress()){
                    return;
                }
            }
        }

        // A screen opened from a shortcut goes to HomeActivity instead of simply closing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            if (getIntent() != null && getIntent().hasExtra("from_shortcut")){
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items are added by title with no ids, so onOptionsItemSelected tells them apart by
        // comparing title text.
        MenuItem checkin = menu.add(getString(R.string.checkin));
        checkin.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem share = menu.add(getString(R.string.settings_share_category));
        share.setIcon(R.drawable.ic_action_share_dark);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem rotten = menu.add(getString(R.string.viewRottenTomatoes));
        rotten.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem imdb = menu.add(getString(R.string.viewIMDB));
        imdb.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null or empty title becomes "", so the equals calls below run on a non-null title.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (item.getTitle().equals(getString(R.string.checkin))) {
            tracker.send(new HitBuilders.EventBuilder().setCategory("Checkin")
                    .setAction("Options menu").build());
            showCheckinDialog();
            return true;

        } else if (item.getTitle().equals(getString(R.string.settings_share_category))) {
            showShareDialog();
            return true;

        } else if (item.getTitle().equals(movie.getTitle()) || item.getTitle().equals(getString(R.string.app_name))) {

            supportFinishAfterTransition();

        } else if (item.getTitle().equals(getString(R.string.viewIMDB))) {
            Navigation.openMovieSite(activity, movie, Navigation.MovieSite.IMDB, accentColor);
            return true;

        } else if (item.getTitle().equals(getString(R.string.viewRottenTomatoes))) {
            Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, accentColor);
        }
        // Every branch ends by returning true, including the Rotten Tomatoes one.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieHolder event) {
        // Only events for an equal movie are applied. The backdrop check reads the new movie
        // before it replaces the current one.
        if (activity != null && movie.equals(event.movie)) {
            boolean needUpdateBackdrop = !TextUtils.isEmpty(event.movie.getImages().getFanart().getThumb());
            movie = event.movie;

            // Only parts that are still missing are reloaded; titles and the trailer button are
            // always refreshed.
            if (needUpdateBackdrop && !hasBackdrop){
                // The data is ready, but the fanart are not loaded ,so we load them
                loadBackdrop();
            }

            if (!hasPoster) {
                loadPoster();
            }

            updateTitles();
            updateTrailerButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieItem event) {
        // Badges always refresh; sheet labels refresh only while materialSheet.e() is false.
        if (activity != null && movie.equals(event.movie)) {
            updateRatingIcons();
            if (materialSheet != null && !materialSheet.e()) {
                updateSheetLabels();
            }
        }
    }

    public Movie getMovie(){
        return movie;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Nothing to do on page scrolled
    }

    @Override
    public void onPageSelected(int position) {
        // Only the first page shows the more button.
        if (position == 0) {
            moreButton.show();
        } else {
            moreButton.hide();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Nothing to do when state is changed
    }

    private void requestInterstitialAd() {
        // Loads a fresh interstitial; it is called after a trailer launch and from onAdClosed.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }
}
