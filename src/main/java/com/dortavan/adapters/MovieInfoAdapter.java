/*
 * Shows a RecyclerView list of MovieSummary rows, each with a title, a description line and a
 * tappable link line, and each of these is hidden when its source text is empty. setItems swaps
 * the whole list and redraws; the RecyclerView callbacks only delegate to createInfoViewHolder and
 * bindInfoRow.
 */
package com.dortavan.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.R;
import com.dortavan.cast.model.MovieSummary;
import com.dortavan.utils.Navigation;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoAdapter extends RecyclerView.Adapter {

    private FragmentActivity activity;
    private List<MovieSummary> items = new ArrayList<>();

    public MovieInfoAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself and calls notifyDataSetChanged at once, so it has to run on
     * the main thread, unlike the setters of the other adapters here, which post to it.
     */
    public void setItems(List<MovieSummary> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or past the end instead of throwing; a negative position goes
     * on to List.get unchanged.
     */
    public MovieSummary getItem(int position) {
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInfoRow((InfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInfoViewHolder(parent, viewType);
    }

    public InfoViewHolder createInfoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_info_row, parent, false);
        return new InfoViewHolder(view);
    }

    public void bindInfoRow(final InfoViewHolder holder, final int pos) {
        // Setup general item
        final MovieSummary summary = getItem(pos);
        // Visibility is set in both branches because holders are recycled and may still show the
        // previous row's state.
        if (summary != null) {
            // title
            if (!TextUtils.isEmpty(summary.title)) {
                holder.titleView.setText(summary.title);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // description
            if (!TextUtils.isEmpty(summary.url)) {
                holder.descriptionView.setText(summary.url);
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            // link
            if (!TextUtils.isEmpty(summary.subtitle)) {
                holder.linkView.setText(summary.imageUrl);
                holder.linkView.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind and captures this summary, so a tap
                // opens the custom tab with the subtitle and year of the row last bound into this
                // holder.
                holder.linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigation.openCustomTab(activity, summary.subtitle, summary.year);
                    }
                });
            } else {
                holder.linkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public TextView linkView;

        public InfoViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            descriptionView = (TextView) v.findViewById(R.id.description);
            linkView = (TextView) v.findViewById(R.id.link);
        }
    }
}
