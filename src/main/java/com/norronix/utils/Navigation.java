/*
 * Builds Intents for the app's own screens and opens external pages: store listings, movie sites,
 * authorization and a feedback email. Most methods only return an Intent for the caller to start;
 * some start the activity themselves. Web pages go through openCustomTab, which tries a Custom Tab
 * tinted with the given color, then a plain ACTION_VIEW, and gives up silently if both fail. Store
 * links try the market: scheme first and fall back to a web address when that start throws.
 */
package com.norronix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.norronix.JoinTraktActivity;
import com.norronix.R;
import com.norronix.charts.ChartsActivity;
import com.norronix.discover.DiscoverActivity;
import com.norronix.gallery.GalleryActivity;
import com.norronix.gallery.ImageItem;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.notifications.NotificationsActivity;
import com.norronix.people.PeopleProfileActivity;
import com.norronix.people.PopularPeopleActivity;
import com.norronix.profile.ProfileActivity;
import com.norronix.search.SearchActivity;
import com.norronix.settings.SettingsActivity;
import com.norronix.settings.SettingsDialogActivity;
import com.norronix.userlists.UserListsActivity;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

public class Navigation {

    public static Intent userListsIntent(Context context, int listSource) {
        Intent intent = new Intent(context, UserListsActivity.class);
        // The list source goes in the "page" extra, the same key that chartsIntent and
        // galleryIntent use for their own values.
        intent.putExtra("page", listSource);
        return intent;
    }

    public static Intent chartsIntent(Context context, int chart) {
        Intent intent = new Intent(context, ChartsActivity.class);
        intent.putExtra("page", chart);
        return intent;
    }

    public static Intent popularPeopleIntent(Context context) {
        Intent intent = new Intent(context, PopularPeopleActivity.class);
        return intent;
    }

