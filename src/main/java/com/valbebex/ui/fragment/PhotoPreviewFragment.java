/*
 * Displays a single photo full-screen with pinch-zoom. newInstance stores the Photo as a JSON
 * string in the arguments, and onCreate turns it back into a Photo and records the larger screen
 * dimension. onCreateView loads the photo's image with Glide as a bitmap bounded by that size,
 * into an ImageView wrapped by a PhotoViewAttacher. The placeholder is shown while loading and on
 * failure. Each image change is followed by update(), so the zoom state matches the new drawable.
 */
package com.valbebex.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.valbebex.R;
import com.valbebex.data.model.Photo;
import com.valbebex.util.Utils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewFragment extends BaseFragment {
    private static final String TAG = PhotoPreviewFragment.class.getSimpleName();
    /**
     * Argument key for the JSON form of the photo.
     */
    private static final String SERIALIZED_PHOTO = "SERIALIZED_PHOTO";
    private ImageView photoPreviewImageView;
    /**
     * Longest screen side in pixels, set in onCreate; used as both target width and height, so the
     * bitmap fits in either orientation.
     */
    private int screenSize = 0;

    private Photo photo;
    /**
     * Shared by newInstance and onCreate, so the same Gson instance writes and reads the argument.
     */
    private static Gson gson = new Gson();

    // Creates the fragment with the photo serialized as JSON into its arguments
    public static PhotoPreviewFragment newInstance(Photo photo) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();

        Bundle args = new Bundle();

        // Fragment arguments survive re-creation, so onCreate can rebuild the photo when the
        // system recreates the fragment.
        args.putString(SERIALIZED_PHOTO, gson.toJson(photo));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Point screenDimensions = Utils.getScreenDimensions(getContext());
        screenSize = Math.max(screenDimensions.x, screenDimensions.y);

        // Requires non-null arguments, which holds when the fragment comes from newInstance.
        String serializedPhoto = (String) getArguments().get(SERIALIZED_PHOTO);

        // A missing argument leaves photo null, and onCreateView then returns the bare layout.
        if (serializedPhoto != null) {
            photo = gson.fromJson(serializedPhoto, Photo.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Override
    public void onShowFragment() {
        Log.d(TAG, "onShowFragment");
    }

    @Override
    public void onHideFragment() {
        Log.d(TAG, "onHideFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photopreview, container, false);

        if (photo == null) {
            Log.e(TAG, "onCreateView - photo == null");
            return rootView;
        }

        photoPreviewImageView = (ImageView) rootView.findViewById(R.id.photoPreviewImageView);
        // Attached before loading starts, so the placeholder set in onLoadStarted can already be
        // zoomed.
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoPreviewImageView);

        // SOURCE caches the original download on disk, so the image can be decoded again at
        // another size without downloading it again.
        Glide.with(getContext())
                .load(photo.getImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(new SimpleTarget<Bitmap>(screenSize, screenSize) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        photoPreviewImageView.setImageResource(R.drawable.placeholder);
                        // update() recomputes the attacher's matrix for the new drawable; without
                        // it, the zoom bounds would still fit the previous image.
                        photoViewAttacher.update();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        photoPreviewImageView.setImageResource(R.drawable.placeholder);
                        photoViewAttacher.update();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        photoPreviewImageView.setImageBitmap(resource);
                        photoViewAttacher.update();
                    }
                });

        return rootView;
    }
}
