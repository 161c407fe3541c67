/*
 * Fetches the catalogue of available lists from a charts service and stores each one as a
 * TraktList in the shared GlobalVariables.traktLists collection, which is also returned. The
 * request carries the Trakt API key and a code value. The reply's response flag decides whether
 * its lists array is read at all.
 */
package com.norronix.api;

import android.text.TextUtils;

import com.norronix.components.TraktList;
import com.norronix.connection.Connection;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraktListsAPI {
	
	private static String link_chats_provider = "http://charts.example/api/getChart.json?chart_id=";
	
		
	   	/**
	   	 * getTraktLists appends the api_key and code parameters directly after this "?".
	   	 */
	   	private static String link_TraktList_provider = "https://charts.example/api/getAvailableLists.json?"; // &code={code}
						
		
		private static final String LISTS = "lists";
		private static final String RESPONSE = "response";
		private static final String CHART_TITLE = "chart_title";
		private static final String TITLE = "title";
		private static final String ID_IMDB = "id_imdb";
		private static final String YEAR = "year";
		private static final String RATING = "rating";
		private static final String FALSE = "False";
		private static final String TRUE = "True";
		private static final String VOTES = "votes";
		private static final String TITLE_LISTS = "title";
		private static final String USER = "user";
		private static final String CATEGORY = "category";
		private static final String POSTER_URL = "poster_url";
		private static final String SLUG = "slug";
		private static final String MOVIES = "movies";
		private static final String URL = "url";
		
		public static ArrayList<TraktList> getTraktLists () {
			// Clearing first means a failed or empty request leaves the shared list empty rather
			// than holding the previous lists.
			GlobalVariables.traktLists.clear();
			
			try {                                                                                                                                                                                                                         
				String link = link_TraktList_provider + "api_key=" + Values.API_KEY_TRAKTTV + "&code=" + Values.METAPI_PASSWORD;
				
			    String json = Connection.getInstance().sendCommand(link);
			    
			    if (!TextUtils.isEmpty(json)) {
			    	JSONObject jLists = new JSONObject(json);
			    	String response = jLists.optString(RESPONSE);
			    		// Any response value other than "False", compared case-insensitively, lets
			    		// the lists be read; a missing flag reads as "" and counts as success.
			    		if (!response.equalsIgnoreCase(FALSE)) {
			    			// A missing lists array makes length() throw, and lists added before
			    			// any exception stay in the shared collection.
			    			JSONArray aLists = jLists.optJSONArray(LISTS);
			    			for (int i = 0; i < aLists.length(); i++) {
			    				JSONObject jList = aLists.optJSONObject(i);
			    				TraktList list = new TraktList();
			    					list.setCategory(jList.optString(CATEGORY));
			    					list.setSlug(jList.optString(SLUG));
			    					list.setTitle(jList.optString(TITLE_LISTS));
			    					list.setUrl(jList.optString(URL));
			    					list.setUser(jList.optString(USER));
			    				
			    				GlobalVariables.traktLists.add(list);
			    			}
			    		}
			    }
			    		
	    	}
		 	catch (Exception e) {
		    	
		 	}
			
			// Returns the global collection itself, so a later call clears and refills the list
			// that earlier callers still hold.
			return GlobalVariables.traktLists;
		}
}
