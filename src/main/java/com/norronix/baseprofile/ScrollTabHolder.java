/*
 * Contract through which pages report list or scroll-view scrolling, tagged with their position,
 * to the header's host.
 */
package com.norronix.baseprofile;

import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight, int headerTranslation);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
	
	void onScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition);

}
