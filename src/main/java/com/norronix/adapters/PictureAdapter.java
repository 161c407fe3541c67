/*
 * Shows profile pictures as thumbnails and opens a gallery when one is tapped. setPictures swaps
 * the list on the main thread. A tap turns the whole current list into ImageItems with small,
 * medium and big URLs. It then starts the gallery at the tapped position with a shared-element
 * transition from the thumbnail.
 */
package com.norronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norronix.R;
import com.norronix.gallery.ImageItem;
import com.norronix.utils.Navigation;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {

    private List<ProfilePicture> pictures = new ArrayList<>();
    private Activity activity;
    /**
     * Passed unchanged to the gallery intent on each tap.
     */
    private String galleryKey;


    public PictureAdapter(Activity activity, String galleryKey) {
        this.activity = activity;
        this.galleryKey = galleryKey;
    }

    public void setPictures(final List<ProfilePicture> posters) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The list is kept by reference, not copied.
                PictureAdapter.this.pictures = posters;
                notifyDataSetChanged();
            }
        });
    }

    public ProfilePicture getPicture(int position) {
        // A position past the end returns null, and the bind then leaves the holder untouched.
        if (position >= pictures.size())
            return null;

        return pictures.get(position);
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureHolder(parent, viewType);
    }

    public PictureViewHolder createPictureHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_thumbail, parent, false);
        return new PictureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPictureHolder((PictureViewHolder) holder, position);
    }

    public void bindPictureHolder(final PictureViewHolder holder, int position) {
        ProfilePicture item = getPicture(position);
        if (item != null) {
            // The thumbnail loads from the small URL only.
            Picasso.with(activity).load(item.getImageSmall()).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built at tap time from the current list, so the gallery also gets pictures
                    // set after this bind.
                    ArrayList<ImageItem> images = new ArrayList<>();
                    for (ProfilePicture picture : pictures) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setSmallUrl(picture.getImageSmall());
                        imageItem.setMediumUrl(picture.getImageMedium());
                        imageItem.setBigUrl(picture.getImageBig());
                        images.add(imageItem);
                    }

                    // The position is read at tap time rather than captured at bind, because items
                    // may have moved since then. NO_POSITION, for example during a pending adapter
                    // update, cancels the tap.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent migrationTransitionIntent = Navigation.galleryIntent(activity, images, galleryKey, adapterPosition);

                    // The same position goes to the transition, with the tapped thumbnail as the
                    // shared element.
                    Navigation.startSharedElementTransition(activity, migrationTransitionIntent, holder.image, adapterPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public PictureViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picture);
        }


    }
}
