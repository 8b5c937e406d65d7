/*
 * Lists Photo items in a grid of cropped thumbnails and reports taps on them to an optional
 * listener. Each holder is created once with a click handler. Each bind stores the row's position
 * in the clickable frame's tag and starts a Glide load. A tap reads that tag back, looks up the
 * Photo in the shared list and passes the photo, its index and the tapped frame to the listener.
 * The list is held by reference, so callers that change it must notify the adapter.
 */
package com.valbebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valbebex.R;
import com.valbebex.data.model.Photo;

import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_PAGING_LOADER = 1;

    private Context context;
    private List<Photo> photos;

    /**
     * Optional; while it is null, taps are ignored.
     */
    private PhotoItemViewListener photoItemViewListener;

    public interface PhotoItemViewListener {
        public void onPhotoItemClicked(Photo photo, int index, View itemView);
    }

    public PhotosAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setPhotoItemViewListener(PhotoItemViewListener photoItemViewListener) {
        this.photoItemViewListener = photoItemViewListener;
    }

    private PagingLoaderViewHolder getPagingLoaderViewHolder(ViewGroup parent) {
        View v = View.inflate(parent.getContext(),
                R.layout.view_paging_loading, null);

        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);

        v.setLayoutParams(layoutParams);

        return new PagingLoaderViewHolder(v);
    }

    private ItemViewHolder getItemViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_photo, parent, false);

        final ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        itemViewHolder.photoItem = (FrameLayout) v.findViewById(R.id.photoItemView);
        itemViewHolder.photoImageView = (ImageView) v.findViewById(R.id.photoImageView);

        // The listener is attached once per holder, not on each bind, so it cannot capture a
        // position and reads the current tag instead.
        itemViewHolder.photoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until the holder has been bound once, so a tap before the first
                // bind does nothing.
                if (photoItemViewListener != null && v.getTag() != null) {
                    int index = (Integer) v.getTag();

                    // The frame is passed along with the Photo, so the receiver gets the on-screen
                    // view that was tapped.
                    photoItemViewListener.onPhotoItemClicked(photos.get(index), index, itemViewHolder.photoItem);
                }
            }
        });

        return itemViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_PAGING_LOADER) {
            return getItemViewHolder(parent);
        }

        return getPagingLoaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item holders have content to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        Photo photo = photos.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Saves the position for the click handler, overwriting whatever a recycled holder held
        // before.
        itemViewHolder.photoItem.setTag(position);
        // centerCrop fills the thumbnail box and crops whatever does not fit, SOURCE keeps the
        // downloaded original in the disk cache, and the placeholder is shown both while loading
        // and when the load fails.
        Glide.with(context)
                .load(photo.getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(itemViewHolder.photoImageView);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (photos != null && photos.size() > 0) ? photos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout photoItem;
        ImageView photoImageView;

        public ItemViewHolder(View v) {
            super(v);
        }
    }

    public class PagingLoaderViewHolder extends RecyclerView.ViewHolder {

        public PagingLoaderViewHolder(View v) {
            super(v);
        }
    }
}
