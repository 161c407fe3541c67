/*
 * Shows a person's profile pictures as a RecyclerView of thumbnails and opens an item-list screen,
 * built by Navigation.createItemListIntent, at the tapped picture. setPictures swaps the list on
 * the main thread. Each bind attaches a click listener that turns the whole current list into
 * PosterItems with small, medium and big URLs and starts the screen with a shared-element
 * transition from the tapped thumbnail. title is passed unchanged to that intent.
 */
package com.dortavan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.a.t;
import com.norronix.R;
import com.dortavan.gallery.PosterItem;
import com.dortavan.utils.Navigation;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

public class ProfilePictureAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<ProfilePicture> pictures = new ArrayList<>();
    private String title;

    public ProfilePictureAdapter(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    /**
     * Posted to the main looper, so it may be called from any thread. The list reference is kept
     * as given, and getItemCount reads its size.
     */
    public void setPictures(final List<ProfilePicture> pictures) {
        // apply pictures on UI thread
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProfilePictureAdapter.this.pictures = pictures;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPictureViewHolder((PictureViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureViewHolder(parent, viewType);
    }

    public ProfilePicture getPicture(int position) {
        // Returns null for positions at or past the end, and bind then leaves the holder
        // unchanged.
        if (position >= pictures.size()) {
            return null;
        }
        return pictures.get(position);
    }

    public PictureViewHolder createPictureViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_thumbail, parent, false);
        return new PictureViewHolder(view);
    }

    public void bindPictureViewHolder(final PictureViewHolder holder, final int pos) {
        // Setup general picture
        final ProfilePicture picture = getPicture(pos);
        if (picture != null) {
            // thumb
            t.a(activity)
                    .a(picture.getImageSmall())
                    .a(holder.pictureView);

            // open image item list
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pictures field is read at tap time, so the screen gets the list current
                    // then, in adapter order, which keeps the index from getAdapterPosition
                    // pointing at the tapped picture.
                    ArrayList<PosterItem> posters = new ArrayList<>();
                    for (ProfilePicture profilePicture : pictures) {
                        PosterItem poster = new PosterItem();
                        poster.setSmallUrl(profilePicture.getImageSmall());
                        poster.setMediumUrl(profilePicture.getImageMedium());
                        poster.setBigUrl(profilePicture.getImageBig());
                        posters.add(poster);
                    }

                    // The position is read when the tap happens rather than taken from pos, which
                    // can be stale after changes. NO_POSITION means the holder is no longer bound
                    // to an item, so the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = Navigation.createItemListIntent(activity, posters, title, position);
                    Navigation.startSharedElementTransition(activity, intent, holder.pictureView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;

        public PictureViewHolder(View view) {
            super(view);
            pictureView = (ImageView) view.findViewById(R.id.picture);
        }
    }
}
