/*
 * Wraps a Tweet list in an ArrayAdapter, but getView returns the convertView it is handed
 * unchanged, so no tweet data is bound to a row here.
 */
package com.norronix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norronix.components.Tweet;

import java.util.ArrayList;

public class TweetsAdapter extends ArrayAdapter<Tweet> {
	
	public TweetsAdapter(Context context, int textViewResourceId, ArrayList<Tweet> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		return v;

	}
}
