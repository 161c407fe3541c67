/*
 * Feeds a ViewPager with one page per user movie list (rated, to-see, watched and, when available,
 * collection), each page a new UserListsViewPagerFragment configured only through its argument
 * Bundle. The page count is decided once in the constructor from connectivity and login state.
 * Every data-set change rebuilds all pages, so each page's arguments are recomputed from the
 * current grid mode, sort orders and saved scroll position.
 */
package com.norronix.userlists;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.R;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Utils;

public class UserListsAdapter extends FragmentStatePagerAdapter {
	private UserListsActivity mActivity = null;
	/**
	 * Set only in the constructor, so the fourth (collection) page appears or disappears only when
	 * a new adapter is created after login or connectivity changes.
	 */
	private int mCount = 3; // 3 or 4 (4-> when online and logged in, otherwise 3)


	public UserListsAdapter(FragmentManager fm) {
		super(fm);
	}

	public UserListsAdapter(FragmentManager fm, FragmentActivity activity) {
		super(fm);
		this.mActivity = (UserListsActivity) activity;
		
		// user is online and has login
		if(Utils.isOnline(mActivity) && Utils.hasLogin(GlobalVariables.user))
			mCount = 4;
		else
			mCount = 3;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
		// re-creates all fragments through getItem, picking up new sort orders or grid mode.
		return POSITION_NONE;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0..3 fall through the switch and get an empty title.
		String title = "";
       
		switch (position) {
			case 0:
				title = mActivity.getString(R.string.rated);
				break;
			case 1:
				title = mActivity.getString(R.string.to_see_list);
				break;
			case 2:
				title = mActivity.getString(R.string.watched);
				break;
			case 3:
				title = mActivity.getString(R.string.collection);
				break;
		}

		return title;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	// adding fragments in the list
	@Override
	public Fragment getItem(int position) {
		final Fragment fragment = new UserListsViewPagerFragment();
		final Bundle args = new Bundle();
		args.putBoolean("is_gridview", GlobalVariables.mGridModeFavorites);
		
		// set last position to restore the user's position in the scrolled list
		if(mActivity.getPager().getCurrentItem() == position)
			args.putInt("last_position", mActivity.getLastPosition());
		
		// data source
		switch (position)
		{
			case 0:
				args.putString("data_source", UserListsViewPagerFragment.DATASOURCE.toString(UserListsViewPagerFragment.DATASOURCE.Rated));
				args.putString("order_type", GlobalVariables.ORDER_TYPE.toString(UserListsActivity.mOrderTypeFavorites));
				break;

			case 1:
				args.putString("data_source", UserListsViewPagerFragment.DATASOURCE.toString(UserListsViewPagerFragment.DATASOURCE.Watchlist));
				args.putString("order_type", GlobalVariables.ORDER_TYPE.toString(UserListsActivity.mOrderTypeWatchlist));
				break;

			case 2:
				args.putString("data_source", UserListsViewPagerFragment.DATASOURCE.toString(UserListsViewPagerFragment.DATASOURCE.Watchedlist));
				args.putString("order_type", GlobalVariables.ORDER_TYPE.toString(UserListsActivity.mOrderTypeWatchedlist));
				break;

			case 3:
				args.putString("data_source", UserListsViewPagerFragment.DATASOURCE.toString(UserListsViewPagerFragment.DATASOURCE.Collection));
				args.putString("order_type", GlobalVariables.ORDER_TYPE.toString(UserListsActivity.mOrderTypeCollection));
				break;
		}

		fragment.setArguments(args);
		return fragment;
	}
}
