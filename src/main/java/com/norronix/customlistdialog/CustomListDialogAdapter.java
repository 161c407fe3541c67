/*
 * Supplies one row per TraktList, showing its title in a text view and whether it contains the
 * movie as the checkbox state; rows are inflated from row_user_lists, or reused when the list
 * passes back an old row.
 */
package com.norronix.customlistdialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.components.TraktList;
import com.norronix.utils.PreferencesUtils;

import java.util.ArrayList;

/**************************************************************************************************************/
/*
 * Adapter which contains user lists and check boxes
 */
/*
 * Adaptador que carrega listas de utilizador e check boxes
 */
public class CustomListDialogAdapter extends BaseAdapter {
	private ArrayList<TraktList> mLists = new ArrayList<TraktList>();
	private LayoutInflater layoutInflater = null;
	private Context mContext;

	public CustomListDialogAdapter(Context mContext,ArrayList<TraktList> mLists) {
		this.mContext = mContext;
		// Only the reference is stored, so later changes to the caller's list are what getCount
		// and getView read.
		this.mLists = mLists;

		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so a TraktList cannot
		// be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null)
			view = (View) layoutInflater.inflate(R.layout.row_user_lists,null);

		if (view != null) {

			TextView title = (TextView) view.findViewById(R.id.text_userlist);
			
			// API level 10 and below get white text. Newer levels pick a light- or dark-theme
			// colour from the stored preference.
			if(Build.VERSION.SDK_INT <= 10) {
				// White
				title.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				if (PreferencesUtils.isThemeWhite(mContext))
					title.setTextColor(mContext.getResources().getColor(R.color.drawerText2Light));
				else
					title.setTextColor(mContext.getResources().getColor(R.color.drawerText2Dark));
			}
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox_userlist);

			TraktList list = mLists.get(position);

			title.setText(list.getTitle());
			// No listener is set here, so toggling the box does not change the TraktList.
			checkbox.setChecked(list.getContainsMovie());
		}
		return view;
	}
}
