/*
 * Static helpers for leaving the current screen: building intents for the app's activities with
 * the extras each expects, opening external movie and authorization pages in a Custom Tab with a
 * plain browser fallback, composing a prefilled feedback email, and opening store listings or
 * another installed app. The create… methods only build and return intents, leaving the start to
 * the caller. The open…, start…, send… and launch… methods start activities themselves. Extra keys
 * such as "page", "items", "title" and "movie", and the dialog action strings, must match what the
 * target activities read.
 */
package com.dortavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.dortavan.ForceSignInActivity;
import com.dortavan.toplist.ChartsActivity2;
import com.dortavan.cast.MovieProfileActivity2;
import com.dortavan.discover.DiscoverActivity2;
import com.dortavan.gallery.GalleryActivity2;
import com.dortavan.gallery.PosterItem;
import com.dortavan.lists.ListsActivity;
import com.norronix.R;
import com.dortavan.people.PersonProfileActivity;
import com.dortavan.people.PopularPeopleActivity2;
import com.dortavan.profile.ProfileActivity2;
import com.dortavan.search.SearchActivity2;
import com.dortavan.settings.SettingsActivity2;
import com.dortavan.settings.SettingsDialogActivity2;
import com.dortavan.notifications.NotificationsActivity2;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

public class Navigation {

    /**
     * Sites openMovieSite can open; each value maps to one URL rule there.
     */
    public enum MovieSite {
        IMDB,
        ROTTEN_TOMATOES,
        METACRITIC,
        TRAKT,
        TMDB
    }

    /**
     * Targets ListsActivity, carrying page as the "page" extra.
     */
    public static Intent createPagedIntent(Context context, int page) {
        Intent intent = new Intent(context, ListsActivity.class);
        intent.putExtra("page", page);
        return intent;
    }

    /**
     * Same shape as createPagedIntent but targets ChartsActivity2.
     */
    public static Intent createPagedIntentAlt(Context context, int page) {
        Intent intent = new Intent(context, ChartsActivity2.class);
        intent.putExtra("page", page);
        return intent;
    }

