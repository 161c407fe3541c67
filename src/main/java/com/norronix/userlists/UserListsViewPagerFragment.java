/*
 * Shows one of the user's movie lists as a sticky-header grid or list. onCreateView decodes the
 * arguments (grid flag, saved position, data source, sort order) and inflates the matching layout.
 * onActivityCreated then takes the activity and analytics tracker and starts LoadingMovies. Its
 * background step fills the shared GlobalVariables list for the data source, from the Trakt API
 * when logged in and online or otherwise from the local Favorites store, and points mMovies at it.
 * Its UI step has the activity sort, binds an adapter, and wires clicks that record the scroll
 * position before opening the movie profile.
 */
package com.norronix.userlists;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.api.Favorites;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.IntentCreator;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class UserListsViewPagerFragment extends Fragment {
	private ArrayList<Movie> mMovies = new ArrayList<Movie>();
	
	private EasyTracker easyTracker = null;
	private UserListsActivity mActivity;
	private boolean isGridMode = true;
	private int mLastPosition = Values.INVALID_ID;
	private DATASOURCE mDataSource;
	private GlobalVariables.ORDER_TYPE mOrderType = GlobalVariables.ORDER_TYPE.NONE;
	
	/**
	 * The strings produced by toString are the "data_source" values the pager adapter writes, and
	 * convertFromString maps them back.
	 */
	public static enum DATASOURCE{
		Rated,	
		Watchlist,
		Watchedlist,
		Collection;
		
		public static String toString(DATASOURCE dataSource){
			String ds = null;
			
			switch (dataSource) {
				case Rated:
					ds = "rated";
					break;
	
				case Watchlist:
					ds = "watchlist";
					break;
					
				case Watchedlist:
					ds = "watchedlist";
					break;
					
				case Collection:
					ds = "collection";
					break;
			}
			
			return ds;
		}
		
		public static DATASOURCE convertFromString(String dataSource){
			DATASOURCE ds = null;
			
			// Null, empty or unrecognised strings give null, which makes doInBackground load
			// nothing and onMovieClick ignore clicks.
			if(!TextUtils.isEmpty(dataSource)){
				if(dataSource.equals("rated"))
					ds = DATASOURCE.Rated;
				else if(dataSource.equals("watchlist"))
					ds = DATASOURCE.Watchlist;
				else if(dataSource.equals("watchedlist"))
					ds = DATASOURCE.Watchedlist;
				else if(dataSource.equals("collection"))
					ds = DATASOURCE.Collection;
			}
			
			return ds;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to INVALID_ID when the adapter put no position, which happens whenever this
		// page was not the current pager item.
		mLastPosition = getArguments().getInt("last_position", Values.INVALID_ID); // first visible element saved before leaving the list
		isGridMode = getArguments().getBoolean("is_gridview");
		mDataSource = DATASOURCE.convertFromString(getArguments().getString("data_source"));
		// Assigned before the view is returned because the load task started in onActivityCreated
		// relies on mDataSource, and binding relies on mOrderType.
		mOrderType = GlobalVariables.ORDER_TYPE.convertFromString(getArguments().getString("order_type"));
		
        if(isGridMode)
            return inflater.inflate(R.layout.layout_stickygrid_mode, null);
        else
            return inflater.inflate(R.layout.layout_stickylist_mode, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getActivity can be null if the fragment is no longer attached; then no tracker is taken
		// and nothing is loaded.
		if(this.getActivity() != null){
			mActivity = (UserListsActivity) getActivity();
			
			easyTracker = EasyTracker.getInstance(mActivity);
			
			setUiComponents();
		}
	}
	
	private void setUiComponents(){
		// The empty String array only satisfies the task's parameter type; doInBackground ignores
		// its arguments.
		Utils.executeAsyncTask(new LoadingMovies(), new String[0]);
	}
	
	private void onMovieClick(final int pos, View v){
        // pos comes from the clicked adapter view and indexes the same mMovies list that was
        // passed to that adapter.
        if(mMovies != null && mDataSource != null && pos >= 0) {
        	View poster = v.findViewById(R.id.iv_poster_profile);
            Movie m = mMovies.get(pos);

            Intent i = IntentCreator.openMovieProfileIntent(mActivity, m);
            // The poster image is used as the shared element of the transition when the cell has
            // one, otherwise the whole cell view.
            Utils.startActivityWithAnimation(mActivity, i, 109, (poster == null) ? v : poster, getString(R.string.transition_movie_poster));
        }
	}
	
	private class LoadingMovies extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			// The view can already be gone if the task starts after the view was destroyed.
			if(getView() != null){ 
				getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.noresults).setVisibility(View.GONE);
			}
			
			super.onPreExecute();
		}
		
        @Override
        protected String doInBackground(String... sUrl) {
        	// With no data source mMovies stays the initial empty list, so onPostExecute shows the
        	// no-results view.
        	if(mDataSource != null){
	    		switch (mDataSource) {
					case Rated:
						// A cached list with 0 or 1 entries counts as not loaded and is fetched
						// again; with 2 or more entries it is reused. A one-movie list is
						// therefore refetched on every load.
						if(GlobalVariables.favourites.size() <= 1){
							if(Utils.hasLogin(GlobalVariables.user) && Utils.isOnline(mActivity)){
								// Remote branch; its analytics event carries the list size and
								// username, while the local branch below tags the event as an
								// unregistered user.
								GlobalVariables.favourites = TraktAPI.getInstance().getFavoritesTrakt(GlobalVariables.user);
								easyTracker.send(MapBuilder.createEvent("Favorites", "total: " + GlobalVariables.favourites.size(), "User: " + GlobalVariables.user.username, null).build());
							}
							else{
								GlobalVariables.favourites = Favorites.getInstance().getFavorites();
								easyTracker.send(MapBuilder.createEvent("Favorites", "total: " + GlobalVariables.favourites.size(), "User not registered", null).build());				
							}
						}
						
						// mMovies becomes the same object as the global list, not a copy, so later
						// changes to that global list are visible to this page's adapter.
						mMovies = GlobalVariables.favourites;
						break;
		
					case Watchlist:
						if(GlobalVariables.watchList.size() <= 1){
							if(Utils.hasLogin(GlobalVariables.user) && Utils.isOnline(mActivity)){
								GlobalVariables.watchList = TraktAPI.getInstance().getWatchlistTrakt(GlobalVariables.user);
								easyTracker.send(MapBuilder.createEvent("Watchlist", "total: "+GlobalVariables.watchList.size(), "User: "+ GlobalVariables.user.username, null).build());
							}
							else{
								GlobalVariables.watchList = Favorites.getInstance().getWatchlist();
								easyTracker.send(MapBuilder.createEvent("Watchlist", "total: " + GlobalVariables.watchList.size(), "User not registered", null).build());
							}							
						}
						
						mMovies = GlobalVariables.watchList;
						break;
						
					case Watchedlist:
						if(GlobalVariables.watchedList.size() <= 1){
							if(Utils.hasLogin(GlobalVariables.user) && Utils.isOnline(mActivity)){
								GlobalVariables.watchedList = TraktAPI.getInstance().getWatchedTrakt(GlobalVariables.user);
								easyTracker.send(MapBuilder.createEvent("Watched list", "total: "+GlobalVariables.watchedList.size(), "User: "+ GlobalVariables.user.username, null).build());
							}
							else{
								GlobalVariables.watchedList = Favorites.getInstance().getWatchedList();
								easyTracker.send(MapBuilder.createEvent("Watched list", "total: " + GlobalVariables.watchedList.size(), "User not registered", null).build());
							}
						}
						
						mMovies = GlobalVariables.watchedList;
						break;
						
					case Collection:
						// Collection has no local fallback: when logged out or offline, whatever
						// the global list already holds is shown.
						if(GlobalVariables.collection.size() <= 1)
							if(Utils.hasLogin(GlobalVariables.user) && Utils.isOnline(mActivity)){
								GlobalVariables.collection = TraktAPI.getInstance().getCollectionTrakt(GlobalVariables.user);
								easyTracker.send(MapBuilder.createEvent("Collection", "total: "+GlobalVariables.collection.size(), "User: "+ GlobalVariables.user.username, null).build());
							}
						
						mMovies = GlobalVariables.collection;
						break;
				}
        	}
        	
            return null;
        }

        @Override
        protected void onPostExecute(String responseDesc) {
        	// The fragment may have been detached or its view destroyed while the background work
        	// ran; binding is skipped then.
        	if(isAdded() && !isDetached() && getView() != null){
        		
        		// Receives only the data source; the adapter below uses mMovies, which refers to
        		// the matching GlobalVariables list, in whatever order that list has after this
        		// call.
        		mActivity.sortMovies(mDataSource);

	            ((ProgressBar) getView().findViewById(R.id.progressBar)).setVisibility(View.GONE);
	            
	            // An empty list still gets an adapter; only the no-results view is added.
	            if (mMovies.isEmpty())
	            	getView().findViewById(R.id.noresults).setVisibility(View.VISIBLE);
	        		                    
				// The branch follows the global grid flag at load time, while the layout followed
				// the argument; if the two differ, the view lookup returns null and nothing is
				// bound.
				if (GlobalVariables.mGridModeFavorites) {
					final StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) getView().findViewById(R.id.GridView);
	                    
					if (gridView != null) {
						final StickyGridMovieAdapter adapter = new StickyGridMovieAdapter(mActivity, mMovies, gridView, mOrderType, PreferencesUtils.areStickyListsEnable(mActivity));
						gridView.setAdapter(adapter);
						
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								// Before navigating, the clicked adapter is published globally and
								// the other mode's adapter cleared. The first visible position is
								// stored in the activity so the pager adapter can pass it back as
								// "last_position" when this page is rebuilt.
								GlobalVariables.actualGridAdapter = adapter;
								GlobalVariables.actualListAdapter = null;
								mActivity.setLastPosition(gridView.getFirstVisiblePosition());
								onMovieClick(pos, view);
							}
						});
						
						// Restores the scroll position carried in the arguments; negative values
						// mean none was saved.
						if(mLastPosition >= 0)
							adapter.notifyWithPosition(mLastPosition);
					}
				}
				else {
					final StickyGridHeadersGridView listView = (StickyGridHeadersGridView) getView().findViewById(R.id.ListView);
	            		
					if (listView != null)
					{
						// Enables the view's built-in text filtering on this list-mode view.
						listView.setTextFilterEnabled(true);
						final StickyListMovieAdapter adapter = new StickyListMovieAdapter(mActivity, mMovies, listView, mOrderType, PreferencesUtils.areStickyListsEnable(mActivity));
						listView.setAdapter(adapter);
	                    
						// Clicks Listener
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								GlobalVariables.actualListAdapter = adapter;
								GlobalVariables.actualGridAdapter = null;
								mActivity.setLastPosition(listView.getFirstVisiblePosition());
								onMovieClick(pos, view);
							}
						});
	                    
						if(mLastPosition >= 0)
							adapter.notifyWithPosition(mLastPosition);
					}
				}
        	}
        	
            super.onPostExecute(responseDesc);
        }
	}
}
