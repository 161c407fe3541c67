/*
 * Lists movie theaters with their name, phone, address and showtimes in a RecyclerView, one row
 * per theater. setTheaters hands a new list to the main thread, where it replaces the current list
 * and triggers a full refresh. Binding fills the text fields and then builds one showtime row per
 * entry inside the theater row's wrapper layout. The grid span count comes from the same column
 * resources the reviews list uses.
 */
package com.norronix.adapters;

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

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.utils.AppConstants;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.metapi.entities.Showtime;
import com.dordabex.apihelper.api.metapi.entities.Theater;

import java.util.ArrayList;
import java.util.List;

public class TheatersAdapter extends RecyclerView.Adapter {

    private RecyclerView recyclerView;
    private List<Theater> theaters = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;

    public TheatersAdapter(FragmentActivity fragmentActivity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.activity = fragmentActivity;
        this.recyclerView = recyclerView;
        // System layout inflater, kept for the showtime rows built during every bind.
        inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int columns;
        // The column count depends on orientation and is applied only to a GridLayoutManager; it
        // is not stored, since binding here does not depend on it.
        if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = fragmentActivity.getResources().getInteger(R.integer.reviews_number_columns_land);
        } else {
            columns = fragmentActivity.getResources().getInteger(R.integer.reviews_number_columns);
        }

        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanCount(columns);
        }
    }

    /**
     * The swap and notifyDataSetChanged both run in one posted task on the main looper, whatever
     * thread calls this. The given list itself is kept, not copied.
     */
    public void setTheaters(final List<Theater> theaters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TheatersAdapter.this.theaters = theaters;
                TheatersAdapter.this.notifyDataSetChanged();

            }
        });
    }

    /**
     * Returns null past the end; bindTheater then leaves the row unbound.
     */
    public Theater getTheater(int position) {
        if (position >= theaters.size()) {
            return null;
        }
        return theaters.get(position);
    }

    public TheaterViewHolder inflateTheaterHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_theater, parent, false);
        return new TheaterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateTheaterHolder(parent, viewType);
    }

    public void bindTheater(TheaterViewHolder holder, int position) {
        final Theater theater = getTheater(position);
        if (theater != null) {
            // A missing name, phone or address each falls back to
            // AppConstants.emptyValuePlaceholder.
            if (!TextUtils.isEmpty(theater.getTheaterName())) {
                holder.theaterName.setText(theater.getTheaterName());
            } else {
                holder.theaterName.setText(AppConstants.emptyValuePlaceholder);
            }
            if (!TextUtils.isEmpty(theater.getTheaterPhone())) {
                holder.theaterPhone.setText(theater.getTheaterPhone());
            } else {
                holder.theaterPhone.setText(AppConstants.emptyValuePlaceholder);
            }
            if (!TextUtils.isEmpty(theater.getTheaterAddress())) {
                holder.theaterAddress.setText(theater.getTheaterAddress());
            } else {
                holder.theaterAddress.setText(AppConstants.emptyValuePlaceholder);
            }

            // A recycled row still holds the showtime views of its previous theater, so they are
            // removed before new ones are added.
            holder.showtimesWrapper.removeAllViews();

            if (theater.getShowtimes() != null) {
                for (Showtime showtime : theater.getShowtimes()) {
                    // One row_showtime view per showtime entry, showing its type and all of its
                    // hours on one line.
                    View view = inflater.inflate(R.layout.row_showtime, null);
                    TextView showtimeType = (TextView) view.findViewById(R.id.showtime_type);
                    TextView showtimeHours = (TextView) view.findViewById(R.id.showtime_hours);
                    if (!TextUtils.isEmpty(showtime.getShowtimeType())) {
                        showtimeType.setText(showtime.getShowtimeType());
                    } else {
                        showtimeType.setText(AppConstants.emptyValuePlaceholder);
                    }
                    // Hours are joined with " | " between them; for example, three hours "18:00",
                    // "20:30" and "22:15" give "18:00 | 20:30 | 22:15". An empty hours list leaves
                    // the text empty.
                    String showTimes = "";
                    for (int i = 0; i < showtime.getHours().size(); i++) {
                        if (i != 0) {
                            showTimes += " | " + showtime.getHours().get(i);
                        } else {
                            showTimes += showtime.getHours().get(i);
                        }
                    }
                    showtimeHours.setText(showTimes);

                    holder.showtimesWrapper.addView(view);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TheaterViewHolder.
        bindTheater(((TheaterViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return theaters.size();
    }

    public static class TheaterViewHolder extends RecyclerView.ViewHolder {
        public TextView theaterName;
        public TextView theaterAddress;
        public TextView theaterPhone;
        public LinearLayout showtimesWrapper;

        public TheaterViewHolder(View itemView) {
            super(itemView);

            theaterName = (TextView) itemView.findViewById(R.id.theater_name);
            theaterAddress = (TextView) itemView.findViewById(R.id.theater_address);
            theaterPhone = (TextView) itemView.findViewById(R.id.theater_phone);
            showtimesWrapper = (LinearLayout) itemView.findViewById(R.id.theater_showtimes_wrapper);
            // Under the AMOLED theme only the showtimes area is set to black; the preference is
            // read once, when the holder is created.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext())) {
                showtimesWrapper.setBackgroundColor(Color.BLACK);
            }
        }
    }
}
