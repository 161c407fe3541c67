/*
 * Shows a movie's people in a sticky-header grid and opens a person's profile when a cell is
 * tapped. Once the host activity exists, onActivityCreated finds the grid, registers the fragment
 * as its scroll listener and starts LoadingPeople. That task fetches the list from TMDb only when
 * the device is online and the movie has no people yet, and it stores the result on the shared
 * Movie so later loads reuse it. On the UI thread, onPostExecute then shows either the no-results
 * view or the filled grid. Scroll positions are passed to the shared ScrollTabHolder after being
 * moved back by one row of columns and clamped at zero.
 */
package com.norronix.movieprofile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.norronix.R;
import com.norronix.adapters.StickyGridPeopleAdapter;
import com.norronix.api.TmdbAPI;
import com.norronix.baseprofile.ScrollTabHolderFragment;
import com.norronix.components.Person;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.Utils;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class PeopleFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Set in onActivityCreated. It must be set before LoadingPeople runs, because doInBackground
     * reads the Movie from it.
     */
    private MovieProfileActivity mActivity;
    private StickyGridHeadersGridView gridView;
    private StickyGridPeopleAdapter mAdapterGridView = null;
    /**
     * Replaced on the background thread in doInBackground, then read on the UI thread by
     * onPostExecute and onPersonClick.
     */
    private ArrayList<Person> mPeople = new ArrayList<>();

    public PeopleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_stickygrid_mode, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is always a MovieProfileActivity.
        if (getActivity() != null) {
            this.mActivity = (MovieProfileActivity) getActivity();
            setUiComponents();
        }
    }


    private void setUiComponents() {
        // getView is non-null here because onCreateView returned the inflated layout.
        gridView = (StickyGridHeadersGridView) getView().findViewById(R.id.GridView);
        gridView.setOnScrollListener(this);
        Utils.executeAsyncTask(new LoadingPeople());
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 3 columns, firstVisibleItem 5 becomes 2, and firstVisibleItem 1 gives -2, which is
        // clamped to 0.
        int adjustedFirstRow = firstVisibleItem - gridView.getNumColumns();
        if (adjustedFirstRow < 0) {
            adjustedFirstRow = 0;
        }

        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, adjustedFirstRow, visibleItemCount, totalItemCount, 1);
        }
    }

    @Override
    public void adjustScroll(final int scrollHeight, final int headerTranslationY) {
        int adjustedFirstVisibleItem = gridView.getFirstVisiblePosition() - gridView.getNumColumns();
        if (adjustedFirstVisibleItem < 0) {
            adjustedFirstVisibleItem = 0;
        }

        // Example: if scrollHeight and headerTranslationY are both 200, the difference is 0, so
        // the scroll is forwarded only when the grid's scroll offset is at most 200. Otherwise it
        // is always forwarded, with visible and total counts of 0.
        if (scrollHeight - headerTranslationY != 0 || Utils.getScrollY(mActivity, gridView, adjustedFirstVisibleItem) <= scrollHeight) {
            if (mScrollTabHolder != null) {
                mScrollTabHolder.onScroll(gridView, adjustedFirstVisibleItem, 0, 0, 1);
            }
        }
    }


    private class LoadingPeople extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            View view = PeopleFragment.this.getView();
            // The view can be gone by the time the task starts, and then the UI changes are
            // skipped.
            if (view != null) {
                view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                view.findViewById(R.id.noresults).setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // When offline, or when people are already cached, the Movie's current list is used as
            // it is, and it can be empty.
            if (Utils.isOnline(mActivity) && mActivity.getMovie().getPeople().isEmpty()) {
                mPeople = TmdbAPI.searchPeopleOfMovie(mActivity.getMovie().getIdIMDB());
                mActivity.getMovie().setPeople(mPeople);
            } else {
                mPeople = mActivity.getMovie().getPeople();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Guards against the fragment having been detached or its view destroyed while the
            // load ran in the background.
            if (PeopleFragment.this.isAdded() && !PeopleFragment.this.isDetached() && getView() != null) {
                getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                // An empty list shows the no-results view and leaves the grid hidden.
                if (mPeople.isEmpty()) {
                    getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);
                } else if (gridView != null) {
                    mAdapterGridView = new StickyGridPeopleAdapter(mActivity, mPeople, gridView, true, true);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(mAdapterGridView);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                            onPersonClick(pos, view);
                        }
                    });
                }
            }
            super.onPostExecute(data);
        }
    }

    /**
     * pos indexes mPeople directly, so it relies on the adapter's positions matching the list
     * order. The shared transition element is the profile image when the cell has one, and the
     * whole cell otherwise.
     */
    private void onPersonClick(int pos, View view) {
        if (mPeople != null) {
            View profile = view.findViewById(R.id.iv_people_profile);
            Person person = mPeople.get(pos);
            Intent i = IntentCreator.openPeopleProfileIntent(mActivity, person);
            Utils.startActivityWithAnimation(mActivity, i, profile == null ? view : profile, getString(R.string.transition_movie_cover));
        }
    }

}
