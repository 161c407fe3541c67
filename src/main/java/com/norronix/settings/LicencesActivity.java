/*
 * Shows the open source licenses. The activity sets up a toolbar with an up button and places a
 * LicensesFragment in its container. The fragment reads the raw licenses resource as text on an
 * AsyncTask, then hides the progress bar and renders the text as HTML in a WebView. The task
 * starts in onActivityCreated, once the views exist and the fragment has an activity, and it is
 * cancelled in onDestroy.
 */
package com.norronix.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norronix.BaseActivity;
import com.norronix.utils.ThemeUtils;
import com.norronix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicencesActivity extends BaseActivity {

    public static class LicensesFragment extends Fragment {

        private WebView webView;
        private ProgressBar progressBar;
        /**
         * Kept so onDestroy can cancel the task; it is cleared once the text has been displayed.
         */
        private AsyncTask<Void, Void, String> loadTask;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.licenses_fragment, container, false);

            progressBar = (ProgressBar) rootView.findViewById(R.id.licensesFragmentIndeterminateProgress);
            webView = (WebView) rootView.findViewById(R.id.licensesFragmentWebView);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Started here because doInBackground reads resources through getActivity(), which
            // needs the fragment to be attached.
            loadLicenses();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (loadTask != null) {
                // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the views
                // are not touched once the fragment is destroyed.
                loadTask.cancel(true);
            }
        }

        private void loadLicenses() {
            loadTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    InputStream inputStreamText = getActivity().getResources().openRawResource(R.raw.licenses);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStreamText));
                    StringBuilder text = new StringBuilder();
                    String line;

                    // An IOException stops the reading silently, and whatever text was read up to
                    // that point is still displayed.
                    try {
                        while ((line = reader.readLine()) != null) {
                            // Each line is joined back with "\n", since readLine strips the line
                            // endings.
                            text.append(line).append("\n");
                        }
                        reader.close();
                    } catch (IOException e) {}

                    return text.toString();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Display is skipped if the fragment has lost its activity or the task was
                    // cancelled.
                    if (getActivity() != null && !isCancelled()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                        loadTask = null;
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.open_source_licences);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, new LicensesFragment());
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the activity; for any other item the method returns false,
        // leaving it to default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

}
