/*
 * Shows a person's biography and a sideways strip of profile photos, and swipe-to-refresh reloads
 * both. onActivityCreated reads back the arguments written by newInstance, then setupViews binds
 * the views and calls loadData. loadData starts two separate requests, one for the person and one
 * for the images. Each callback updates the shared biography or photos field and calls
 * updateViews, which picks between the details view and the no-results view from the loading flag
 * and from what is known so far. Both results are also posted on the default EventBus, where
 * PersonProfileActivity subscribes to them.
 */
package com.dortavan.people;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavan.BaseFragment;
import com.dortavan.adapters.ProfilePictureAdapter;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Person profile: biography tab
 */
public class PersonBioFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView photosView;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private TextView noResultsView;
    private TextView detailsText;
    private View detailsView;

    private ProfilePictureAdapter photosAdapter;

    /**
     * Starts as the biography passed in the arguments and is replaced by the fetched one only when
     * the person request succeeds.
     */
    private String biography;
    private String personName;
    private long personId;
    /**
     * Starts empty and is replaced only by a non-null list from a successful images request, so
     * updateViews can call isEmpty on it without a null check.
     */
    private List<ProfilePicture> photos = new ArrayList<>();
    /**
     * Set true by loadData and cleared only by the images callback, so the person callback may run
     * while it is still true.
     */
    private boolean loading = false;

    /**
     * Create the fragment for a person
     */
    public static Fragment newInstance(Person person) {
        PersonBioFragment fragment = new PersonBioFragment();

        // pass required parameters
        Bundle args = new Bundle();
        // The keys id, description and title must match the ones read in onActivityCreated.
        args.putSerializable("id", person.getId());
        args.putSerializable("description", person.getBiography());
        args.putSerializable("title", person.getName());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bio_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity comes from BaseFragment; without it nothing is read or set up.
        if (activity == null) {
            return;
        }

        // get parameters
        Bundle args = getArguments();
        // Arguments are read before setupViews because the photo adapter is built with personName.
        if (args != null) {
            if (args.containsKey("id")) {
                personId = (Long) args.get("id");
            }
            if (args.containsKey("description")) {
                biography = (String) args.get("description");
            }
            if (args.containsKey("title")) {
                personName = (String) args.get("title");
            }
        }

        setupViews();
    }

    private void setupViews() {
        // With no inflated view there is nothing to bind, and loadData is not started either.
        if (view == null) {
            return;
        }

        // setup views
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        noResultsView = (TextView) view.findViewById(R.id.noresults);
        if (AppPreferences.isThemeAmoled(activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        detailsView = view.findViewById(R.id.content_view_details);
        if (AppPreferences.isThemeAmoled(activity) && detailsView != null) {
            detailsView.setBackgroundColor(Color.BLACK);
        }
        detailsText = (TextView) view.findViewById(R.id.tv_details);

        refreshLayout.setOnRefreshListener(this);

        // set swipe refresh indicator color
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor(activity));

        // photos view
        photosView = (RecyclerView) view.findViewById(R.id.recycler_view_photos);
        photosView.setHasFixedSize(true);
        // With nested scrolling off, the photo strip does not join the scrolling of its enclosing
        // layout.
        photosView.setNestedScrollingEnabled(false);
        photosAdapter = new ProfilePictureAdapter(activity, personName);
        // One span with horizontal orientation gives a single row that scrolls sideways.
        layoutManager = new GridLayoutManager(activity, 1, LinearLayoutManager.HORIZONTAL, false);
        photosView.setLayoutManager(layoutManager);
        photosView.setAdapter(photosAdapter);

        // Loading starts only after every view is bound, because updateViews uses them without
        // null checks.
        loadData();
    }

    private void loadData() {
        // show progress using swipe refresh
        loading = true;
        // Runs before the requests so the spinner and any biography from the arguments show at
        // once.
        updateViews();

        // get data
        TmdbApi.getInstance().getPerson(personId, new TmdbApi.ApiResultCallback<Person>() {
            @Override
            public void onResult(Response response, boolean success, Person person) {
                // On failure the biography keeps its old value, and updateViews still runs.
                if (success && person != null) {
                    // The full Person goes to PersonProfileActivity's main-thread subscriber,
                    // which refreshes the age and birthplace.
                    EventBus.getDefault().post(new PersonDetails.PersonHolder(person));

                    biography = person.getBiography();
                }
                updateViews();
            }
        });
        TmdbApi.getInstance().getPersonImages(personId, new TmdbApi.ApiResultCallback<List<ProfilePicture>>() {
            @Override
            public void onResult(Response response, boolean success, List<ProfilePicture> pictures) {
                // Only this callback ends loading, so the spinner stops when the images answer,
                // whichever of the two responses comes first.
                loading = false;
                if (success && pictures != null) {
                    photos = pictures;

                    // post pictures list
                    EventBus.getDefault().post(new PersonDetails.PictureListHolder(photos));

                    // On failure the adapter keeps whatever pictures it already had.
                    showPhotos();
                }
                updateViews();
            }
        });
    }

    private void updateViews() {
        // While loading, details are shown if the biography or the photos are already known, and
        // no-results stays hidden so it does not flash before data arrives.
        if (loading) {
            if (!TextUtils.isEmpty(biography) || !photos.isEmpty()) {
                if (!TextUtils.isEmpty(biography)) {
                    detailsText.setText(Html.fromHtml(biography));
                }
                detailsView.setVisibility(View.VISIBLE);
            } else {
                detailsView.setVisibility(View.GONE);
            }
            noResultsView.setVisibility(View.GONE);

            // setRefreshing is posted to the layout's message queue rather than called directly.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            // No-results appears only when both are empty; for example, an empty biography with
            // three photos still shows the details view with the strip.
            if (TextUtils.isEmpty(biography) && photos.isEmpty()) {
                detailsView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);

                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // An empty biography leaves detailsText with the text it already had.
                if (!TextUtils.isEmpty(biography)) {
                    detailsText.setText(Html.fromHtml(biography));
                }
                detailsView.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.GONE);

                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    private void showPhotos() {
        photosAdapter.setPictures(photos);
    }

    @Override
    public void onRefresh() {
        // Sets loading again and repeats both requests.
        loadData();
    }
}
