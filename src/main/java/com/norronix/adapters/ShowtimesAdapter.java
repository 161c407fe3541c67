/*
 * Binds a list of theaters to rows of a list, one row per theater. The constructor reads text
 * sizes, colors and a row background once from TextSizeManager. getView applies those values to
 * each row it inflates or reuses. Each row shows the theater's name, address and phone, and
 * tapping the address opens a map search. When the white theme is off, the row switches to other
 * icons. Each row also rebuilds one child view per showtime group, with that group's hours joined
 * into a single line.
 */
package com.norronix.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.components.Showtimes.Theater;
import com.norronix.utils.FontUtils;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.TextSizeManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ShowtimesAdapter extends ArrayAdapter<Theater>{

	private Context mContext;
	private ArrayList<Theater> mTheaters;

	private float mTextSize1;
	private float mTextSize2;
	private float mTextSize3;
	private int mTextColor1;
	private int mTextColor2;
	private int mListBackgroundDrawable = 0;

	LayoutInflater layoutInflater;

	public ShowtimesAdapter(Context context, ArrayList<Theater> theaters) {
		// getView below inflates its own row layout, so this resource id is not what builds the
		// rows.
		super(context, R.id.showtime_list, theaters);

		mContext = context;
		mTheaters = theaters;

		// Sizes and colors are cached once per adapter, so a later change in TextSizeManager shows
		// up only in a newly built adapter.
		mTextSize1 = TextSizeManager.getInstance(mContext).getTextSize1();
		mTextSize2 = TextSizeManager.getInstance(mContext).getTextSize2();
		mTextSize3 = TextSizeManager.getInstance(mContext).getTextSize3();

		mTextColor1 = TextSizeManager.getInstance(mContext).getTextColor1();
		mTextColor2 = TextSizeManager.getInstance(mContext).getTextColor2();

		mListBackgroundDrawable = TextSizeManager.getInstance(mContext)
				.getListBackgroundDrawableColor();

		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A recycled row still carries the previous theater's state, so everything below must be
		// set again on every call.
		if (v == null) {
			v = layoutInflater.inflate(R.layout.row_showtimes, null);
		}

		// Reads from the same list that was handed to the superclass, so position matches getItem.
		final Theater theater = mTheaters.get(position);

		if (theater != null) {

			TextView theaterName = (TextView) v.findViewById(R.id.theater_name);
			TextView theaterAddress = (TextView) v.findViewById(R.id.theater_address);
			TextView theaterPhone = (TextView) v.findViewById(R.id.theater_phone);

			LinearLayout theaterShowtimes = (LinearLayout) v.findViewById(R.id.theater_showtimes);

			theaterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize3);
			theaterAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize1);
			theaterPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize1);

			theaterName.setTextColor(mTextColor1);
			theaterAddress.setTextColor(mTextColor2);
			theaterPhone.setTextColor(mTextColor2);

			theaterName.setText(theater.theaterName);
			theaterAddress.setText(theater.theaterAddress);
			theaterPhone.setText(theater.theaterPhone);

			FontUtils.getInstance().applyCustomFont(theaterAddress);
			FontUtils.getInstance().applyCustomFont(theaterName);
			FontUtils.getInstance().applyCustomFont(theaterPhone);

			theaterAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// The address is URL-encoded as UTF-8 so spaces and commas survive in the
						// query, for example "12 Main St" becomes "12+Main+St". An encoding
						// failure or a missing handler for the intent falls through to the error
						// toast.
						String link = "http://maps.google.com/?q="+ URLEncoder.encode(theater.theaterAddress.toString(),"UTF-8");
						Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
						mContext.startActivity(myIntent);
					} catch (Exception e) {
						Toast.makeText(mContext, R.string.error,Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Without this, a recycled row would keep the showtime children of the theater it
			// showed before, and new ones would pile up after them.
			theaterShowtimes.removeAllViews();

			if (!PreferencesUtils.isThemeWhite(mContext)) {

				View line = v.findViewById(R.id.linha);
				ImageView imgPhone = (ImageView) v.findViewById(R.id.theater_call);
				ImageView imgMap = (ImageView) v.findViewById(R.id.theater_address_map);
				
				// The divider view is null-checked because not every row layout may contain it.
				if (line!=null) {
					line.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				}
				
				imgPhone.setImageResource(R.drawable.ic_action_call_blue);
				imgMap.setImageResource(R.drawable.ic_action_map);

			}

			for (int i = 0; i < theater.showtimes.size(); i++) {

				View ss2 = layoutInflater.inflate(R.layout.row_showtime_type, null);

				LinearLayout showtime = (LinearLayout) ss2.findViewById(R.id.showtime_list_type);
				TextView showtimeType = (TextView) ss2.findViewById(R.id.showtime_type);
				TextView showtimeHours = (TextView) ss2.findViewById(R.id.showtime_hours);

				showtimeType.setTextColor(mTextColor2);
				showtimeHours.setTextColor(mTextColor1);

				showtimeHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize2);
				showtimeType.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize1);

				FontUtils.getInstance().applyCustomFont(showtimeHours);
				FontUtils.getInstance().applyCustomFont(showtimeType);

				showtimeType.setText(theater.showtimes.get(i).showtimeType);

				String hours = "";

				// Joins the hours with a separator placed only before the second and later
				// entries. For example, 14:00, 16:30 and 21:00 become "14:00 | 16:30 | 21:00", and
				// an empty list leaves the line blank.
				for (int k = 0; k < theater.showtimes.get(i).hours.size(); k++) {
					if (k != 0) {
						hours += " | "+ theater.showtimes.get(i).hours.get(k);
					} else {
						hours += theater.showtimes.get(i).hours.get(k);
					}
				}

				showtimeHours.setText(hours);

				// Each showtime group is inflated fresh, so the number of children equals
				// theater.showtimes.size().
				theaterShowtimes.addView(showtime);

			}

			// The background is set last on every call, so a recycled row always takes the cached
			// drawable.
			v.setBackgroundResource(mListBackgroundDrawable);

		}

		return v;
	}
}
