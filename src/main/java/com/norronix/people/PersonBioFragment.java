/*
 * Shows a person's biography and a sideways strip of profile pictures inside a swipe-to-refresh
 * layout. newInstance stores the id, biography and name as arguments. After the activity is
 * created, setupViews finds the views and calls loadData, which starts two TMDb requests: one for
 * the person and one for the images. Each successful result is posted on the default EventBus,
 * which the profile activity listens to, and then the views are refreshed. The loading flag is
 * cleared only by the images callback. A swipe repeats both requests.
 */
package com.norronix.people;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.BaseFragment;
import com.norronix.R;
import com.norronix.adapters.PictureAdapter;
import com.norronix.events.AppEvents;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PersonBioFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView noResults;
    private long personId;
    private View detailsView;
    private String biography;
    private String title;
    /**
     * Starts empty so updateViews can test it before any images arrive; a successful images result
     * replaces it.
     */
    private List<ProfilePicture> pictures = new ArrayList<>();
    private PictureAdapter photoAdapter;
    private RecyclerView photoList;
    private TextView detailsText;
    /**
     * Set at the start of each load and cleared when the images request answers, whether it
     * succeeds or fails. The person request leaves it unchanged.
     */
    private boolean loading = false;
    private RecyclerView.LayoutManager layoutManager;

    public static Fragment newInstance(Person person) {
        PersonBioFragment fragment = new PersonBioFragment();
        Bundle args = new Bundle();
        // Values are stored as Serializable under these keys and read back with casts in
        // onActivityCreated. A missing key leaves the field at its default.
        args.putSerializable("id", person.getId());
        args.putSerializable("description", person.getBiography());
        args.putSerializable("title", person.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bio_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read and views are built only once an activity is attached.
        if (activity != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("id"))
                    personId = (long) bundle.get("id");
                if (bundle.containsKey("description"))
                    biography = (String) bundle.get("description");
                if (bundle.containsKey("title"))
                    title = (String) bundle.get("title");
            }
            setupViews();
        }
    }

    private void setupViews() {
        if (view == null) return;
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResults = (TextView) view.findViewById(R.id.noresults);
        if (Prefs.isThemeAmoled(activity) && noResults != null) {
            noResults.setBackgroundColor(Color.BLACK);
        }
        detailsView = view.findViewById(R.id.content_view_details);
        if (Prefs.isThemeAmoled(activity) && detailsView != null) {
            detailsView.setBackgroundColor(Color.BLACK);
        }
        detailsText = (TextView) view.findViewById(R.id.tv_details);
        // Unlike noResults and detailsView, refreshLayout and photoList are used without null
        // checks, so bio_fragment must provide them.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(activity));

        photoList = (RecyclerView) view.findViewById(R.id.recycler_view_photos);
        photoList.setHasFixedSize(true);
        photoList.setNestedScrollingEnabled(false);
        photoAdapter = new PictureAdapter(activity, title);
        // A one-row grid laid out horizontally, so the pictures scroll sideways in a single line.
        layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        loadData();
    }

    private void loadData() {
        // updateViews runs first with loading set, which shows the spinner and any biography
        // already known from the arguments.
        loading = true;
        updateViews();
        // Both requests start together and may answer in either order.
        TmdbApi.getInstance().getPerson(personId, new TmdbApi.ApiResultCallback<Person>() {
            @Override
            public void onResult(Response raw_response, boolean success, Person result) {
                onPersonLoaded(raw_response, success, result);
            }

            public void onPersonLoaded(Response raw_response, boolean success, Person result) {
                if (success && result != null) {
                    // The full person goes to subscribers such as the profile header; this
                    // fragment keeps only its biography.
                    EventBus.getDefault().post(new AppEvents.PersonLoadedEvent(result));
                    biography = result.getBiography();
                }
                updateViews();
            }
        });
        TmdbApi.getInstance().getPersonImages(personId, new TmdbApi.ApiResultCallback<List<ProfilePicture>>() {
            @Override
            public void onResult(Response raw_response, boolean success, List<ProfilePicture> result) {
                onPicturesLoaded(raw_response, success, result);
            }

            public void onPicturesLoaded(Response raw_response, boolean success, List<ProfilePicture> result) {
                // Only this callback ends loading. If the images answer first, the view switches
                // to its finished state, and the biography is updated again when the person
                // arrives.
                loading = false;
                if (success && result != null) {
                    pictures = result;
                    // Publishes the pictures so the profile activity can use them for the gallery
                    // opened from the avatar.
                    EventBus.getDefault().post(new AppEvents.PicturesLoadedEvent(pictures));
                    updatePhotos();
                }
                updateViews();
            }
        });
    }

    /**
     * There are four outcomes. While loading with nothing to show, the details are hidden and the
     * spinner runs. While loading with a biography or pictures, the details are shown. Once
     * finished with nothing, the no-results text appears. Once finished with content, the details
     * are shown. The biography is rendered as HTML, and refresh state changes are posted to the
     * layout's message queue.
     */
    private void updateViews() {
        if (loading) {
            if (TextUtils.isEmpty(biography) && pictures.isEmpty()) {
                detailsView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(biography))
                    detailsText.setText(Html.fromHtml(biography));
                detailsView.setVisibility(View.VISIBLE);
            }
            noResults.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            if (TextUtils.isEmpty(biography) && pictures.isEmpty()) {
                detailsView.setVisibility(View.GONE);
                noResults.setVisibility(View.VISIBLE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(biography))
                    detailsText.setText(Html.fromHtml(biography));
                detailsView.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    private void updatePhotos() {
        photoAdapter.setPictures(pictures);
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
