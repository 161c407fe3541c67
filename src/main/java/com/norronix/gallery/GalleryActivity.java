/*
 * Shows a swipeable full-screen gallery of ImageItems taken from the launching intent, keeps the
 * toolbar subtitle as "current/total", and can save the visible image to the public Pictures
 * directory. onCreate reads the items, start page and title extras, then initViews builds the
 * pager around the same list object the adapter holds. When the shared-element enter transition
 * ends, or at once when animations are off or below Lollipop, loadImages appends TMDb posters or
 * backdrops to that list and tells the adapter. The download action checks the storage permission
 * and runs PosterDownloadTask. The task picks a file name, shows a progress notification, copies
 * the stream on a background thread, then swaps the progress notification for one that opens the
 * saved file.
 */
package com.norronix.gallery;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.norronix.ThemedBaseActivity;
import com.norronix.MovieMateApp;
import com.norronix.utils.Prefs;
import com.norronix.utils.BitmapSampler;
import com.norronix.utils.AppUtils;
import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Picture;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Full-screen pager over ImageItems. It starts with the items passed in the intent and may append
 * more images fetched from TMDb.
 */
public class GalleryActivity extends ThemedBaseActivity {

    /**
     * Shared by reference with GalleryPagerAdapter, so pages appended in loadImages reach the
     * pager after notifyDataSetChanged. The "items" extra replaces this instance before initViews
     * runs.
     */
    private List<ImageItem> items = new ArrayList<>();
    private GalleryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index shown first; each PhotoFragment also receives it so that only this page takes the
     * shared-element transition name.
     */
    private int startPage;
    private String title;
    /**
     * Set in loadImages. It selects backdrops or posters and is also part of the saved file name;
     * if the extra is absent it stays null, and string concatenation writes "null" into that name.
     */
    private String query;
    /**
     * Static and assigned in initViews. Progress notifications use id 101 and completion
     * notifications id 102, so showResult can cancel the first by id.
     */
    private static NotificationManager notificationManager;
    private Toolbar toolbar;
    /**
     * onRequestPermissionsResult does not compare this value; it re-checks the permission instead.
     */
    private int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);

        Intent i = getIntent();
        // Without an intent the activity closes; a missing "items" extra leaves the empty list, so
        // the pager starts with zero pages.
        if (i != null) {
            Bundle extras = i.getExtras();
            if (i.hasExtra("items")) {
                items = extras.getParcelableArrayList("items");
            }

            if (i.hasExtra("page")) {
                startPage = extras.getInt("page");
            }

            if (i.hasExtra("title")) {
                title = extras.getString("title");
            }

            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The same Prefs and SDK check guards the transition listener below, so a postponed
        // transition always gets the listener that calls loadImages; PhotoFragment on the start
        // page releases it with startPostponedEnterTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Prefs.isAnimations(activity)) {
            postponeEnterTransition();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), activity, items, startPage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPage);
        // The subtitle is 1-based and appears only with two or more items; startPage 2 with five
        // items shows "3/5".
        if (items.size() > 1)
            toolbar.setSubtitle((viewPager.getCurrentItem() + 1) + "/" + items.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (items.size() > 1)
                    toolbar.setSubtitle((viewPager.getCurrentItem() + 1) + "/" + items.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Loading extra images waits for the enter transition to end, so the list grows only after
        // the shared element has settled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Prefs.isAnimations(activity)) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    loadImages();
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            loadImages();
        }
    }

    private void loadImages() {
        String id = getIntent().getStringExtra("id");
        query = getIntent().getStringExtra("query");
        // Both extras are required; otherwise the gallery keeps only the items passed in the
        // intent.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(query)) {
            TmdbApi.getInstance().getMovieImages(id, new TmdbApi.ApiResultCallback() {
                @Override
                public void onResult(Response response, boolean success, Object o) {
                    handleResult(response, success, (TmdbImages) o);
                }

                public void handleResult(Response response, boolean success, TmdbImages images) {
                    if (success && activity != null) {
                        List<Picture> pictures = new ArrayList<>();
                        // Only "backdrop", in any case, picks backdrops; any other query value,
                        // such as "poster", picks posters.
                        if (query.equalsIgnoreCase("backdrop")) {
                            pictures.addAll(images.getBackdrops());
                        } else {
                            pictures.addAll(images.getPosters());
                        }
                        for (int i = 1; i < pictures.size(); i++) {
                            Picture g = pictures.get(i);
                            ImageItem li = new ImageItem();
                            li.setSmallUrl(g.getImageSmall());
                            li.setMediumUrl(g.getImageMedium());
                            li.setBigUrl(g.getImageBig());
                            // The list changes here, but the adapter and subtitle are refreshed
                            // through runOnUiThread.
                            items.add(li);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.notifyDataSetChanged();
                                if (items.size() > 1)
                                    toolbar.setSubtitle((viewPager.getCurrentItem() + 1) + "/" + items.size());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has no id, so onOptionsItemSelected recognises it by its title.
        menu.add(getString(R.string.fullscreenPosterDownload)).setIcon(R.drawable.ic_action_download)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An empty title is set to "" so the title comparison below is made against a set value.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getTitle().equals(getString(R.string.fullscreenPosterDownload))) {
            if (hasStoragePermission()) {
                downloadImage();
            } else {
                requestStoragePermission();
            }
            return true;
        }
        // Every selection is reported as handled, including items that match neither branch.
        return true;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Saves whichever page is visible when this is called. Exceptions from creating or starting
     * the task show an error toast.
     */
    private void downloadImage() {
        // The page is read when the task is created; the task reads viewPager again in
        // onPreExecute to number the file.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                PosterDownloadTask posterDownloadTask = new PosterDownloadTask(MovieMateApp.getAppContext(), items.get(
                        viewPager.getCurrentItem()));
                AppUtils.executeTask(posterDownloadTask);
            } catch (Exception ignored) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.youOffline, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any result re-checks the permission: a grant starts the download at once, and a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (hasStoragePermission()) {
            downloadImage();
        }
    }

    /**
     * Builds an indeterminate progress notification on channel "images_download" under id 101;
     * showResult cancels it when the task ends.
     */
    private void showProgressNotification(Context context) {
        NotificationCompat.Builder builder = null;
        builder = new NotificationCompat.Builder(context, "images_download")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Downloading " + title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setProgress(100, 0, true);
            builder.setSmallIcon(R.drawable.ic_notification);
        }

        Notification n = builder.build();
        notificationManager.notify(101, n);
    }

    /**
     * Posts id 102, which opens the saved image when tapped. It returns early once the activity
     * reference is gone.
     */
    private void showCompleteNotification(Context context, File file) {
        if (activity == null) {
            return;
        }
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context, "images_download");
        builder.setAutoCancel(true);
        builder.setContentTitle(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            builder.setSmallIcon(R.drawable.ic_notification);
        } else {
            builder.setContentText("Tap here to open");
        }

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);

        // From Marshmallow on, the file is exposed through the FileProvider authority
        // "<package>.provider" with a read grant; older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), "image/*");
        } else {
            i.setDataAndType(Uri.fromFile(file), "image/*");
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(activity);
        stackBuilder.addNextIntent(i);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // notification opens the newest file.
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        // If decoding the preview fails, the notification is still posted, only without the big
        // picture.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bitmap bitmap = BitmapSampler.decodeSampledBitmap(file.getPath(), 400);
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bitmap);
                bigPictureStyle.setBigContentTitle(title);
                builder.setStyle(bigPictureStyle);
            }
        } catch (Exception e) {
            Log.e(className, "Error creating big style notification: " + e.toString());
        }

        Notification n = builder.build();
        notificationManager.notify(102, n);
    }

    /**
     * onPreExecute runs on the UI thread and chooses the target file and URL. doInBackground
     * copies the stream, and onPostExecute reports the outcome. A null url means there is nothing
     * to fetch, and the task still reports success; for example, saving the same page twice finds
     * the file, skips the copy and shows "download complete" again.
     */
    private class PosterDownloadTask extends AsyncTask<URL, Integer, Boolean> {

        private URL url;
        private ImageItem poster;
        private File file;
        private Context context;

        public PosterDownloadTask(Context context, ImageItem poster) {
            this.context = context;
            this.poster = poster;
        }

        @Override
        protected void onPreExecute() {
            // The extension comes from the last dot of the big URL, so one ending in abc.png gives
            // ".png"; with no big URL it stays ".jpg".
            String ext = ".jpg";
            if (!TextUtils.isEmpty(poster.getBigUrl())) {
                int idxOfPoint = poster.getBigUrl().lastIndexOf(".");
                ext = poster.getBigUrl().substring(idxOfPoint);
            }

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(path.getAbsolutePath() + "/Movie Mate/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The title keeps only letters, digits, parentheses and square brackets, followed by
            // the query and the 1-based page. Title "Blade Runner: 2049", query "poster" and page
            // index 2 give "BladeRunner2049poster3.jpg".
            file = new File(dir, "/" + (title == null ? "" : title).replaceAll("[^A-Za-z0-9()\\[\\]]", "") + query + (viewPager.getCurrentItem() + 1) + ext);
            if (!file.exists()) {
                try {
                    // The "Low" setting prefers the medium URL and falls back to the big one; any
                    // other setting does the reverse.
                    if (Prefs.getImageSize(context).equals("Low")) {
                        url = new URL(TextUtils.isEmpty(poster.getMediumUrl()) ? poster.getBigUrl() : poster.getMediumUrl());
                    } else {
                        url = new URL(TextUtils.isEmpty(poster.getBigUrl()) ? poster.getMediumUrl() : poster.getBigUrl());
                    }
                    showProgressNotification(context);
                } catch (Exception e) {
                    url = null;
                }
            } else {
                url = null;
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(URL... params) {
            // An item without big or medium URLs fails even if the file already exists.
            if (TextUtils.isEmpty(poster.getBigUrl()) && TextUtils.isEmpty(poster.getMediumUrl())) {
                return false;
            }
            if (url != null) {
                try {
                    InputStream in = url.openStream();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[1024];
                            int bytesRead = 0;
                            // read returns -1 at end of stream, and only the bytes actually read
                            // are written from the 1024-byte buffer.
                            while ((bytesRead = in.read(buffer, 0, buffer.length)) >= 0) {
                                out.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // A partial file is removed because onPreExecute skips downloading whenever
                    // the file already exists.
                    file.delete();
                    Log.e("FullScreen", "Error saving image:" + e.getMessage());
                    e.getStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected void showResult(Boolean result) {
            // The context is the application context passed in downloadImage.
            if (context == null) {
                return;
            }
            if (notificationManager != null) {
                notificationManager.cancel(101);
            }
            if (result) {
                Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                try {
                    showCompleteNotification(context, file);
                } catch (Exception ignored) {
                }

                // Scanning registers the new file with the media store so other apps can list it.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } else {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                // On failure, a second toast is shown when external storage is not mounted.
                String state = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    Toast.makeText(context, "External SD card not mounted", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