    /**
     * Targets PopularPeopleActivity2 with no extras.
     */
    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, PopularPeopleActivity2.class);
        return intent;
    }

    /**
     * Targets SearchActivity2 with no extras.
     */
    public static Intent createPromoIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity2.class);
        return intent;
    }

    /**
     * Targets ProfileActivity2 with no extras.
     */
    public static Intent createSettingsIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity2.class);
        return intent;
    }

    public static Intent createPersonIntent(Context context, Person person) {
        Intent intent = new Intent(context, PersonProfileActivity.class);
        // Name, id and profile path travel as extras; person must be non-null or this throws.
        intent.putExtra("name", person.getName());
        intent.putExtra("id", person.getId());
        intent.putExtra("image", person.getProfilePath());
        return intent;
    }

    /**
     * The items travel as a parcelable array-list extra, with i as the "page" extra.
     */
    public static Intent createItemListIntent(Context context, ArrayList<PosterItem> progressItems, String title, int i) {
        Intent intent = new Intent(context, GalleryActivity2.class);
        intent.putExtra("page", i);
        intent.putParcelableArrayListExtra("items", progressItems);
        intent.putExtra("title", title);
        return intent;
    }

    public static void startSharedElementTransition(Activity activity, Intent intent, View sharedView, int poster_number) {
        List<Pair<View, String>> sharedElements = new ArrayList<>();
        // The transition name is the transition_photo string with the poster number appended, so
        // the target view must carry the same name for the shared-element animation to pair up.
        sharedElements.add(Pair.create(sharedView, activity.getString(R.string.transition_photo) + poster_number));
        MovieUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, sharedElements);
    }

    public static void openMovieDetails(Activity activity, Movie movie, List<Pair<View, String>> sharedElements) {
        Intent intent = new Intent(activity, MovieProfileActivity2.class);
        // The movie travels as its full JSON string under "movie", so the detail screen must parse
        // it back.
        intent.putExtra("movie", movie.toJsonFullObject().toString());
        MovieUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, sharedElements);
    }

    public static Intent createSubscriptionIntent(Activity activity) {
        return new Intent(activity, SettingsActivity2.class);
    }

    public static Intent createPromoCodeIntent(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity2.class);
        // The open_promo_code extra is the only difference from createSubscriptionIntent.
        intent.putExtra("open_promo_code", true);
        return intent;
    }

    public static Intent createStatsIntent(Activity activity) {
        // Targets DiscoverActivity2 with no extras.
        return new Intent(activity, DiscoverActivity2.class);
    }

    public static Intent createNotificationsIntent(Activity activity) {
        return new Intent(activity, NotificationsActivity2.class);
    }

    public static class PreferenceDialogIntents {

        /**
         * Each preference dialog intent targets SettingsDialogActivity2 and differs only in its
         * action string.
         */
        public static Intent timerPreferenceIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity2.class);
            intent.setAction("action_preference_dialog_timer");
            return intent;
        }

        public static Intent dayPreferenceIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity2.class);
            intent.setAction("action_preference_dialog_day");
            return intent;
        }

        public static Intent colorPickerPreferenceIntent(Context context) {
            Intent intent = new Intent(context, SettingsDialogActivity2.class);
            intent.setAction("action_preference_dialog_color_picker");
            return intent;
        }
    }

    public static void openMainActivity(Context context) {
        Intent intent;
        // Starts ForceSignInActivity from the given context with no flags added.
        intent = new Intent(context, ForceSignInActivity.class);
        context.startActivity(intent);
    }

    public static void openTraktAuthorize(Activity activity) {
        // Standard OAuth authorization-code request: the client id and redirect URI come from
        // AppConstants, and response_type=code asks the service to return an authorization code to
        // that redirect URI.
        String authUrl = "https://trakt.tv/oauth/authorize?client_id=" + AppConstants.clientId + "&redirect_uri=" + AppConstants.appDeepLinkUrl + "&response_type=code";
        openCustomTab(activity, authUrl, ThemeColors.getThemeColor(activity));
    }

    public static void openMovieSite(Activity activity, Movie movie, MovieSite movieSite, int overrideColor) {

        String url = "";

        switch (movieSite) {
            case TRAKT:
                // Trakt URLs prefer the slug and fall back to the IMDb id when the slug is null or
                // empty.
                String slug = !TextUtils.isEmpty(movie.getIds().getSlug()) ? movie.getIds().getSlug() : movie.getIds().getImdb();
                url = "https://trakt.tv/movies/" + slug;
                break;
            case IMDB:
                url = "http://www.imdb.com/title/" + movie.getIds().getImdb();
                break;
            case ROTTEN_TOMATOES:
                url = movie.getRottenTomatoesUrl();
                break;
            case METACRITIC:
                // The METACRITIC entry opens the IMDb critic reviews page for the movie's IMDb id.
                url = "http://www.imdb.com/title/" + movie.getIds().getImdb() + "/criticreviews";
                break;
            case TMDB:
                url = "https://www.themoviedb.org/movie/" + movie.getIds().getTmdb();
                break;
        }

        // Only an empty or null url shows the not-available snackbar; a null id concatenated onto
        // a fixed prefix gives a non-empty string, which still opens.
        if (!TextUtils.isEmpty(url)) {
            openCustomTab(activity, url, overrideColor);
        } else {
            View contentView = activity.findViewById(android.R.id.content);
            Snackbar.make(contentView, activity.getString(R.string.notAvailable), Snackbar.LENGTH_LONG).show();
        }
    }

    public static void openCustomTab(Context context, String url, int themeColor) {

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(themeColor);
            CustomTabsIntent customTabsIntent = builder.build();
            // NEW_TASK lets this start from a non-Activity context, and NO_HISTORY keeps the tab
            // off the back stack once the user leaves it.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception ex) {
            // Fall back to a plain browser intent when custom tabs are unavailable
            try {
                // Runs for any exception from building or launching the tab; if no app handles
                // ACTION_VIEW either, the error is swallowed and nothing opens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception ignored) {
            }

        }

    }

    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 MIME type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Movie Mate " + MovieUtils.getAppVersionName(context) + " Feedback");
        String appPackageName = "App Version: " + context.getPackageName() + " " + MovieUtils.getAppVersionName(context);
        String androidVersion = "Android Version: " + android.os.Build.VERSION.RELEASE;
        String deviceName = "Device: " + android.os.Build.DEVICE;
        String deviceManufacturer = "Manufacturer: " + android.os.Build.MANUFACTURER;
        String deviceModel = "Model: " + android.os.Build.MODEL;
        String deviceBrand = "Brand: " + android.os.Build.BRAND;

        // The body starts with app, Android and device details, then an empty Feedback section for
        // the user to fill.
        emailIntent.putExtra(Intent.EXTRA_TEXT, appPackageName + "\n" +
                androidVersion + "\n" +
                deviceName + "\n" +
                deviceManufacturer + "\n" +
                deviceModel + "\n" +
                deviceBrand +
                "\n---------------------\n\nFeedback:\n\n");

        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static class MarketLauncher {
        public static void openAppStoreListing(Context context) {
            // Package choice: com.dortavan by default; when shouldHideAds is true it switches to
            // com.norronix unless the promo is unlocked, which switches it back. So only hide-ads
            // true with the promo locked opens com.norronix.
            String appPackage = "com.dortavan";
            String storeUrl = "market://details?id=" + appPackage;
            String webUrl = "https://market.android.com/details?id=" + appPackage;
            if (MovieUtils.shouldHideAds()) {
                appPackage = "com.norronix";
                storeUrl = "market://details?id=" + appPackage;
                webUrl = "https://market.android.com/details?id=" + appPackage;
                if (AppPreferences.isPromoUnlocked(context)) {
                    appPackage = "com.dortavan";
                    storeUrl = "market://details?id=" + appPackage;
                    webUrl = "https://market.android.com/details?id=" + appPackage;
                }
            }
            // The market: scheme needs a store app; if starting it throws, the web listing opens
            // instead, and a failure there propagates to the caller.
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(storeUrl));
                context.startActivity(marketIntent);
            } catch (Exception e) {
                Intent marketIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                context.startActivity(marketIntent2);
            }
        }

        public static void openProStoreListing(Context context) {
            String appPackage = "com.norronix";
            String storeUrl = "market://details?id=" + appPackage;
            // Always the com.norronix listing, with the play.google.com web page as fallback.
            String webUrl = "https://play.google.com/store/apps/details?id=" + appPackage;
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(storeUrl));
                context.startActivity(marketIntent);
            } catch (Exception e) {
                Intent marketIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                context.startActivity(marketIntent2);
            }
        }

        public static void launchSeriesMate(final Activity activity) {
            final String seriesMatePackage = "com.example.seriesmate";
            // When the package is installed it is launched directly; a null launch intent makes
            // this do nothing.
            if (MovieUtils.isPackageInstalled(activity, seriesMatePackage)) {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(seriesMatePackage);
                if (launchIntent != null) {
                    // NO_ANIMATION together with overridePendingTransition(0, 0) switches apps
                    // without a transition animation.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(launchIntent);
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                // Otherwise a dialog offers the store listing, with a referrer parameter added to
                // both the market and web URLs; cancel just dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.install_series_mate));
                builder.setMessage(activity.getString(R.string.install_series_mate_message));
                builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + seriesMatePackage + "&referrer=utm_source%3Dmoviemate"));
                            activity.startActivity(marketIntent);
                        } catch (Exception e) {
                            Intent marketIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + seriesMatePackage + "&referrer=utm_source%3Dmoviemate"));
                            activity.startActivity(marketIntent2);
                        }
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }

    }
}
