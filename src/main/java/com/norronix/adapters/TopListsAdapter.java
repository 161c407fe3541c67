/*
 * Feeds a list of TraktList entries into a sticky-header GridView as one-line themed rows. The row
 * count comes from a list held in a static field that each new adapter replaces, and getView reads
 * entries from it by position. The header methods put every row under a single header whose view
 * is hidden, so the grid shows no section headings.
 */
package com.norronix.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norronix.R;
import com.norronix.components.TraktList;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.ThemesManager;
import com.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

public class TopListsAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Static, so every instance reads whichever list the most recently constructed adapter was
     * given.
     */
    private static ArrayList<TraktList> topLists = new ArrayList<>();
    private Context mContext;
    private GridView mListView;
    private int mTopIndex = -1;
    private LayoutInflater inflater;
    private EasyTracker easyTracker = null;

    public TopListsAdapter(Context context, ArrayList<TraktList> lists, GridView listview) {
        mContext = context;
        mListView = listview;
        topLists = lists;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        easyTracker = EasyTracker.getInstance(context);
    }

    @Override
    public int getCount() {
        return topLists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View v= convertView;
		ViewHolder holder;

		// Background and text colour are applied only when a row is inflated, so a recycled row
		// keeps the theme it was created with.
		if (convertView==null){
			v = inflater.inflate(R.layout.row_toplist_item, parent, false);
			holder = new ViewHolder();
			
			holder.title = (TextView)v.findViewById(R.id.text_toplist);
			
			if(PreferencesUtils.isThemeWhite(mContext)==true) {
				v.setBackgroundResource(R.drawable.item_drawer_background); // White
			}else {
				v.setBackgroundResource(R.drawable.item_drawer_background_dark); // Dark
			}
			holder.title.setTextColor(ThemesManager.getThemeTextColor(mContext));
		
			v.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

        TraktList item = topLists.get(index);
		// Rows with a null entry or an empty title are hidden but still count toward getCount, so
		// positions stay aligned with the list.
		if (item!=null && TextUtils.isEmpty(item.getTitle())==false){
			holder.title.setText(item.getTitle());
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
				
		return v;
	}

    public void notifyWithPosition(int position) {
        mTopIndex = position;
        super.notifyDataSetChanged();
    }

    /**
     * Returning the same id for every position places all rows in one header group.
     */
    public long getHeaderId(int pos) {
        return 0;
    }

    @Override
    public View getHeaderView(int pos, View convertView, ViewGroup parent) {
        View empty = new View(mContext);
        empty.setVisibility(View.GONE);
        return empty;
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    private static class ViewHolder {
        TextView title;
    }
}
