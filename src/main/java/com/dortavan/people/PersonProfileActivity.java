/*
 * Shows a person's profile: a collapsing header with name, headshot, age and birthplace above a
 * tab pager whose pages come from PersonPagerAdapter. onCreate builds a partial Person from the
 * intent extras and calls setupViews. Fuller details arrive later as EventBus events posted by the
 * biography tab, which replace the shared person and profilePictures fields. One scrim drawable,
 * shared with the tabs, fades between clear and opaque as the app bar collapses, and scrimAlpha
 * holds the target so each change animates only once. Tapping the headshot opens the profile
 * pictures as a gallery.
 */
package com.dortavan.people;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.t;
import com.google.android.gms.analytics.HitBuilders;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.events.PersonDetails;
import com.dortavan.gallery.PosterItem;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

import org.a.a.n;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Person profile
 */
public class PersonProfileActivity extends BaseTransparentActivity {
    private TabLayout tabs;

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;

    private ColorDrawable scrimDrawable;

    /**
     * Holds only the id, name and profile path from the intent until the PersonHolder event
     * replaces it whole.
     */
    private Person person = new Person();
    /**
     * May get the current profile picture put in front of it when the avatar is tapped.
     */
    private List<ProfilePicture> profilePictures = new ArrayList<>();
    private ImageView avatar;
    private View infoWrapper;

    private PersonPagerAdapter pagerAdapter;
    private ViewPager pager;

