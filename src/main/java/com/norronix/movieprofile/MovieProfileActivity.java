/*
 * Shows one movie's profile screen: a collapsing header with backdrop, poster, titles and status
 * badges, a tabbed pager of pages, a trailer button, and a floating action sheet for rating,
 * lists, collection and check-in. onCreate resolves the movie from saved state or intent extras,
 * then initViews wires the views, applies the theme color and starts the image loads. A successful
 * poster load can feed Palette colors back into applyThemeColor, which rebuilds the sheet and
 * recolors the tab fragments that already exist. Every handler shares the movie field, which is
 * replaced or re-read when EventBus delivers a MovieUpdateEvent or ListUpdatedEvent. Opening a
 * trailer loads an interstitial ad, which the next onResume shows.
 */
package com.norronix.movieprofile;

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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.components.CustomFloatingActionButton;
import com.norronix.events.ListEvents;
import com.norronix.gallery.ImageItem;
import com.norronix.lists.ListsDialog;
import com.norronix.main.MainActivity;
import com.norronix.rating.RatingDialog;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Also registers itself as the pager's page listener, so the more FAB appears only while the first
 * tab is selected.
 */
public class MovieProfileActivity extends ThemedBaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView backdropView;
    private ImageView posterView;
    private CollapsingToolbarLayout collapsingToolbar;
    private View colorBarInfoWrapper;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private FloatingActionButton trailerFab;
    private CustomFloatingActionButton moreFab;
    private View movieInfoWrapper;
    private ImageView ratingView;
    private ImageView watchlistView;
    private ImageView watchedlistView;
    private ImageView collectionView;
    private MovieProfilePagerAdapter pagerAdapter;
    /**
     * Starts as an empty Movie, so handlers that read it do not meet null even when no extra
     * identifies a movie; onCreate replaces it only when JSON or an id is found.
     */
    private Movie movie = new Movie();
    private InterstitialAd interstitialAd;

    /**
     * True only when a fanart image, not the poster fallback, was requested. It gates the backdrop
     * gallery click and the themed background in applyThemeColor, and it lets a later
     * MovieUpdateEvent retry the load.
     */
    private boolean backdropLoaded;
    /**
     * False only when the movie had no usable poster URL, so a later MovieUpdateEvent calls
     * loadPoster again.
     */
    private boolean posterLoaded;
    /**
     * Set by the sheet's start callbacks and cleared by its end callbacks in setupMaterialSheet.
     * While it is true, the app bar offset listener skips its FAB and title work.
     */
    private boolean fabSheetAnimating;
    /**
     * Last color applied by applyThemeColor, or black under the AMOLED theme. It is reused for
     * placeholder tints and passed to the site pages opened from the menu.
     */
    private int themeColor;
    private View adView;
    /**
     * Routes the first deep collapse through AppUtils.showOrHideAd; later collapses only set
     * adView visible.
     */
    private boolean adDisplayed = false;
    /**
     * Replaced on every applyThemeColor call, so click listeners read this field at click time and
     * always reach the current instance.
     */
    private MaterialSheetFab<CustomFloatingActionButton> materialSheet;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state takes precedence in onCreate over any intent extras, so a recreated screen
        // restores the full movie it held, extended data included, instead of a bare id.
        if (outState != null && movie != null) {
            // Сохраняем фильм в bundle в виде JSON
            outState.putString("movie", movie.toJsonFullObject().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the translucent status-bar flag is dropped and the bar is made
        // transparent, so the collapsing toolbar's status bar scrim color shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.movie_profile);

        // Holds the enter transition until the first pre-draw pass, so shared-element targets have
        // been laid out. This only happens when the animations preference is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Prefs.isAnimations(this.activity)) {
            postponeEnterTransition();
            final View decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first makes this a one-time hook; without the
                            // removal the callback would run before every frame.
                            decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startPostponedEnterTransition();
                            }
                            return true;
                        }
                    });
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Source precedence is saved-state JSON first, then the intent extras. Among the
            // extras, "movie" JSON beats "imdb", which beats "tmdb", and only one of them is read.
            String movieString = "";
            String imdbString = "";
            // A tmdb id is used only when it is greater than zero; getInt returns 0 when the key
            // holds no int, and such a value is ignored.
            int tmdb = AppConstants.noRequestCode;

            if (savedInstanceState != null && savedInstanceState.containsKey("movie")) {
                movieString = savedInstanceState.getString("movie");
            } else {
                Bundle b = intent.getExtras();

                if (b != null) {
                    if (b.containsKey("movie")) {
                        movieString = b.getString("movie");
                    } else if (b.containsKey("imdb")) {
                        imdbString = b.getString("imdb", "");
                    } else if (b.containsKey("tmdb")) {
                        tmdb = b.getInt("tmdb", 0);
                    }
                }
            }

            // JSON restores a complete movie. An imdb or tmdb id yields a bare Movie with only
            // that id set, whose other fields stay empty until a matching MovieUpdateEvent
            // replaces it.
            if (!TextUtils.isEmpty(movieString)) {
                movie = new Movie();
                movie.fromJson(movieString);
            } else if (!TextUtils.isEmpty(imdbString)) {
                movie = new Movie();
                movie.getIds().setImdb(imdbString);

                // Refresh movie lists
                TraktUpdatedManager.getInstance().onResume();
            } else if (tmdb > 0) {
                movie = new Movie();
                movie.getIds().setTmdb(tmdb);

                // Refresh movie lists
                TraktUpdatedManager.getInstance().onResume();
            }

            if (movie == null) {
                finish();
            }

            // Must run after movie is settled: titles, images, sheet labels, badges and analytics
            // events all read it during setup.
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Binds views and then wires, in order, the toolbar, the trailer FAB, the pager, the first
     * theme color, the adapter, the tabs, the offset listener, the poster, the badges, the titles
     * and the sheet actions. The backdrop load, the reveal animation and the sheet width cap are
     * posted, so they run after layout.
     */
    private void initViews() {
        backdropView = findViewById(R.id.backdrop);
        posterView = findViewById(R.id.iv_poster_profile);
        colorBarInfoWrapper = findViewById(R.id.color_bar_info_wrapper);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.appbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);
        trailerFab = findViewById(R.id.fabTrailer);
        moreFab = findViewById(R.id.fabMore);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        movieInfoWrapper = findViewById(R.id.movie_info_wrapper);
        ratingView = findViewById(R.id.iv_poster_rating);
        watchlistView = findViewById(R.id.iv_poster_watchlist);
        watchedlistView = findViewById(R.id.iv_poster_watchedlist);
        collectionView = findViewById(R.id.iv_poster_collection);

        // The expanded toolbar title is transparent, so in the expanded header the visible title
        // comes from titleView. The toolbar title gets text only when the offset listener finds
        // the bar fully collapsed.
        collapsingToolbar.setExpandedTitleGravity(Gravity.TOP);
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(activity, R.color.transparent));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Starts at zero scale; updateTrailerButton later shows it only when the movie has a
        // trailer link.
        trailerFab.setScaleX(0);
        trailerFab.setScaleY(0);
        trailerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrailer();
            }
        });

        viewPager.addOnPageChangeListener(this);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        // This first call runs while pagerAdapter is still null, so it skips recoloring tabs.
        // Later calls come from the poster's Palette callback.
        applyThemeColor(ThemeUtils.getThemeColor(activity));

        pagerAdapter = new MovieProfilePagerAdapter(getSupportFragmentManager(), this.activity);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // When ads are disabled adView stays null; the visibility changes in the offset listener
        // check for that.
        if (!AppUtils.adsDisabled()) {
            adView = findViewById(R.id.adView);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Header changes are skipped while a sheet listener callback has flagged an
                // animation, or while materialSheet.isSheetVisible() returns true. This stops the offset
                // listener from showing or hiding the FABs at the same time as the sheet.
                if (fabSheetAnimating || (materialSheet != null && materialSheet.isSheetVisible())) {
                    return;
                }

                // verticalOffset is zero when the bar is fully expanded and negative while
                // collapsing, so an absolute value that reaches getTotalScrollRange means the
                // header is fully collapsed.
                int offset = Math.abs(verticalOffset);
                if (offset >= appBarLayout.getTotalScrollRange()) {
                    // Uses the same rule as bindTitle. A translated title that differs from the
                    // original is shown only when the user prefers translated titles first;
                    // otherwise the original title is used.
                    if (movie.getTranslations() != null && !TextUtils.isEmpty(movie.getTranslations().realmGet$title()) && !movie.getTitle().equals(movie.getTranslations().realmGet$title())) {
                        if (Prefs.isTranslatedTitleFirst(activity)) {
                            collapsingToolbar.setTitle(movie.getTranslations().realmGet$title());
                        } else {
                            collapsingToolbar.setTitle(movie.getTitle());
                        }
                    } else {
                        collapsingToolbar.setTitle(movie.getTitle());
                    }
                } else {
                    // Clearing only a non-empty title avoids resetting it on every scroll frame
                    // while the header is partly open.
                    if (!TextUtils.isEmpty(collapsingToolbar.getTitle())) {
                        collapsingToolbar.setTitle("");
                    }
                }

                // Uses integer math: with a 400 px scroll range the threshold is 300. Offsets of
                // 301 to 400 hide both FABs and the info row and reveal the ad; offsets of 0 to
                // 300 restore them and hide the ad.
                if (offset > appBarLayout.getTotalScrollRange() * 3 / 4) {
                    trailerFab.hide();
                    movieInfoWrapper.setVisibility(View.GONE);
                    moreFab.hide();
                    if (!adDisplayed) {
                        adDisplayed = true;
                        AppUtils.showOrHideAd(adView);
                    } else if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                } else {
                    updateTrailerButton();
                    movieInfoWrapper.setVisibility(View.VISIBLE);
                    // The more FAB comes back only on the first tab, matching onPageSelected.
                    if (viewPager.getCurrentItem() == 0 && moreFab.getVisibility() != View.VISIBLE) {
                        moreFab.show();
                    }
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The poster loads now; its success callback may recolor the whole screen through Palette.
        // The backdrop follows 50 ms later via the handler below.
        loadPoster();

        updateStatusIcons();
        bindTitle();
        setupFabSheet();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBackdrop();
            }
        }, 50);

        // With animations on, the backdrop is painted black and a circular reveal grows from its
        // bottom center. The post waits for layout, because before layout the view's width and
        // height are zero.
        if (Prefs.isAnimations(activity)) {
            backdropView.setBackgroundColor(Color.BLACK);
            backdropView.post(new Runnable() {
                @Override
                public void run() {
                    revealBackground(backdropView, Color.BLACK, backdropView.getWidth() / 2, backdropView.getHeight());
                }
            });
        }

        // After layout, the fab sheet is capped to the pager width minus 50 dp. For example, if 50
        // dp converts to 150 px on a 1080 px pager, a wider sheet is narrowed to 930 px. A zero or
        // negative result leaves the sheet untouched.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Skips the resize if the base class's activity reference is null by the time the
                // posted runnable runs.
                if (activity == null) {
                    return;
                }

                View fabSheet = findViewById(R.id.fab_sheet);
                int viewPagerWidth = viewPager.getWidth() - (int) AppUtils.convertDpToPixel(activity, 50);
                if (fabSheet != null && fabSheet.getWidth() > viewPagerWidth && viewPagerWidth > 0) {
                    ViewGroup.LayoutParams params = fabSheet.getLayoutParams();
                    params.width = viewPagerWidth;
                    fabSheet.setLayoutParams(params);
                }
            }
        });

        // Launches from an app shortcut (Android 7.1 and later) log an extra analytics event.
        // Every opening logs a "Movie Profile" event with the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (getIntent() != null && getIntent().hasExtra("from_shortcut")) {
                tracker.send(new HitBuilders.EventBuilder(
                        "Shortcut", movie.getTitle()).build());
            }
        }

        tracker.send(new HitBuilders.EventBuilder(
                "Movie Profile", movie.getTitle()).build());

        // The interstitial is loaded from openTrailer and reloaded after each close; onResume
        // decides when to show it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
    }

    /**
     * Runs a Lollipop-only circular reveal from (endX, endY), with the view's diagonal as the
     * final radius so the circle covers every corner; a 1080×600 view gives about 1235 px. The
     * color is set before start so it spreads with the circle. Any exception is swallowed, which
     * leaves the color in place without the animation.
     */
    private void revealBackground(View v, int color, int endX, int endY) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        try {
            Animator anim = ViewAnimationUtils.createCircularReveal(v, endX, endY, 0, (float) Math.hypot(v.getWidth(), v.getHeight()));
            anim.setDuration(700);
            v.setBackgroundColor(color);
            anim.start();
        } catch (Exception ignore) {
            // Animation doens't work
        }
    }

    /**
     * Each action first calls materialSheet.hideSheet(). Collection, custom list and check-in send
     * logged-out users to the join screen. Rating, watchlist and watched list do not check login
     * here. Whether an item is added or removed depends on the movie's flags at the moment of the
     * click.
     */
    private void setupFabSheet() {
        if (activity == null) {
            return;
        }

        // Each sheet item is wired only if its wrapper exists in the inflated layout.
        View sheetView = findViewById(R.id.fab_sheet);
        View wrapperRate = sheetView.findViewById(R.id.fab_sheet_rate_wrapper);
        View wrapperWatchlist = sheetView.findViewById(R.id.fab_sheet_watchlist_wrapper);
        View wrapperWatchedlist = sheetView.findViewById(R.id.fab_sheet_watchedlist_wrapper);
        View wrapperCollection = sheetView.findViewById(R.id.fab_sheet_collection_wrapper);
        View wrapperCustomList = sheetView.findViewById(R.id.fab_sheet_custom_list_wrapper);
        View wrapperCheckin = sheetView.findViewById(R.id.fab_sheet_checkin_wrapper);

        if (Prefs.isThemeAmoled(activity)) {
            sheetView.setBackgroundColor(Color.BLACK);
        }

        // Labels are set before the listeners, so the first opening already shows add or remove
        // text that matches the movie's current flags.
        updateFabSheetLabels();

        if (wrapperRate != null) {
            wrapperRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding first means onSheetHidden refreshes the labels and the trailer FAB
                    // while the dialog opens.
                    materialSheet.hideSheet();
                    RatingDialog.show(activity, movie, null);
                }
            });
        }

        if (wrapperWatchlist != null) {
            wrapperWatchlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.hideSheet();
                    if (!movie.isInWatchlist()) {
                        // userListCallback only shows a result message and moves the FAB. Badges
                        // and labels change when a ListUpdatedEvent for this movie arrives.
                        UserListsManager.getInstance().addToWatchlist(activity, movie, userListCallback);
                    } else {
                        UserListsManager.getInstance().removeFromWatchlist(activity, movie, userListCallback);
                    }
                }
            });
        }

        if (wrapperWatchedlist != null) {
            wrapperWatchedlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.hideSheet();
                    if (!movie.isInWatchedlist()) {
                        UserListsManager.getInstance().addToWatchedList(activity, movie, userListCallback);
                    } else {
                        UserListsManager.getInstance().removeFromWatchedList(activity, movie, userListCallback);
                    }
                }
            });
        }

        if (wrapperCollection != null) {
            wrapperCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.hideSheet();

                    if (!MovieListManager.getInstance().isLoggedIn()) {
                        Navigation.openJoinTrakt(activity);
                        return;
                    }

                    if (!movie.isInCollection()) {
                        UserListsManager.getInstance().addToCollection(activity, movie, userListCallback);
                    } else {
                        UserListsManager.getInstance().removeFromCollection(activity, movie, userListCallback);
                    }
                }
            });
        }

        if (wrapperCustomList != null) {
            wrapperCustomList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.hideSheet();

                    if (!MovieListManager.getInstance().isLoggedIn()) {
                        Navigation.openJoinTrakt(activity);
                        return;
                    }

                    // realm comes from the base activity; the dialog receives the current movie to
                    // pick custom lists for it.
                    ListsDialog.getInstance().show(realm, activity, movie);
                }
            });
        }

        if (wrapperCheckin != null) {
            wrapperCheckin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialSheet.hideSheet();

                    if (!MovieListManager.getInstance().isLoggedIn()) {
                        Navigation.openJoinTrakt(activity);
                        return;
                    }

                    // Check-ins are tagged by entry point: "Sheet menu" here and "Options menu"
                    // from the overflow menu.
                    tracker.send(new HitBuilders.EventBuilder(
                            "Checkin", "Sheet menu").build());

                    showCheckinDialog();
                }
            });
        }
    }

    /**
     * Switches three labels between add and remove text according to the movie's watchlist,
     * watched and collection flags. It runs at setup, when the sheet finishes hiding, and on
     * ListUpdatedEvent while the sheet is hidden.
     */
    private void updateFabSheetLabels() {
        if (activity == null) {
            return;
        }

        View sheetView = findViewById(R.id.fab_sheet);

        TextView labelWatchlist = sheetView.findViewById(R.id.fab_sheet_item_watchlist);
        TextView labelWatchedlist = sheetView.findViewById(R.id.fab_sheet_item_watchedlist);
        TextView labelCollection = sheetView.findViewById(R.id.fab_sheet_item_collection);

        if (movie.isInCollection()) {
            labelCollection.setText(activity.getString(R.string.remove_from_collection));
        } else {
            labelCollection.setText(activity.getString(R.string.add_to_collection));
        }

        if (movie.isInWatchedlist()) {
            labelWatchedlist.setText(activity.getString(R.string.remove_watched));
        } else {
            labelWatchedlist.setText(activity.getString(R.string.add_watched));
        }

        if (movie.isInWatchlist()) {
            labelWatchlist.setText(activity.getString(R.string.remove_watchlist));
        } else {
            labelWatchlist.setText(activity.getString(R.string.add_watchlist));
        }
    }

    /**
     * Picks the first available image: medium fanart on tablets, then the fanart thumb, then the
     * medium poster. Each load uses a placeholder tinted by
     * ThemeUtils.adjustBrightness(themeColor, 60). Only the fanart branches set backdropLoaded;
     * the poster fallback leaves the click inactive and allows a retry once fanart appears.
     */
    private void loadBackdrop() {
        if (backdropView == null || movie == null) {
            return;
        }

        if (AppUtils.isTablet() && !TextUtils.isEmpty(movie.getImages().getFanart().getMedium())) {
            Picasso.with(activity).load(movie.getImages().getFanart().getMedium()).placeholder(new ColorDrawable(ThemeUtils.adjustBrightness(themeColor, 60))).into(backdropView);
            backdropLoaded = true;
        } else if (!TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
            Picasso.with(activity).load(movie.getImages().getFanart().getThumb()).placeholder(new ColorDrawable(ThemeUtils.adjustBrightness(themeColor, 60))).into(backdropView);
            backdropLoaded = true;
        } else if (!TextUtils.isEmpty(movie.getImages().getPoster().getMedium())) {
            Picasso.with(activity).load(movie.getImages().getPoster().getMedium()).placeholder(new ColorDrawable(ThemeUtils.adjustBrightness(themeColor, 60))).into(backdropView);
            backdropLoaded = false;
        } else {
            backdropLoaded = false;
        }

        // The gallery receives the fanart in three sizes. When an imdb id exists, the intent also
        // carries the query "backdrop" and that id.
        backdropView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!backdropLoaded) {
                    return;
                }

                ArrayList<ImageItem> image = new ArrayList<>();
                ImageItem item = new ImageItem();
                item.setSmallUrl(movie.getImages().getFanart().getThumb());
                item.setMediumUrl(movie.getImages().getFanart().getMedium());
                item.setBigUrl(movie.getImages().getFanart().getFull());
                image.add(item);

                Intent intent = Navigation.galleryIntent(activity, image, movie.getTitle(), 0);

                if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                    intent.putExtra("query", "backdrop");
                    intent.putExtra("id", movie.getIds().getImdb());
                }
                Navigation.startSharedElementTransition(activity, intent, backdropView, 0);
            }
        });
    }

    /**
     * A "Medium" image-size preference uses the thumbnail and "High" uses the profile-sized
     * poster. Any other value, or a missing profile URL, falls back to the thumbnail. Only the
     * case with no thumbnail at all marks posterLoaded false, and only URL loads attach
     * posterLoadCallback for Palette tinting.
     */
    private void loadPoster() {
        if (posterView == null || movie == null) {
            return;
        }

        if (Prefs.getImageSize(activity).equals("Medium") && !TextUtils.isEmpty(movie.getPosterThumbnail())) {
            Picasso.with(activity).load(movie.getPosterThumbnail()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(posterView, posterLoadCallback);
            posterLoaded = true;
        } else if (Prefs.getImageSize(activity).equals("High") && !TextUtils.isEmpty(movie.getPosterProfile())) {
            Picasso.with(activity).load(movie.getPosterProfile()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(posterView, posterLoadCallback);
            posterLoaded = true;
        } else if (!TextUtils.isEmpty(movie.getPosterThumbnail())) {
            Picasso.with(activity).load(movie.getPosterThumbnail()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(posterView, posterLoadCallback);
            posterLoaded = true;
        } else {
            Picasso.with(activity).load(R.drawable.poster_placeholder).placeholder(R.drawable.poster_placeholder).into(posterView);
            posterLoaded = false;
        }

        // Unlike the backdrop, the poster click opens the gallery even when only the placeholder
        // is shown.
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> image = new ArrayList<>();
                ImageItem item = new ImageItem();
                item.setSmallUrl(movie.getImages().getPoster().getThumb());
                item.setMediumUrl(movie.getImages().getPoster().getMedium());
                item.setBigUrl(movie.getImages().getPoster().getFull());
                image.add(item);

                Intent intent = Navigation.galleryIntent(activity, image, movie.getTitle(), 0);

                if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                    intent.putExtra("query", "poster");
                    intent.putExtra("id", movie.getIds().getImdb());
                }
                Navigation.startSharedElementTransition(activity, intent, posterView, 0);
            }
        });
    }

    /**
     * Example: with title "X" and a differing translation "Y", the translated-first preference
     * gives title Y and subtitle X; otherwise the title is X and the subtitle Y. With no differing
     * translation, the subtitle is the genre string.
     */
    private void bindTitle() {
        if (movie != null && activity != null) {
            titleView.setText(movie.getTitle());
            titleView.setSelected(true); // Activates marquee effect

            if (movie.getTranslations() != null && !TextUtils.isEmpty(movie.getTranslations().realmGet$title()) && !movie.getTitle().equals(movie.getTranslations().realmGet$title())) {
                if (Prefs.isTranslatedTitleFirst(activity)) {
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

    /**
     * Under the AMOLED theme the incoming color is replaced by black, so Palette colors never take
     * effect there. The color is applied to the tab strip, the info bar, the toolbar and
     * status-bar scrims, the play icon tint and the more FAB. The material sheet is then rebuilt
     * with it.
     */
    private void applyThemeColor(int color) {
        if (Prefs.isThemeAmoled(activity)) {
            color = Color.BLACK;
        }

        themeColor = color;

        tabLayout.setBackgroundColor(color);

        colorBarInfoWrapper.setBackgroundColor(color);

        collapsingToolbar.setContentScrimColor(color);
        collapsingToolbar.setStatusBarScrimColor(ThemeUtils.adjustBrightness(color, 60));

        // mutate gives this FAB its own drawable state, so the tint does not spread to other users
        // of the same resource.
        Drawable replacedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.ic_play_arrow_white));
        DrawableCompat.setTint(replacedDrawable.mutate(), color);
        trailerFab.setImageDrawable(replacedDrawable);

        if (Prefs.isThemeAmoled(activity)) {
            moreFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.cardViewBackgroundColorDarkenDark)));
        } else {
            moreFab.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        // Without fanart, the backdrop area shows the brightness-adjusted theme color instead of
        // an image.
        if (!backdropLoaded) {
            backdropView.setBackgroundColor(ThemeUtils.adjustBrightness(themeColor, 60));
        }

        // Builds a new MaterialSheetFab on each call; its listener writes fabSheetAnimating, which
        // the offset listener reads.
        setupMaterialSheet(color);

        // Each tab the pager has made receives the new color; instantiateItem would add the tabs not
        // made yet outside the pager's own update, where they never lay out.
        if (pagerAdapter != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    if (fragment instanceof MovieProfileTabFragment) {
                        ((MovieProfileTabFragment) fragment).setThemeColor(color);
                    }
                }
            }
        }

        ThemeUtils.setTaskDescriptionColor(activity, color);
    }

    /**
     * Returns the color from the last applyThemeColor call. Before any Palette result this is the
     * theme's color, or black under AMOLED.
     */
    public int getThemeColor() {
        return themeColor;
    }

    /**
     * The sheet's background comes from the theme attribute cardViewBackgroundColor, and the FAB
     * color from the argument. The overlay view covers the screen while the sheet is open.
     */
    private void setupMaterialSheet(int color) {
        final View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);

        materialSheet = new MaterialSheetFab<>(moreFab, sheetView, overlay,
                ContextCompat.getColor(activity, MovieMateApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)), color);

        // onHideSheet and onShowSheet set fabSheetAnimating; onSheetHidden and onSheetShown clear it. onSheetHidden also
        // refreshes the labels and the trailer FAB, then shows the more FAB.
        materialSheet.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onHideSheet() {
                fabSheetAnimating = true;
                super.onHideSheet();
            }

            @Override
            public void onSheetHidden() {
                fabSheetAnimating = false;
                updateFabSheetLabels();
                updateTrailerButton();
                super.onSheetHidden();

                // The more FAB is shown after the library's own hide handling has finished.
                moreFab.show();
            }

            @Override
            public void onShowSheet() {
                fabSheetAnimating = true;
                // The trailer FAB is hidden while the sheet opens; onSheetHidden brings it back
                // through updateTrailerButton.
                trailerFab.hide();
                super.onShowSheet();
            }

            @Override
            public void onSheetShown() {
                fabSheetAnimating = false;
                super.onSheetShown();
            }
        });
    }

    /**
     * Called when the sheet finishes hiding, whenever the header is less than three-quarters
     * collapsed, and after a MovieUpdateEvent.
     */
    private void updateTrailerButton() {
        if (movie != null && trailerFab != null) {
            if (!TextUtils.isEmpty(movie.getTrailer())){
                trailerFab.show();
            } else {
                trailerFab.hide();
            }
        }
    }

    /**
     * Tries the YouTube app with the extracted video id first. If that throws, it falls back to
     * opening the raw trailer link, and a second failure is ignored.
     */
    private void openTrailer() {
        if (movie == null || TextUtils.isEmpty(movie.getTrailer())) {
            return;
        }

        try {
            Toast.makeText(this, activity.getString(R.string.opening_youtube), Toast.LENGTH_SHORT).show();

            tracker.send(new HitBuilders.EventBuilder(
                    "Youtube trailer", movie.getTitle()).build());

            String trailer = movie.getTrailer();

            // Parse youtube link to video id
            String videoId = trailer.substring(trailer.indexOf("watch?v=") + "watch?v=".length(), trailer.length());
            videoId = videoId.replace("&amp", "");
            videoId = videoId.replace("&feature=youtube_gdata_player", "");

            // Check if youtube application installed else intent to video link
            Intent youtubeAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
            startActivity(youtubeAppIntent);

            // The ad is loaded now and the flag is persisted, so onResume can show the ad when the
            // user returns from the player.
            if (!AppUtils.adsDisabled()) {
                loadInterstitialAd();
                Prefs.setShowBigAdd(this, true);
            }
        } catch (Exception e) {
            try {
                Intent youtubeAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getTrailer()));
                startActivity(youtubeAppIntent);
            } catch (Exception e2) {
                // No app can open the trailer link
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared only when an ad is actually shown. If the ad has not finished
        // loading, the flag stays set for a later resume.
        if (Prefs.isShowBigAdd(this)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                Prefs.setShowBigAdd(this, false);
                interstitialAd.show();
            }
        }
        super.onResume();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the same kind of result message for success and failure. While the Snackbar is visible
     * the FAB is raised by 50 dp, and when it is dismissed the FAB returns to its place.
     */
    private TraktApi.ApiResultCallback userListCallback = new TraktApi.ApiResultCallback() {
        @Override
        public void onResult(Response response, boolean success, Object object) {
            AppUtils.showResultMessage(activity, success, false, new Snackbar.Callback() {
                @Override
                public void onDismissed(final Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);

                    if (activity != null && materialSheet != null) {
                        materialSheet.showFab();
                    }
                }

                @Override
                public void onShown(final Snackbar snackbar) {
                    super.onShown(snackbar);

                    if (activity != null && materialSheet != null) {
                        materialSheet.showFab(0, -AppUtils.convertDpToPixel(activity, 50));
                    }
                }
            });
        }
    };

    /**
     * Prefills the input with the "watching" text plus the title and puts the cursor at the end.
     * The trimmed text, even if empty, is passed to checkinWithComment.
     */
    private void showCheckinDialog() {
        if (activity == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_input, null);

        final EditText editText = dialogView.findViewById(R.id.editTextDialogUserInput);
        TextView header = dialogView.findViewById(R.id.tv_title);

        // The header is hidden, so the dialog shows only the editable text and its buttons.
        header.setVisibility(View.GONE);
        editText.setText(activity.getString(R.string.checkin_im_wathing) + " " + movie.getTitle());
        editText.setSelection(editText.getText().length());

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton(R.string.checkin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                String message = editText.getText().toString().trim();
                checkinWithComment(message);
                dialogBox.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.dismiss();
                    }
                });

        AlertDialog alertDialogAndroid = alertDialogBuilder.create();
        alertDialogAndroid.show();
    }

    private void checkinWithComment(String message) {
        if (activity == null) {
            return;
        }

        // A non-empty message gets a fixed tag suffix; an empty message is sent empty, without
        // tags.
        if (!TextUtils.isEmpty(message)) {
            message += " #MovieMate @filmbuddy_app";
        }

        TraktApi.getInstance().checkin(movie, message, new TraktApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean success, Object responseBody) {
                handleCheckinResult(response, success, (CheckinResponse) responseBody);
            }

            public void handleCheckinResult(Response response, boolean success, CheckinResponse body) {
                if (activity == null) {
                    return;
                }

                if (success) {
                    String message = activity.getString(R.string.checked_into) + " " + movie.getTitle();
                    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                } else {
                    // Every unsuccessful result shows the "already in progress" message, whatever
                    // the cause. Its action asks the API to cancel the current check-in, and only
                    // a successful cancel is reported.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), activity.getString(R.string.checkin_already_in_progress), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.cancel_checkin, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TraktApi.getInstance().cancelCheckin(new TraktApi.ApiResultCallback() {
                                @Override
                                public void onResult(Response response, boolean success, Object obj) {
                                    handleCancelResult(response, success, (CheckinResponse) obj);
                                }

                                public void handleCancelResult(Response response, boolean success, CheckinResponse checkinResponse) {
                                    if (success) {
                                        String message = activity.getString(R.string.checkin_canceled);
                                        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                    snackbar.show();
                }
            }
        });
    }

    /**
     * The text starts as the title, then the Trakt link and the IMDb link as the share preferences
     * allow. The Trakt link uses the slug when present, otherwise the imdb id.
     */
    private void showShareDialog() {
        if (activity == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this.activity);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_input, null);

        final EditText editText = dialogView.findViewById(R.id.editTextDialogUserInput);
        final CheckBox includeTraktCheckBox = dialogView.findViewById(R.id.include_trakt);
        final CheckBox includeImdbCheckBox = dialogView.findViewById(R.id.include_imdb);

        includeTraktCheckBox.setVisibility(View.VISIBLE);
        includeImdbCheckBox.setVisibility(View.VISIBLE);
        includeTraktCheckBox.setChecked(Prefs.isShareTraktLink(this.activity));
        includeImdbCheckBox.setChecked(Prefs.isShareImdbLink(this.activity));

        try {
            // An exception while appending the title is swallowed, leaving the title out of the
            // text.
            editText.append(movie.getTitle());
        } catch (Exception e) {
        }

        final String imdbUrl = "http://www.imdb.com/title/" + movie.getIds().getImdb();
        // traktUrl already begins with a space and is appended after another one, so the text
        // holds two spaces before it. The checkbox listener removes the same " " + traktUrl
        // string, which keeps toggling symmetric.
        final String traktUrl = !TextUtils.isEmpty(movie.getIds().getSlug()) ? " https://trakt.tv/movies/" + movie.getIds().getSlug() : " https://trakt.tv/movies/" + movie.getIds().getImdb();

        if (Prefs.isShareTraktLink(this.activity)) {
            editText.append(" " + traktUrl);
        }
        if (Prefs.isShareImdbLink(this.activity)) {
            editText.append(" " + imdbUrl);
        }

        editText.setSelection(editText.getText().length());

        final String title = movie.getTitle();

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.settings_share_category), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                // Captured before the field is cleared below, so the message is unaffected.
                String message = editText.getText().toString().trim();

                editText.setText("");

                try {
                    // Messages of 1000 characters or more are refused with a toast. Shorter ones
                    // go to a share chooser with the title as subject.
                    if (message.length() < 1000) {
                        Thread sendMSG = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    final Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_SUBJECT, title);
                                    i.putExtra(Intent.EXTRA_TEXT, message);
                                    startActivity(Intent.createChooser(i, activity.getString(R.string.settings_share_category)));
                                } catch (Exception ignore) {
                                }
                            }
                        };
                        sendMSG.start();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.tooLong, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checkbox states are saved as the new defaults only when the share button is
                // pressed; closing the dialog any other way leaves the preferences unchanged.
                Prefs.setShareImdbLink(activity, includeImdbCheckBox.isChecked());
                Prefs.setShareTraktLink(activity, includeTraktCheckBox.isChecked());
            }
        });

        // Every occurrence of the link is removed and it is re-appended only when checked, so the
        // link always ends up last and never appears twice.
        includeTraktCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String text = editText.getText().toString();
                text = text.replace(" " + traktUrl, "");

                if (isChecked) {
                    text += " " + traktUrl;
                }

                editText.setText(text);
                editText.setSelection(editText.getText().length());
            }
        });

        includeImdbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String text = editText.getText().toString();
                text = text.replace(" " + imdbUrl, "");

                if (isChecked) {
                    text += " " + imdbUrl;
                }

                editText.setText(text);
                editText.setSelection(editText.getText().length());
            }
        });

        AlertDialog alertDialogAndroid = alertDialogBuilder.create();
        alertDialogAndroid.show();
    }

    /**
     * A user rating above zero shows the badge AppUtils.getBadgeDrawable picks for that rating;
     * zero or less hides it. The other three icons follow the movie's list flags.
     */
    private void updateStatusIcons() {
        if (movie != null) {
            if (ratingView != null) {
                if (movie.getUserRating() > 0) {
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView.setImageResource(AppUtils.getBadgeDrawable(movie.getUserRating()));
                } else {
                    ratingView.setVisibility(View.GONE);
                }
            }

            if (watchlistView != null) {
                watchlistView.setVisibility(movie.isInWatchlist() ? View.VISIBLE : View.GONE);
            }

            if (watchedlistView != null) {
                watchedlistView.setVisibility(movie.isInWatchedlist() ? View.VISIBLE : View.GONE);
            }

            if (collectionView != null) {
                collectionView.setVisibility(movie.isInCollection() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in this order: close an open sheet, let the current tab consume the
        // press, return shortcut launches to MainActivity, then fall back to the default behavior.
        if (materialSheet != null && materialSheet.isSheetVisible()) {
            materialSheet.hideSheet();
            return;
        }

        if (viewPager != null && pagerAdapter != null) {
            // If the current page's fragment returns true from handleBackPress, the press is
            // consumed.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof MovieProfileTabFragment) {
                    if (((MovieProfileTabFragment) fragment).handleBackPress()) {
                        return;
                    }
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (getIntent() != null && getIntent().hasExtra("from_shortcut")) {
                // For a shortcut launch, back opens MainActivity and finishes this screen instead
                // of running the default behavior.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * The items have no ids, so onOptionsItemSelected matches them by their titles; changing these
     * strings must keep both methods in step.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(getString(R.string.checkin)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(getString(R.string.settings_share_category)).setIcon(R.drawable.ic_action_share_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(getString(R.string.viewRottenTomatoes)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(getString(R.string.viewIMDB)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // TextUtils.isEmpty is true for a null title too, so this guarantees a non-null title
        // before the equals calls below.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        // The toolbar's up arrow behaves the same as back, including sheet closing and the
        // shortcut handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getTitle().equals(getString(R.string.checkin))) {
            tracker.send(new HitBuilders.EventBuilder(
                    "Checkin", "Options menu").build());
            showCheckinDialog();
            return true;
        }

        if (item.getTitle().equals(getString(R.string.settings_share_category))) {
            showShareDialog();
            return true;
        }

        // A title equal to the movie's title or the app name finishes the screen with the
        // shared-element exit transition.
        if (item.getTitle().equals(movie.getTitle()) || item.getTitle().equals(getString(R.string.app_name))) {
            supportFinishAfterTransition();
            return true;
        }

        if (item.getTitle().equals(getString(R.string.viewIMDB))) {
            Navigation.openMovieSite(activity, movie, Navigation.MovieSite.IMDB, themeColor);
            return true;
        }

        if (item.getTitle().equals(getString(R.string.viewRottenTomatoes))) {
            Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, themeColor);
            return true;
        }

        // Items that match nothing are still reported as handled.
        return true;
    }

    /**
     * Runs on the main thread. It ignores events for other movies, as decided by movie.equals. For
     * a match it swaps in the event's movie and then retries any image that had not loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.MovieUpdateEvent event) {
        if (activity == null) {
            return;
        }

        if (!movie.equals(event.movie)) {
            return;
        }

        movie = event.movie;
        // The backdrop reload depends only on the fanart thumb. loadBackdrop may still choose
        // medium fanart on tablets.
        boolean backdropLink = !TextUtils.isEmpty(movie.getImages().getFanart().getThumb());

        // in case when list movie doesn't contain fanart, but after getting extended info movie object already has it
        if (backdropLink && !backdropLoaded) {
            loadBackdrop();
        }

        if (!posterLoaded) {
            loadPoster();
        }

        bindTitle();
        updateTrailerButton();
    }

    /**
     * Runs on the main thread for the displayed movie only. The badges always refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListUpdatedEvent event) {
        if (activity == null) {
            return;
        }

        if (!movie.equals(event.movie)) {
            return;
        }

        updateStatusIcons();

        // When materialSheet.isSheetVisible() is true, the labels are left to the listener's onSheetHidden() callback,
        // which refreshes them itself.
        if (materialSheet != null && !materialSheet.isSheetVisible()) {
            updateFabSheetLabels();
        }
    }

    public Movie getMovie() {
        return movie;
    }

    /**
     * After a poster loads from a URL, and only when action-bar tinting is on and the theme is not
     * AMOLED, a Palette is built asynchronously from the poster bitmap. A drawable that is not a
     * BitmapDrawable throws, and the catch swallows it, so the theme stays as it was.
     */
    private com.squareup.picasso.Callback.EmptyCallback posterLoadCallback = new com.squareup.picasso.Callback.EmptyCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();

            if (activity == null || !Prefs.isTintActionBar(activity) || Prefs.isThemeAmoled(activity)) {
                return;
            }

            try {
                Palette.from(((BitmapDrawable) posterView.getDrawable()).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                    public void onGenerated(Palette palette) {
                        if (palette != null && activity != null) {
                            int primary = ThemeUtils.getThemeColor(activity);
                            // The theme color serves as the default. If there is no dark vibrant
                            // swatch the result equals the default, so the muted swatch is tried,
                            // again defaulting to the theme color. Whichever value results is
                            // passed to applyThemeColor.
                            int vibrant = palette.getDarkVibrantColor(primary);
                            if (vibrant == primary) {
                                vibrant = palette.getMutedColor(primary);
                            }

                            applyThemeColor(vibrant);
                        }
                    }
                });
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The more FAB belongs only to the first tab, the same rule the offset listener follows.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            moreFab.show();
        } else {
            moreFab.hide();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