    public static Intent searchIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }

    public static void openTraktAuthorization(Activity activity) {
        // Builds an OAuth authorization address from the app's client id that asks for an
        // authorization code and redirects back to the app's URL scheme. The address then opens in
        // a Custom Tab tinted with the theme color.
        String url = "https://trakt.tv/oauth/authorize?client_id=" + AppConstants.traktClientId + "&redirect_uri=" + AppConstants.appUrlScheme + "&response_type=code";
        int color = ThemeUtils.getThemeColor((Context) activity);
        Navigation.openCustomTab(activity, url, color);
    }

    public static Intent profileIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        return intent;
    }

    public static Intent peopleProfileIntent(Context context, Person person) {
        Intent intent = new Intent(context, PeopleProfileActivity.class);
        // Passes the person's name, id and profile image path as separate extras rather than the
        // Person object itself.
        intent.putExtra("name", person.getName());
        intent.putExtra("id", person.getId());
        intent.putExtra("image", person.getProfilePath());
        return intent;
    }

    public static Intent galleryIntent(Context context, ArrayList<ImageItem> images, String title, int selectedPos) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // "page" holds the position to open first.
        intent.putExtra("page", selectedPos);
        // The images travel as a parcelable ArrayList, so ImageItem must be Parcelable.
        intent.putParcelableArrayListExtra("items", images);
        intent.putExtra("title", title);
        return intent;
    }

    public static void startSharedElementTransition(Activity activity, Intent intent, View sharedView, int id) {
        List<Pair<View, String>> transitions = new ArrayList<>();
        // The transition name is the transition_photo string followed by the id; for id 42, the
        // string ends in 42. The opened screen must give its view the same name for the
        // shared-element animation to match.
        Pair<View, String> transition = Pair.create(sharedView, activity.getString(R.string.transition_photo) + id);
        transitions.add(transition);
        AppUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, transitions);
    }

    public static void openMovieProfile(Activity activity, Movie movie, List<Pair<View, String>> transitions) {
        Intent intent = new Intent(activity, MovieProfileActivity.class);
        // The movie travels as a JSON string in the "movie" extra, and the profile screen has to
        // rebuild it from that text.
        intent.putExtra("movie", movie.toJsonFullObject().toString());
        AppUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, transitions);
    }

    public static Intent settingsIntent(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        return intent;
    }

    public static Intent promoCodeSettingsIntent(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        // Opens the same settings screen as settingsIntent; the open_promo_code flag asks it to
        // open the promo code entry.
        intent.putExtra("open_promo_code", true);
        return intent;
    }

    public static Intent discoverIntent(Activity activity) {
        Intent intent = new Intent(activity, DiscoverActivity.class);
        return intent;
    }

    public static Intent notificationsIntent(Activity activity) {
        Intent intent = new Intent(activity, NotificationsActivity.class);
        return intent;
    }

    public static void openJoinTrakt(Context context) {
        Intent intent = new Intent(context, JoinTraktActivity.class);
        // Unlike most methods here, this one starts the screen itself instead of returning the
        // Intent.
        context.startActivity(intent);
    }

    /**
     * Every Intent here targets the same dialog activity; only the action string tells it which
     * preference dialog to show.
     */
    public static class SettingsDialogIntents {

        public static Intent timerDialogIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity.class);
            intent.setAction("action_preference_dialog_timer");
            return intent;
        }

        public static Intent dayDialogIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity.class);
            intent.setAction("action_preference_dialog_day");
            return intent;
        }

        public static Intent colorPickerDialogIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity.class);
            intent.setAction("action_preference_dialog_color_picker");
            return intent;
        }
    }

    public static void openMovieSite(Activity activity, Movie movie, MovieSite site, int color) {
        String url = "";
        // Each site builds its address from the movie's ids; if the result is empty, a snackbar
        // appears instead of a page.
        switch (site) {
            case TRAKT:
                // Prefers the slug and falls back to the IMDb id when the slug is null or empty.
                String slug = !TextUtils.isEmpty(movie.getIds().getSlug()) ? movie.getIds().getSlug() : movie.getIds().getImdb();
                url = "https://trakt.tv/movies/" + slug;
                break;
            case TMDB:
                url = "https://www.themoviedb.org/movie/" + movie.getIds().getTmdb();
                break;
            case IMDB:
                url = "http://www.imdb.com/title/" + movie.getIds().getImdb();
                break;
            case ROTTEN_TOMATOES:
                // Taken straight from the movie, so it may be null or empty, which the check below
                // handles.
                url = movie.getRottenTomatoesUrl();
                break;
            case METACRITIC:
                // This case also uses the IMDb id, pointing at that title's critic reviews page.
                url = "http://www.imdb.com/title/" + movie.getIds().getImdb() + "/criticreviews";
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing address always ends at the
        // snackbar.
        if (!TextUtils.isEmpty(url)) {
            openCustomTab(activity, url, color);
        } else {
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.notAvailable), Snackbar.LENGTH_LONG).show();
        }
    }

    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Movie Mate " + AppUtils.getAppVersionName(context) + " Feedback");

        String appInfo = "App Version: " + context.getPackageName() + " " + AppUtils.getAppVersionName(context);
        String androidVersion = "Android Version: " + Build.VERSION.RELEASE;
        String deviceInfo = "Device: " + Build.DEVICE;
        String manufacturer = "Manufacturer: " + Build.MANUFACTURER;
        String model = "Model: " + Build.MODEL;
        String brand = "Brand: " + Build.BRAND;

        // The body is prefilled with app and device details, one per line, then a divider and a
        // Feedback heading for the user's text.
        emailIntent.putExtra(Intent.EXTRA_TEXT, appInfo + "\n"
                + androidVersion + "\n"
                + deviceInfo + "\n"
                + manufacturer + "\n"
                + model + "\n"
                + brand + "\n"
                + "---------------------\n\nFeedback:\n\n");

        // An ActivityNotFoundException from the start is caught and shown as a short toast.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static class StoreLauncher {

        public static void openMarketListing(Context context) {

            // Default listing; the checks below may switch to the other package and then back
            // again.
            String url = "market://details?id=com.dortavan";
            String fallbackUrl = "https://market.android.com/details?id=com.dortavan";

            // With ads disabled, the listing switches to the com.norronix package, but a valid
            // promo code switches it back to the default.
            if (AppUtils.adsDisabled()) {
                url = "market://details?id=com.norronix";
                fallbackUrl = "https://market.android.com/details?id=com.norronix";

                if (Prefs.isPromoCodeValid(context)) {
                    url = "market://details?id=com.dortavan";
                    fallbackUrl = "https://market.android.com/details?id=com.dortavan";
                }
            }

            // Any failure of the market: start, such as no store app, falls back to the web
            // address; the fallback start itself is not caught.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception ex) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            }
        }

        /**
         * Always opens this app's own listing, falling back to the store's web page.
         */
        public static void openPlayStore(Context context) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.norronix"));
                context.startActivity(intent);
            } catch (Exception ex) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norronix")));
            }
        }

        /**
         * Launches the companion package without animation if it is installed; otherwise a dialog
         * offers its store listing.
         */
        public static void openSeriesMate(final Activity activity) {
            String packageName = "com.example.seriesmate";

            if (AppUtils.isPackageInstalled(activity, packageName)) {
                Intent LaunchIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing happens.
                if (LaunchIntent != null) {
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(LaunchIntent);
                    // Zero resources switch off the enter and exit animations, matching
                    // FLAG_ACTIVITY_NO_ANIMATION on the intent.
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.install_series_mate));
                builder.setMessage(activity.getString(R.string.install_series_mate_message));
                builder.setPositiveButton(activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The listing query carries a referrer naming this app as the
                                    // source; the web fallback repeats the same query.
                                    intent.setData(Uri.parse("market://details?id=com.example.seriesmate&referrer=utm_source%3Dmoviemate"));
                                    activity.startActivity(intent);
                                } catch (Exception ex) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.example.seriesmate&referrer=utm_source%3Dmoviemate"));
                                    activity.startActivity(intent);
                                }
                            }
                        });
                // Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }

    /**
     * Shared by openTraktAuthorization and openMovieSite for every web page they open.
     */
    public static void openCustomTab(Context context, String url, int color) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(color);

            CustomTabsIntent customTabsIntent = builder.build();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch the tab, and
            // FLAG_ACTIVITY_NO_HISTORY keeps the tab out of the back stack once the user leaves
            // it.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception ex) {
            // If the Custom Tab fails, a plain ACTION_VIEW is tried. A second failure is
            // swallowed, so the call can end with nothing opened.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception exx) {
            }
        }
    }

    /**
     * Each value has a case in openMovieSite; a value added without a case would leave the address
     * empty and show the snackbar.
     */
    public enum MovieSite {
        IMDB, ROTTEN_TOMATOES, METACRITIC, TRAKT, TMDB
    }
}