    /**
     * Last target alpha of scrimDrawable, either 0 or 255; onOffsetChanged compares against it so
     * an animation starts only when the target flips.
     */
    private int scrimAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_profile);

        Intent intent = getIntent();
        // With no intent the activity finishes before any view is set up.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            person.setId(extras.getLong("id"));
            person.setName(extras.getString("name"));
            person.setProfilePath(extras.getString("image"));

            setupViews();
            MovieUtils.updateAdVisibility(findViewById(R.id.adView));
        } else {
            finish();
        }
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabs = (TabLayout) findViewById(R.id.tabs);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        infoWrapper = findViewById(R.id.info_wrapper);
        avatar = (ImageView) findViewById(R.id.avatar);

        pager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 with three tabs keeps all three fragments alive, so swiping between tabs
        // does not reload them.
        pager.setOffscreenPageLimit(2);

        collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        collapsingToolbar.setExpandedTitleMarginBottom((int) MovieUtils.dpToPx(activity, 65f));
        // Below Lollipop the status bar height is added to the 65dp bottom margin of the expanded
        // title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            collapsingToolbar.setExpandedTitleMarginBottom(collapsingToolbar.getExpandedTitleMarginBottom() + MovieUtils.getStatusBarHeight(activity));
        }

        // setup scrim
        scrimDrawable = new ColorDrawable();
        // Called only after collapsingToolbar and appBar are found, because it does nothing
        // without the toolbar.
        applyScrimColor(ThemeColors.getThemeColor(activity));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar.setTitle(person.getName());

        // show poster
        if (avatar != null) {
            // The High image-size setting uses the medium headshot when there is one; otherwise
            // the small headshot is used, and with neither only the placeholder drawable is given.
            if (AppPreferences.getImageSize(activity).equals("High") && !TextUtils.isEmpty(person.getImageHeadshotMedium())) {
                t.a(activity).a(person.getImageHeadshotMedium())
                        .a(R.drawable.poster_placeholder)
                        .b(R.drawable.poster_placeholder)
                        .a(avatar);
            } else if (!TextUtils.isEmpty(person.getImageHeadshotSmall())) {
                t.a(activity).a(person.getImageHeadshotSmall())
                        .a(R.drawable.poster_placeholder)
                        .b(R.drawable.poster_placeholder)
                        .a(avatar);
            } else {
                t.a(activity).a(R.drawable.poster_placeholder)
                        .a(R.drawable.poster_placeholder)
                        .a(avatar);
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile path goes to the front when the list is empty or its first
                    // entry's path differs, ignoring case, with both null counting as equal; after
                    // one tap the first entry matches, so later taps add no duplicate.
                    if (profilePictures.isEmpty() || !(profilePictures.get(0).getFilePath() == null
                            ? person.getProfilePath() == null
                            : profilePictures.get(0).getFilePath().equalsIgnoreCase(person.getProfilePath()))) {
                        // add profile picture to start of list if not already present
                        ProfilePicture picture = new ProfilePicture();
                        picture.setFilePath(person.getProfilePath());
                        profilePictures.add(0, picture);
                    }

                    // Each picture becomes one PosterItem with its three size URLs, and the
                    // gallery opens at index 0, the profile picture, with a shared-element
                    // transition from the avatar.
                    ArrayList<PosterItem> posters = new ArrayList<>();
                    for (ProfilePicture picture : profilePictures) {
                        // map profile picture to poster
                        PosterItem poster = new PosterItem();
                        poster.setSmallUrl(picture.getImageSmall());
                        poster.setMediumUrl(picture.getImageMedium());
                        poster.setBigUrl(picture.getImageBig());
                        posters.add(poster);
                    }
                    Intent intent = Navigation.createItemListIntent(activity, posters, person.getName(), 0);
                    Navigation.startSharedElementTransition(activity, intent, avatar, 0);
                }
            });
        }

        // Shows the facts from the partial person for now; the PersonHolder event shows them again
        // with full details.
        showPersonFacts();

        // setup pager
        pagerAdapter = new PersonPagerAdapter(getSupportFragmentManager(), activity, person);
        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);

        // tab indicator color
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        // set tabs background
        MovieUtils.setViewBackground(tabs, scrimDrawable);

        // set opaque toolbar and status bar when the user begins scrolling
        scrimDrawable.setAlpha(0);
        scrimAlpha = 0;

        // Without an app bar there is no collapse listener, and the analytics event below is not
        // sent either.
        if (appBar == null) {
            return;
        }
        // hide info when collapsed
        final int statusBarHeight = MovieUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)
                ? MovieUtils.getStatusBarHeight(activity) : 0;
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The info block hides once the bar has scrolled past three quarters of its range;
                // with a total range of 400 it hides beyond an offset of -300.
                if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() * 3 / 4) {
                    infoWrapper.setVisibility(View.GONE);
                } else {
                    infoWrapper.setVisibility(View.VISIBLE);
                }
                final int from = scrimAlpha;
                // Opaque when the visible height is below twice the minimum height plus the status
                // bar; with height 600, minimum 112 and status bar 48 the limit is 272, so an
                // offset of -340 (600-340=260) gives 255.
                final int to = collapsingToolbar.getHeight() + verticalOffset
                        < 2 * ViewCompat.getMinimumHeight(collapsingToolbar) + statusBarHeight ? 255 : 0;
                if (scrimAlpha == to) {
                    return;
                } else {
                    scrimAlpha = to;
                }

                // Fades over 600 ms from the old target to the new one; fading out (255 to 0) uses
                // a fast-out-linear-in curve and fading in uses linear-out-slow-in.
                ValueAnimator alphaAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                        from,
                        to);
                alphaAnimation.setDuration(600);
                alphaAnimation.setInterpolator(from > to
                        ? new FastOutLinearInInterpolator()
                        : new LinearOutSlowInInterpolator());
                alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Updates that come after the activity reference is gone are skipped.
                        if (activity != null) {
                            scrimDrawable.setAlpha((Integer) animation.getAnimatedValue());
                        }
                    }
                });
                alphaAnimation.start();
            }
        });

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("People Profile")
                .setAction(person.getName())
                .build());
    }

    private void showPersonFacts() {
        TextView locationView = (TextView) findViewById(R.id.location);
        TextView ageView = (TextView) findViewById(R.id.age);

        // The end date is the deathday when known, otherwise a new b_2; the text uses
        // bio_died_aged or bio_age to match, formatted with period.a().
        if (ageView != null) {
            if (person.getBirthday() != null) {
                org.a.a.b_2 end;
                if (person.getDeathday() != null) {
                    end = person.getDeathday();
                } else {
                    end = new org.a.a.b_2();
                }
                n period = new n(person.getBirthday(), end);

                String age = String.format(getString(person.getDeathday() != null
                        ? R.string.bio_died_aged : R.string.bio_age), period.a());
                ageView.setVisibility(View.VISIBLE);
                ageView.setText(age);
            } else {
                ageView.setVisibility(View.GONE);
            }
        }

        if (locationView != null) {
            // Birthplace is hidden when it is empty or null.
            if (!TextUtils.isEmpty(person.getPlaceOfBirth())) {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(person.getPlaceOfBirth());
            } else {
                locationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies one color to the collapsed toolbar scrim, the status bar scrim, the tabs' drawable
     * and the tinted header background, then sets scrimAlpha on the drawable so it matches the
     * current fade.
     */
    private void applyScrimColor(int scrim) {
        if (collapsingToolbar == null) {
            return;
        }

        collapsingToolbar.setContentScrimColor(scrim);
        collapsingToolbar.setStatusBarScrimColor(scrim);
        scrimDrawable.setColor(scrim);
        scrimDrawable.setAlpha(scrimAlpha);

        if (appBar != null) {
            final Drawable tintedAppbar = MovieUtils.tintDrawable(activity, R.drawable.bg_header, scrim);
            MovieUtils.setViewBackground(appBar, tintedAppbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes back, and every item, handled or not, is reported as consumed.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return true;
    }

    /**
     * Delivered on the main thread; only the age and birthplace are drawn again, while the title,
     * the avatar and the pager keep their earlier values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.PersonHolder personHolder) {
        person = personHolder.person;
        showPersonFacts();
    }

    /**
     * Delivered on a background thread; a null list leaves the earlier pictures in place.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(PersonDetails.PictureListHolder pictures) {
        if (pictures.pictures != null) {
            profilePictures = pictures.pictures;
        }
    }
}
