/*
 * Builds and posts a status-bar notification about movie releases. createMovieReleaseNotification
 * sends a one-movie list to the single-movie builder without artwork and a longer list to an
 * inbox-style summary. createMovieSingleReleaseNotification goes straight to the single-movie
 * builder with optional fan art. Both builders reformat the theater date, attach a tap intent that
 * opens NotificationsActivity, and post under id 105, so each new post replaces the one before.
 */
package com.norronix.moviealerts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.norronix.R;
import com.norronix.components.Movie;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class NotificationManagerImpl {

    private android.app.NotificationManager mNotificationManager;

    public void createMovieReleaseNotification(Context context, ArrayList<Movie> mMovies){

        mNotificationManager  = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A null context, null list or empty list posts nothing; exactly one movie gets the
        // detailed layout, and two or more get the counted summary.
        if (context !=  null && mMovies != null && !mMovies.isEmpty()){
            if (mMovies.size() == 1){
                // We will create a single movie notification, with the details of the movie specified
                createSingleMovieNotification(context, mMovies.get(0), null);
            }
            else {
                createMultipleMovieNotification(context, mMovies);
            }
        }

    }

    /**
     * Builds a summary for two or more movies. The collapsed text is the count plus a localized
     * phrase, and the expanded inbox view lists one "title - date" line per movie in list order.
     * One unparseable theater date stops the whole post, because the ParseException is caught
     * outside the loop.
     */
    private void createMultipleMovieNotification(Context context, ArrayList<Movie> mMovies)
    {
        try{
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle("Movie Mate")
                    .setContentText(mMovies.size() + " " + context.getString(R.string.notifications_new_movies))
                    .setLights(Color.WHITE, 1000, 1000)
                    .setContentInfo(""+mMovies.size())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                    .setSmallIcon(R.drawable.ic_notification);


            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (Iterator<Movie> movieIterator = mMovies.iterator(); movieIterator.hasNext(); ) {
                Movie movie = movieIterator.next();
                // Parses the yyyy-MM-dd theater date and reformats it as day, short month and
                // year, so day 05 of month 03 becomes "5 Mar, " plus the year; month names follow
                // the default locale.
                SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
                Date newDate = d.parse(movie.getTheaterDate());
                DateFormat df = new SimpleDateFormat("d MMM, yyyy");
                String dateRelease = df.format(newDate);
                inboxStyle.addLine(movie.getTitle() + " - "  + dateRelease);
                // Neither value depends on the movie, so setting them on every pass leaves the
                // same result as setting them once.
                inboxStyle.setSummaryText("");
                inboxStyle.setBigContentTitle(mMovies.size() + " " + context.getString(R.string.notifications_new_movies));

            }
            mBuilder.setStyle(inboxStyle);

            Intent notificationIntent = new Intent(context, NotificationsActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing NotificationsActivity and clears
            // activities above it, instead of stacking a new copy. Request code 0 and no flags
            // make both builders produce the same PendingIntent.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            Notification notification = mBuilder.build();
            notification.contentIntent = intent;
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Id 105 is shared with the single-movie builder, so either kind of post replaces
            // whatever this class showed last.
            mNotificationManager = (android.app.NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Use any value
            mNotificationManager.notify(105, notification);

        }
        catch (ParseException p){
            p.printStackTrace();
        }
    }

    /**
     * Builds a notification for one movie, with its title as heading and the reformatted release
     * date as text. With fan art, the expanded view shows the image plus the same title and date;
     * with null art, only the collapsed form exists. An unparseable date means nothing is posted.
     */
    private void createSingleMovieNotification(Context context, Movie movie, Bitmap mFanArt){

        try{

            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = d.parse(movie.getTheaterDate());
            DateFormat df = new SimpleDateFormat("d MMM, yyyy");
            String dateRelease = df.format(newDate);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(movie.getTitle())
                    .setContentText(dateRelease.toString())
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSmallIcon(R.drawable.ic_notification);

            if (mFanArt != null){
                NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                bigPicStyle.bigPicture(mFanArt);
                bigPicStyle.setBigContentTitle(movie.getTitle());
                bigPicStyle.setSummaryText(dateRelease.toString());

                mBuilder.setStyle(bigPicStyle);
            }

            // Creates an explicit intent for an Activity in your app
            Intent notificationIntent = new Intent(context, NotificationsActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            Notification notification = mBuilder.build();
            notification.contentIntent = intent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            mNotificationManager = (android.app.NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Use any value
            mNotificationManager.notify(105, notification);


        }
        catch (ParseException p){
            p.printStackTrace();
        }
    }
    /**
     * Public entry for one movie with optional artwork, skipping the list checks that
     * createMovieReleaseNotification makes.
     */
    public void createMovieSingleReleaseNotification(Context mContext, Movie mMovie, Bitmap mFanArt){
        createSingleMovieNotification(mContext, mMovie, mFanArt);
    }

}
