/*
 * Feeds a sticky-header grid of people, showing each actor or crew member as a card with a name,
 * an optional character or department line and a headshot that Picasso loads. The constructor
 * picks the column count from the portrait or landscape preference and pushes it to the grid, and
 * getView sizes every poster from that same count. getHeaderId puts actors in group 0 and crew in
 * group 1. getHeaderView hides the actor header and labels the crew one. Rows and headers for a
 * null person or a blank name come back hidden, as do rows whose binding throws.
 */
package com.norronix.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norronix.R;
import com.norronix.components.Actor;
import com.norronix.components.Crew;
import com.norronix.components.Person;
import com.norronix.utils.FontUtils;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.squareup.picasso.Picasso;
import com.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

public class StickyGridPeopleAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	/**
	 * Replaced in the constructor by the list passed in; counts, items, rows and headers all read
	 * it by position.
	 */
	private ArrayList<Person> mPeople = new ArrayList<Person>();

	private Context mContext;

	private LayoutInflater inflater;

	/**
	 * Read once in the constructor; every poster height is derived from it.
	 */
	private int mScreenWidth = 0;

	/**
	 * When false, every header is a hidden bare View and getHeaderId returns 0 for every position.
	 */
	private boolean mShowStickyHeader = true;

	private GridView mGridView;

	/**
	 * Set only in the constructor, so poster heights computed later stay in step with the grid
	 * only while this adapter is in use.
	 */
	private int mGridNumberColumns;

	/**
	 * Applied only when a row is inflated; recycled rows keep the visibility they were created
	 * with.
	 */
	private boolean mShowCharacter;
	
	private EasyTracker easyTracker = null;

	public StickyGridPeopleAdapter(Context context,
			ArrayList<Person> people, GridView gridView,
			boolean showStickyHeader, boolean showCharacter) {

		super();

		this.mContext = context;

		this.mPeople = people;

		mShowCharacter = showCharacter;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mScreenWidth = Utils.getScreenWidth(mContext);

		mShowStickyHeader = showStickyHeader;

		mGridView = gridView;
		
		easyTracker = EasyTracker.getInstance(context); 

		final Configuration configuration = mContext.getResources()
				.getConfiguration();

		// Portrait and any orientation other than landscape both use the portrait column
		// preference.
		switch (configuration.orientation) {

		case Configuration.ORIENTATION_PORTRAIT:

			mGridNumberColumns = PreferencesUtils.getGridNumberColumns(mContext);

			break;

		case Configuration.ORIENTATION_LANDSCAPE:

			mGridNumberColumns = PreferencesUtils
					.getGridNumberColumnsLandscape(mContext);

			break;

		default:

			mGridNumberColumns = PreferencesUtils.getGridNumberColumns(mContext);

			break;
		}

		// The grid must use the same column count that getView uses for poster heights, or the
		// cards would not fill the row width.
		mGridView.setNumColumns(mGridNumberColumns);

	}

	@Override
	public int getCount() {

		return mPeople.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		ViewHolder holder = null;

		// A row is inflated only when there is no recycled view. Its poster height is then fixed
		// at 1.5 times the column width: with a 1080 px screen, 3 columns and 5dp converting to 10
		// px, (1080 - 30) / 3 = 350, giving a height of 525.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.row_gridview_person_generic,
					parent, false);

			holder = new ViewHolder();

			holder.layoutBase = (LinearLayout) convertView
					.findViewById(R.id.base2);

			holder.name = (TextView) convertView.findViewById(R.id.peopleName);
			
			holder.imagePoster = (ImageView) convertView
					.findViewById(R.id.iv_people_profile);

			holder.charater = (TextView) convertView
					.findViewById(R.id.character);

			if (mShowCharacter) {

				holder.charater.setVisibility(View.VISIBLE);

			} else {

				holder.charater.setVisibility(View.GONE);
			}

			// poster height is 1.5 times the column width
			holder.imagePoster
					.getLayoutParams().height = (int) (((mScreenWidth - mGridNumberColumns
					* Utils.convertDpToPixel(mContext, 5)) / mGridNumberColumns) * 1.5);
			
			
			FontUtils.getInstance().applyCustomFont(holder.charater);

			// The holder is kept in the tag, so recycled views skip the findViewById lookups.
			convertView.setTag(holder);

			row = convertView;
		} else {
			row = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			// Theme colours are applied on every bind, not only on inflation, so a recycled view
			// always follows the current theme preference.
			if (PreferencesUtils.isThemeWhite(mContext)) {

				holder.layoutBase
						.setBackgroundResource(R.drawable.poster_custom_shape_white);
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.grid_title_white));
				holder.charater.setTextColor(mContext.getResources().getColor(
						R.color.grid_genre_white));
			} else {

				holder.layoutBase
						.setBackgroundResource(R.drawable.poster_custom_shape_black);
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.white));
				holder.charater.setTextColor(mContext.getResources().getColor(
						R.color.grid_genre_white));
			}
			
			// A null person or a blank name hides the row rather than showing the previous
			// occupant's content.
			Person currentPerson = mPeople.get(position);
			if(currentPerson != null){
				if(TextUtils.isEmpty(currentPerson.getName())){
					row.setVisibility(View.GONE);
				}else{
					row.setVisibility(View.VISIBLE);
					holder.name.setText(currentPerson.getName());
					if (currentPerson instanceof Actor) {
						holder.charater.setText(((Actor) currentPerson).getCharacter());

					}else if(currentPerson instanceof Crew){
						holder.charater.setText(((Crew) currentPerson).getDepartment());
					}
					
					// The placeholder is set first so a recycled view doesn't briefly show the
					// previous person's headshot while Picasso loads.
					holder.imagePoster
					.setImageResource(R.drawable.poster_placeholder);
					
					// The value "Low" selects the small headshot; any other value selects the
					// medium one.
					if(GlobalVariables.mImageSize.equals("Low")){
						Picasso.with(mContext)
						.load(currentPerson.getImageHeadshotSmall()).placeholder(R.drawable.poster_placeholder)
						.error(R.drawable.poster_placeholder).into(holder.imagePoster);
					}else{
						Picasso.with(mContext)
						.load(currentPerson.getImageHeadshotMedium()).placeholder(R.drawable.poster_placeholder)
						.error(R.drawable.poster_placeholder).into(holder.imagePoster);
					}
				}
			}else{
				row.setVisibility(View.GONE);
			}

		} catch (Exception e) {

			// Any failure while binding, including an out-of-range position, hides the row instead
			// of propagating.
			row.setVisibility(View.GONE);
		}

		return row;
	}

	@Override
	public Person getItem(int position) {

		return mPeople.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * The header library groups consecutive positions that share an id under one header. A null
	 * person, a blank name, another Person type or an exception all yield 0, the same group as
	 * actors.
	 */
	@Override
	public long getHeaderId(int position) {

		long result = 0;

		if (mShowStickyHeader) {

			if (mPeople.size() == 0) {

				return 0;
			}

			try {
				Person currentPerson = mPeople.get(position);
				if(currentPerson != null){
				if(!TextUtils.isEmpty(currentPerson.getName())){
					if (currentPerson instanceof Actor) {
	
						result = 0;
	
					}else if(currentPerson instanceof Crew){
	
						result = 1;
					}
					
				}
				}
			}catch(Exception e){
				
			}
		}

		return result;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;

		if (!mShowStickyHeader) {

			convertView = new View(mContext);

			convertView.setVisibility(View.GONE);

		} else {

			// A recycled view without a HeaderViewHolder tag, such as a bare hidden View returned
			// below, is dropped so that a real header gets inflated.
			if (convertView != null) {
				holder = (HeaderViewHolder) convertView.getTag();
				if (holder == null) {

					// if not found then creates missing view
					convertView = null;
				}
			}

			if (convertView == null) {
				holder = new HeaderViewHolder();

				convertView = inflater.inflate(R.layout.sticky_grid_header,
						parent, false);

				holder.lable = (TextView) convertView
						.findViewById(R.id.date_month);
				holder.lable2 = (TextView) convertView
						.findViewById(R.id.date_year);

				if (PreferencesUtils.isThemeWhite(mContext)) {
					holder.lable.setTextColor(mContext.getResources().getColor(
							R.color.grid_title_white));
					holder.lable2.setTextColor(mContext.getResources()
							.getColor(R.color.grid_genre_white));

				} else {
					holder.lable.setTextColor(mContext.getResources().getColor(
							R.color.white));
					holder.lable2.setTextColor(mContext.getResources()
							.getColor(R.color.grid_genre_white));

				}

				// Only the first label is ever used; the second stays hidden.
				holder.lable2.setVisibility(View.GONE);

				convertView.setTag(holder);

			}

			if (mPeople.size() == 0) {

				convertView = new View(mContext);

				convertView.setVisibility(View.GONE);

				return convertView;
			}

			// A position equal to the size passes this check and reaches mPeople.get below.
			if (position > mPeople.size()) {

				convertView = new View(mContext);

				convertView.setVisibility(View.GONE);

				return convertView;
			}

			Person currentPerson = mPeople.get(position);
			
			if(currentPerson != null){
				if(!TextUtils.isEmpty(currentPerson.getName())){
					// Actors share group 0 but get a hidden bare View, so only the crew group
					// shows a visible header.
					if (currentPerson instanceof Actor) {

						convertView = new View(mContext);
	
						convertView.setVisibility(View.GONE);
	
						return convertView;
	
					}else if(currentPerson instanceof Crew){
	
						// Crew headers show the crew label string from resources.
						holder.lable.setText(mContext
								.getString(R.string.crew_lable));
	
					}else{
	
						holder.lable.setText("");
	
						holder.lable.setVisibility(View.GONE);
					}
					
				}else{
					convertView = new View(mContext);

					convertView.setVisibility(View.GONE);

					return convertView;
				}
			}else{
				convertView = new View(mContext);

				convertView.setVisibility(View.GONE);

				return convertView;
			}
		}

		return convertView;
	}

	private static class ViewHolder {

		ImageView imagePoster;

		TextView name;

		TextView charater;

		LinearLayout layoutBase;

	}

	private class HeaderViewHolder {

		TextView lable;

		TextView lable2;

	}

	/**
	 * Delegates to the grid so callers can read the scroll position through the adapter.
	 */
	public int getFirstVisiblePosition() {

		return mGridView.getFirstVisiblePosition();
	}

}
