/*
 * Shows one zoomable image in the gallery pager and toggles immersive full screen when the photo
 * is tapped. newInstance stores the item, its position and the start page as arguments.
 * onActivityCreated reads them and binds the image: the small URL loads first, then the medium
 * URL. The page whose position equals the start page takes the shared-element transition name and
 * releases the activity's postponed enter transition.
 */
package com.norronix.gallery;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import uk.co.senab.photoview.PhotoView;
import com.norronix.BaseFragment;
import com.norronix.R;

public class PhotoFragment extends BaseFragment {

    /**
     * Defaults used when an argument is missing: an empty ImageItem, and position and page 0.
     */
    private ImageItem item = new ImageItem();
    private int position;
    private int page;

    public static PhotoFragment newInstance(ImageItem item, int position, int startPage) {
        final PhotoFragment f = new PhotoFragment();
        final Bundle args = new Bundle();
        args.putParcelable("items", item);
        args.putInt("position", position);
        args.putInt("page", startPage);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            activity = getActivity();
            Bundle args = getArguments();
            // Each argument is optional. Missing ones keep the defaults: an empty ImageItem and
            // position and page 0.
            if (args.containsKey("items")) {
                item = args.getParcelable("items");
            }
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
            if (args.containsKey("page")) {
                page = args.getInt("page");
            }

            bindImage();
        }
    }

    private void bindImage() {
        if (view == null) {
            return;
        }
        final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
        if (imageView != null) {
            // Both loads target the same view, so the small image can show while the medium one is
            // fetched.
            if (!TextUtils.isEmpty(item.getSmallUrl())) {
                Picasso.with(activity).load(item.getSmallUrl()).into(imageView);
            }
            if (!TextUtils.isEmpty(item.getMediumUrl())) {
                // The tap listener and FIT_CENTER are set only after the medium image loads; if it
                // fails or is absent, taps do not toggle full screen.
                Picasso.with(activity).load(item.getMediumUrl()).fit().centerInside().into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                toggleFullscreen();
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only the start page gets the name "transition_photo" plus its position, such as
                // suffix 3 for page 3. Other pages clear the name so the transition matches a
                // single view.
                if (position == page) {
                    imageView.setTransitionName(activity.getString(R.string.transition_photo) + position);
                    activity.startPostponedEnterTransition();
                } else {
                    imageView.setTransitionName(null);
                }
            }
        }
    }

    private void toggleFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            // The IMMERSIVE bit marks the hidden state. If it is set, the bars and toolbar come
            // back while layout stays full screen; otherwise the navigation and status bars and
            // the toolbar are hidden.
            if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) == View.SYSTEM_UI_FLAG_IMMERSIVE) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
            }
        }
    }
}
