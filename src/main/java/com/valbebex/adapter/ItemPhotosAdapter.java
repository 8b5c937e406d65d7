/*
 * Shows an array of Image entries as swipeable pages, one inflated photo view per page, with Glide
 * loading each page's picture from its entry. The page view itself is the key object the pager
 * keeps, so adding, matching and removing a page all work on that same view.
 */
package com.valbebex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valbebex.R;
import com.valbebex.data.model.Image;

public class ItemPhotosAdapter extends PagerAdapter {
    private static final String TAG = "ItemPhotosAdapter";

    private Context context;
    private Image[] photos;

    public ItemPhotosAdapter(Context context, Image[] photos) {
        super();

        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager rather than an error.
        return photos != null ? photos.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added to the container explicitly
        // below, after its image request is set up.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_room_photo, container, false);
        final ImageView photoPreviewImageView = (ImageView) view.findViewById(R.id.photoPreviewImageView);

        Glide.with(context)
                .load(photos[position].getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(photoPreviewImageView);

        // The pager expects the page to be added to the container here, and destroyItem removes
        // this same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {

        // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and rebuild
        // all pages, each with a fresh inflation and image load.
        return POSITION_NONE;
    }
}
