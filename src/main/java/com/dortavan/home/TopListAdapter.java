/*
 * Binds top-list entries to RecyclerView rows, inflating a grid or a row layout depending on
 * gridMode and loading each entry's backdrop image when it has one. The owning fragment passes its
 * layout manager to updateSpanCount to size the grid by orientation, then calls setItems with the
 * lists to show. Tapping a row opens a paged screen at that row's index.
 */
package com.dortavan.home;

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

import com.c.a.t;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple adapter for recycler view. Used for TopListsFragment
 */
public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.RowViewHolder> {

    /**
     * Starts empty so getItemCount works before setItems is called.
     */
    private List<MetapiTopList> items = new ArrayList<>();
    private Context context;
    /**
     * Chooses both the inflated layout and where the span count comes from; in grid mode the title
     * color is also left as the layout sets it.
     */
    private boolean gridMode = false;

    public TopListAdapter(Context context) {
        this.context = context;
    }

    public void updateSpanCount(RecyclerView.LayoutManager layoutManager) {
        final int orientation = context.getResources().getConfiguration().orientation;
        final int targetSpanCount;

        // In grid mode the span count is the column preference minus one, so a landscape
        // preference of 4 gives 3 spans; otherwise it comes from the column resource for the
        // current orientation.
        if(orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            targetSpanCount = gridMode ?
                    AppPreferences.getGridColumnsLandscape(context) - 1 :
                    context.getResources().getInteger(R.integer.number_columns_land);
        }
        else {
            targetSpanCount = gridMode ?
                    AppPreferences.getGridColumnsPortrait(context) -1 :
                    context.getResources().getInteger(R.integer.number_columns);
        }

        // Layout managers other than GridLayoutManager are left alone.
        if(layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(targetSpanCount);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<MetapiTopList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        bindRow(holder, position);
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MetapiTopList getItem(int position) {
        // Positions at or past the end return null, which bindRow treats as nothing to show.
        if(position >= getItemCount())
            return null;

        MetapiTopList item = items.get(position);
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RowViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(gridMode) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_list_item_grid, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_list_item, parent, false);
        }

        RowViewHolder holder = new RowViewHolder(v);

        return holder;
    }

    public void bindRow(RowViewHolder holder, final int position) {
        MetapiTopList item = getItem(position);

        if(item != null) {
            holder.title.setText(item.getTitle());

            // List rows take the action bar color, while grid rows keep the color from their
            // layout.
            if(!gridMode) {
                holder.title.setTextColor(ThemeColors.getActionBarColor(context));
            }

            // Skipped when the inflated layout has no backdrop view, which findViewById reports as
            // null, or when the entry has no backdrop.
            if(holder.backdrop != null && !TextUtils.isEmpty(item.getBackdrop())) {
                t.a(context).a(item.getBackdrop()).a(holder.backdrop);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position, not the entry, is passed, so the opened screen must
                    // index the same order as the list given to setItems.
                    context.startActivity(Navigation.createPagedIntentAlt(context, position));
                }
            });
        }
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView backdrop;

        public RowViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            title = (TextView) itemView.findViewById(R.id.title);
            backdrop = (ImageView) itemView.findViewById(R.id.backdrop);
        }
    }
}
