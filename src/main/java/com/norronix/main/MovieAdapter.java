/*
 * Binds a list of Metapi top lists to a RecyclerView, with each row showing a title and an
 * optional backdrop image. The owner calls updateSpanCount with its GridLayoutManager to pick the
 * column count for the current orientation, then supplies data through setItems. The gridMode flag
 * chooses both the row layout inflated in onCreateViewHolder and the column source in
 * updateSpanCount. Tapping a row opens the charts screen for that row's position.
 */
package com.norronix.main;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norronix.R;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<MetapiTopList> items = new ArrayList<>();

    private boolean gridMode = false;

    public MovieAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads the orientation on each call, so the columns only follow a configuration change if
     * this is called again. In grid mode the stored preference is reduced by one, so a landscape
     * preference of 4 gives 3 spans; otherwise the integer resource is used. A null or non-grid
     * layout manager is left unchanged.
     */
    public void updateSpanCount(RecyclerView.LayoutManager layoutManager) {
        int spanCount;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = gridMode ? Prefs.getGridColumnsLandscape(context) - 1 :
                    context.getResources().getInteger(R.integer.number_columns_land);
        } else {
            spanCount = gridMode ? Prefs.getGridColumnsPortrait(context) - 1 :
                    context.getResources().getInteger(R.integer.number_columns);
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows. A null list would make
     * getItemCount fail.
     */
    public void setItems(List<MetapiTopList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Return the item on the selected position.
     *
     * @param position
     * @return top list or null if position exceeds available items
     */
    public MetapiTopList getItem(int position) {
        // Only the upper bound is checked, so a negative position still goes to items.get.
        if (position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (gridMode) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_top_list_item_grid, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_top_list_item, parent, false);
        }

        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {
        // get top list for the selected position
        final MetapiTopList list = getItem(position);

        if (list != null) {
            // set title, and backdrop if the layout has one
            holder.titleView.setText(list.getTitle());
            // Only the list layout gets the app bar colour on its title.
            if (!gridMode) {
                holder.titleView.setTextColor(ThemeUtils.getAppBarColor(context));
            }

            // Holders are recycled, so when there is no backdrop URL the pending Picasso load is
            // cancelled and the image is cleared. This stops a previous row's image from showing
            // here. Layouts without a backdrop view skip both steps.
            if (holder.backdropView != null && !TextUtils.isEmpty(list.getBackdrop())) {
                Picasso.with(context).load(list.getBackdrop()).into(holder.backdropView);
            } else if (holder.backdropView != null) {
                Picasso.with(context).cancelRequest(holder.backdropView);
                holder.backdropView.setImageDrawable(null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(Navigation.chartsIntent(context, position));
                }
            });
        }
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView backdropView;

        public MovieViewHolder(View v) {
            super(v);
            // findViewById returns null when the layout lacks the id, which is why
            // onBindViewHolder checks backdropView.
            titleView = (TextView) v.findViewById(R.id.title);
            backdropView = (ImageView) v.findViewById(R.id.backdrop);
        }
    }

}
