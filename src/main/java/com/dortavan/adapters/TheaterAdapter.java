/*
 * Lists movie theaters in a RecyclerView, each row showing a name, phone number, address and a
 * block of showtime rows rebuilt on every bind. setTheaters swaps in a new list on the main thread
 * and refreshes the view. onBindViewHolder passes each holder and position to bindTheater, which
 * reads the entry through getTheater. The constructor only sets the grid span count, taken from
 * the review column resources, and only when the layout manager is a GridLayoutManager.
 */
package com.dortavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavan.MovieApp;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.norronix.R;
import com.dordabex.apihelper.api.metapi.entities.Showtime;
import com.dordabex.apihelper.api.metapi.entities.Theater;

import java.util.ArrayList;
import java.util.List;

public class TheaterAdapter extends RecyclerView.Adapter {

    private List<Theater> theaters = new ArrayList<>();
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Inflater obtained from the activity's system service and used for the showtime rows added
     * inside each theater row.
     */
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTheater((TheaterHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TheaterAdapter(FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int columnCount;
        // Column count by orientation, from the same integer resources the review list uses.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = activity.getResources().getInteger(R.integer.reviews_number_columns_land);
        } else {
            columnCount = activity.getResources().getInteger(R.integer.reviews_number_columns);
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(columnCount);
        }
    }

    /**
     * The assignment and refresh are posted to the main looper, so callers on a background thread
     * are fine. Until that post runs, getItemCount still reports the old list. The passed list is
     * kept by reference, so later changes to it appear on the next bind.
     */
    public void setTheaters(final List<Theater> theaters) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TheaterAdapter.this.theaters = theaters;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null at or past the end of the list; bindTheater then leaves the row as it was.
     */
    public Theater getTheater(int position) {
        if (position >= theaters.size()) {
            return null;
        }
        return theaters.get(position);
    }

    public TheaterHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theater, parent, false);
        return new TheaterHolder(v);
    }

    /**
     * Name, phone and address each fall back to AppConstants.emptyValuePlaceholder when null or
     * empty.
     */
    public void bindTheater(final TheaterHolder viewHolder, final int position) {
        Theater theater = getTheater(position);
        if (theater != null) {

            /**
             * Theater name
             */
            if (!TextUtils.isEmpty(theater.getTheaterName())) {
                viewHolder.name.setText(theater.getTheaterName());
            } else {
                viewHolder.name.setText(AppConstants.emptyValuePlaceholder);
            }

            /**
             * Theater phone
             */
            if (!TextUtils.isEmpty(theater.getTheaterPhone())) {
                viewHolder.phone.setText(theater.getTheaterPhone());
            } else {
                viewHolder.phone.setText(AppConstants.emptyValuePlaceholder);
            }

            /**
             * Theater address
             */
            if (!TextUtils.isEmpty(theater.getTheaterAddress())) {
                viewHolder.address.setText(theater.getTheaterAddress());
            } else {
                viewHolder.address.setText(AppConstants.emptyValuePlaceholder);
            }

            // Rows from a previous bind are removed first; the holder is recycled, and addView
            // would otherwise stack old showtimes above the new ones.
            viewHolder.showtimesWrapper.removeAllViews();

            if (theater.getShowtimes() != null) {
                for (Showtime showtime : theater.getShowtimes()) {
                    // Each showtime gets its own inflated row holding its type and its joined
                    // hours.
                    View v = inflater.inflate(R.layout.row_showtime, null);

                    TextView type = (TextView) v.findViewById(R.id.showtime_type);
                    TextView hours = (TextView) v.findViewById(R.id.showtime_hours);

                    if (!TextUtils.isEmpty(showtime.getShowtimeType())) {
                        type.setText(showtime.getShowtimeType());
                    } else {
                        type.setText(AppConstants.emptyValuePlaceholder);
                    }

                    // Hours are joined with " | " placed only between entries: ["10:00", "13:30",
                    // "19:15"] gives "10:00 | 13:30 | 19:15", and an empty hours list gives an
                    // empty string.
                    String showtimeHours = "";
                    for (int i = 0; i < showtime.getHours().size(); i++) {
                        if (i != 0) {
                            showtimeHours += " | " + showtime.getHours().get(i);
                        } else {
                            showtimeHours += showtime.getHours().get(i);
                        }
                    }
                    hours.setText(showtimeHours);

                    viewHolder.showtimesWrapper.addView(v);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return theaters.size();
    }

    /**
     * Holds one theater row's views; the showtime container is emptied and refilled on every bind.
     */
    public static class TheaterHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView address;
        public TextView phone;
        public LinearLayout showtimesWrapper;

        public TheaterHolder(final View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.theater_name);
            address = (TextView) view.findViewById(R.id.theater_address);
            phone = (TextView) view.findViewById(R.id.theater_phone);
            showtimesWrapper = (LinearLayout) view.findViewById(R.id.theater_showtimes_wrapper);
            // With the AMOLED theme the showtime container's background is set to black.
            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext())) {
                showtimesWrapper.setBackgroundColor(Color.BLACK);
            }
        }
    }

}
