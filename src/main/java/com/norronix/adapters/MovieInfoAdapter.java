/*
 * Shows a list of ProfileItem rows, each with up to three text lines; a line is hidden when the
 * field it depends on is empty. setItems replaces the list and redraws every row. When the link
 * line is shown, tapping it opens a custom tab.
 */
package com.norronix.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.movieprofile.items.ProfileItem;
import com.norronix.utils.Navigation;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoAdapter extends RecyclerView.Adapter<MovieInfoAdapter.MovieInfoViewHolder> {

    private List<ProfileItem> items = new ArrayList<>();
    private FragmentActivity activity;

    public MovieInfoAdapter(FragmentActivity activity){
        this.activity = activity;
    }

    public void setItems(List<ProfileItem> posters) {
        // Keeps the caller's list by reference, not a copy.
        this.items = posters;
        notifyDataSetChanged();
    }

    public ProfileItem getItem(int position) {
        // A position past the end yields null, and onBindViewHolder then leaves the row as it was.
        if (position >= items.size() )
            return null;

        return items.get(position);
    }

    @Override
    public MovieInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_info_row, parent, false);
        return new MovieInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieInfoViewHolder holder, int position) {
        final ProfileItem item = getItem(position);
        if (item != null){


            // Each field sets visibility in both branches, so a recycled row never keeps the text
            // of a previous item.
            if (!TextUtils.isEmpty(item.title)){
                holder.title.setText(item.title);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(item.key)){
                holder.description.setText(item.key);
                holder.description.setVisibility(View.VISIBLE);
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // Whether the link line shows depends on subtitle, its text is imageUrl, and the tap
            // opens subtitle with sortOrder; all three values come from the same item.
            if (!TextUtils.isEmpty(item.subtitle)) {
                holder.link.setText(item.imageUrl);
                holder.link.setVisibility(View.VISIBLE);

                // The listener captures this bind's item, so each bind installs a fresh listener
                // on the recycled view.
                holder.link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openCustomTab(activity, item.subtitle, item.sortOrder);
                    }
                });
            } else {
                holder.link.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MovieInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public TextView link;

        public MovieInfoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description); // description
            link = (TextView) itemView.findViewById(R.id.link);
        }



    }
}
