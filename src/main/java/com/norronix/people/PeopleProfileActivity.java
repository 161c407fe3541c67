/*
 * Shows a person's profile screen: a collapsing header with the name, headshot, age and birthplace
 * sits above a tab pager of biography and credits. onCreate fills a Person with the id, name and
 * profile path from the intent extras; setupViews then finds the views, loads the headshot, binds
 * the header text and attaches the pager. Fuller data arrives later through event bus subscribers.
 * A loaded person replaces the field and rebinds the header, and a loaded picture list becomes the
 * source for the gallery that opens when the avatar is tapped. An app-bar offset listener hides
 * the info block and fades the tab background as the header collapses.
 */
package com.norronix.people;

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

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.HitBuilders;
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.events.AppEvents;
import com.norronix.gallery.ImageItem;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeopleProfileActivity extends ThemedBaseActivity {

    private View infoWrapper;
    private ImageView avatar;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Starts as an empty Person so onCreate can fill in the id, name and profile path;
     * PersonLoadedEvent replaces it as a whole.
     */
    private Person person = new Person();
    private AppBarLayout appBar;
    private TabLayout tabLayout;
    private ViewPager pager;
    private PeoplePagerAdapter pagerAdapter;
    private ColorDrawable scrimDrawable;
    /**
     * Last target alpha of the tab scrim, either 0 or 255. The offset listener compares against it
     * so that a fade starts only when the target changes.
     */
    private int scrimAlpha;
    /**
     * Picture list for the gallery. It stays empty until PicturesLoadedEvent supplies a non-null
     * list, and an avatar tap may insert the main profile image at index 0.
     */
    private List<ProfilePicture> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.people_profile);

        Intent i = getIntent();
        if (i != null) {
            Bundle extras = i.getExtras();
            // The intent must carry extras under the id, name and image keys. A missing id reads
            // as 0 through getLong.
            person.setId(extras.getLong("id"));
            person.setName(extras.getString("name"));
            person.setProfilePath(extras.getString("image"));

            setupViews();
            AppUtils.showOrHideAd(findViewById(R.id.adView));
        } else {
            finish();
        }

    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        infoWrapper = findViewById(R.id.info_wrapper);
        avatar = (ImageView) findViewById(R.id.avatar);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // Keeping two offscreen pages means that, with three tabs, both neighbours of the current
        // page stay alive once created.
        pager.setOffscreenPageLimit(2);

        collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Lifts the expanded title 65dp, converted to pixels for the screen density, above the
        // bottom of the header.
        collapsingToolbar.setExpandedTitleMarginBottom((int) AppUtils.convertDpToPixel(activity, 65.0F));
        // Before Lollipop the status bar height is added to this margin as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            collapsingToolbar.setExpandedTitleMarginBottom(collapsingToolbar.getExpandedTitleMarginBottom()
                    + AppUtils.getStatusBarHeight(activity));
        }

        scrimDrawable = new ColorDrawable();
        // scrimDrawable has to exist before this call, because applyScrimColor sets its color and
        // alpha. It also colors the toolbar scrims and the app bar header, which were found above.
        applyScrimColor(ThemeUtils.getThemeColor(activity));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        collapsingToolbar.setTitle(person.getName());

        if (avatar != null) {
            // The medium headshot is used only when the image-size preference is "High" and a
            // medium URL exists. Otherwise the small headshot is used, and when neither URL is
            // present the placeholder drawable is shown.
            if (Prefs.getImageSize(activity).equals("High") && !TextUtils.isEmpty(person.getImageHeadshotMedium())) {
                Picasso.with(activity)
                        .load(person.getImageHeadshotMedium())
                        .placeholder(R.drawable.poster_placeholder)
                        .error(R.drawable.poster_placeholder)
                        .into(avatar);
            } else if (!TextUtils.isEmpty(person.getImageHeadshotSmall())) {
                Picasso.with(activity)
                        .load(person.getImageHeadshotSmall())
                        .placeholder(R.drawable.poster_placeholder)
                        .error(R.drawable.poster_placeholder)
                        .into(avatar);
            } else {
                Picasso.with(activity)
                        .load(R.drawable.poster_placeholder)
                        .placeholder(R.drawable.poster_placeholder)
                        .into(avatar);
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Use the main profile image as the 1st result in the gallery.
                    if (pictures.isEmpty()
                            || (pictures.get(0).getFilePath() == null ? person.getProfilePath() != null
                            : !pictures.get(0).getFilePath().equalsIgnoreCase(person.getProfilePath()))) {
                        ProfilePicture profilePicture = new ProfilePicture();
                        profilePicture.setFilePath(person.getProfilePath());
                        pictures.add(0, profilePicture);
                    }

                    // Prepare the gallery.
                    final ArrayList<ImageItem> imageItems = new ArrayList<>();
                    // Each picture becomes an ImageItem carrying its small, medium and big URLs,
                    // in list order.
                    for (ProfilePicture picture : pictures) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setSmallUrl(picture.getImageSmall());
                        imageItem.setMediumUrl(picture.getImageMedium());
                        imageItem.setBigUrl(picture.getImageBig());
                        imageItems.add(imageItem);
                    }

                    Intent intent = Navigation.galleryIntent(activity, imageItems,
                            person.getName(), 0);
                    Navigation.startSharedElementTransition(activity, intent, avatar, 0);
                }
            });
        }

        bindPersonInfo();

        // The adapter receives the Person built from the intent extras; the pages load their own
        // data by its id.
        pagerAdapter = new PeoplePagerAdapter(getSupportFragmentManager(), activity, person);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        // The tab strip's background is the scrim drawable, starting fully transparent. scrimAlpha
        // is reset to match, so the first offset callback compares against 0.
        AppUtils.setBackgroundCompat(tabLayout, scrimDrawable);
        scrimDrawable.setAlpha(0);
        scrimAlpha = 0;

        if (appBar != null) {
            // The status bar height counts toward the collapse threshold only from Lollipop on;
            // earlier versions use 0.
            final int statusBarHeight = AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)
                    ? AppUtils.getStatusBarHeight(activity) : 0;
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBar, int offset) {
                    // Hides the info block once the header has scrolled past three quarters of its
                    // range. Integer division truncates: a range of 400 hides it beyond an offset
                    // of 300, and a range of 10 beyond 7.
                    if (Math.abs(offset) > (appBar.getTotalScrollRange() * 3) / 4) {
                        infoWrapper.setVisibility(View.GONE);
                    } else {
                        infoWrapper.setVisibility(View.VISIBLE);
                    }
                    final int startAlpha = scrimAlpha;
                    int endAlpha;
                    // The offset is zero or negative, so height plus offset is the visible header
                    // height. The scrim turns opaque when that drops below twice the toolbar's
                    // minimum height plus the status bar height. Example: with a minimum of 56, a
                    // status bar of 24 and a height of 300, it turns opaque once the offset goes
                    // below -164.
                    if (collapsingToolbar.getHeight() + offset <
                            (2 * ViewCompat.getMinimumHeight(collapsingToolbar)) + statusBarHeight) {
                        endAlpha = 255;
                    } else {
                        endAlpha = 0;
                    }
                    if (scrimAlpha == endAlpha) return; // no update
                    // use a ValueAnimator to smoothly transition the tab background alpha
                    // when state changes
                    scrimAlpha = endAlpha;
                    // ArgbEvaluator treats 0 and 255 as packed colors that differ only in the low
                    // byte, so the animated integers run from start to end within 0 to 255 and can
                    // be passed straight to setAlpha.
                    ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startAlpha, endAlpha);
                    animator.setDuration(600);
                    // A fade out uses the fast-out-linear-in curve and a fade in uses
                    // linear-out-slow-in.
                    animator.setInterpolator(startAlpha > endAlpha ?
                            new FastOutLinearInInterpolator() : new LinearOutSlowInInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (activity != null) {
                                scrimDrawable.setAlpha((Integer) valueAnimator.getAnimatedValue());
                            }
                        }
                    });
                    animator.start();
                }
            });

            // One analytics event is sent per setup, with the person's name as the action. It sits
            // inside the app bar check, so nothing is sent when the layout has no app bar.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("People Profile")
                    .setAction(person.getName())
                    .build());
        }
    }

    /**
     * Shows age from birthday to deathday, or to a new DateTime (now) when there is no deathday, choosing the
     * "died aged" string in that case. Each field is hidden when its data is missing. Called again
     * when the full person arrives.
     */
    private void bindPersonInfo() {
        TextView location = (TextView) findViewById(R.id.location);
        TextView age = (TextView) findViewById(R.id.age);

        if (age != null) {
            if (person.getBirthday() != null) {
                DateTime end = person.getDeathday() != null ? person.getDeathday() : new DateTime();
                // A Period counts whole years between the birthday and the end, so someone one day
                // short of their 70th birthday shows 69.
                Period age_span = new Period(person.getBirthday(), end);
                // The year count is formatted into the chosen resource string: bio_age when there
                // is no deathday, bio_died_aged when there is one.
                String text = String.format(getString(person.getDeathday() == null ? R.string.bio_age : R.string.bio_died_aged), age_span.getYears());
                age.setVisibility(View.VISIBLE);
                age.setText(text);
            } else {
                age.setVisibility(View.GONE);
            }
        }
        if (location != null) {
            // The location is shown only for a non-empty place of birth.
            if (!TextUtils.isEmpty(person.getPlaceOfBirth())) {
                location.setVisibility(View.VISIBLE);
                location.setText(person.getPlaceOfBirth());
            } else {
                location.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies one color to the collapsing toolbar's content and status bar scrims, to the
     * tab-strip drawable (keeping the current scrimAlpha) and to a tinted header background on the
     * app bar. It does nothing until collapsingToolbar has been found.
     */
    private void applyScrimColor(final int scrimColor) {
        if (collapsingToolbar != null) {
            collapsingToolbar.setContentScrimColor(scrimColor);
            collapsingToolbar.setStatusBarScrimColor(scrimColor);
            scrimDrawable.setColor(scrimColor);
            scrimDrawable.setAlpha(scrimAlpha);

            if (appBar != null) {
                Drawable header = AppUtils.tintDrawable(activity, R.drawable.bg_header, scrimColor);
                AppUtils.setBackgroundCompat(appBar, header);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking it handled, though only the home item triggers back
        // navigation.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.PersonLoadedEvent event) {
        person = event.person;
        bindPersonInfo();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(AppEvents.PicturesLoadedEvent event) {
        if (event.pictures != null) {
            pictures = event.pictures;
        }
    }
}
