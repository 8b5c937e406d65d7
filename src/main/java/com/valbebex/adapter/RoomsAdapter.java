/*
 * Lists Room entries as rows with alternating backgrounds, each with a title, an HTML intro
 * rendered as styled text and a cropped image. Holders are built once with a click listener and a
 * one-shot layout listener that sizes the overlay to the row. Each bind fills the row and stores
 * its position in the background view's tag. A tap reads that tag, looks up the Room in the shared
 * list and reports it with its index.
 */
package com.valbebex.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valbebex.R;
import com.valbebex.data.model.Room;

import java.util.List;

public class RoomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_ITEM = 0;

    private List<Room> roomsItems;
    /**
     * Optional; while null, taps are ignored.
     */
    private RoomsListViewListener roomsListViewListener;

    public interface RoomsListViewListener {
        public void onRoomItemClicked(Room room, int pos);
    }

    public RoomsAdapter(List<Room> roomsItems) {
        this.roomsItems = roomsItems;
    }

    public void setRoomsListViewListener(RoomsListViewListener roomsListViewListener) {
        this.roomsListViewListener = roomsListViewListener;
    }

    @Override
    public int getItemCount() {
        return (roomsItems == null) ? 0 : roomsItems.size();
    }

    private ItemViewHolder getItemViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = DataBindingUtil
                .inflate(layoutInflater, R.layout.item_room, parent, false)
                .getRoot();

        final ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        itemViewHolder.background = v.findViewById(R.id.roomItemLayout);
        itemViewHolder.image = (ImageView) v.findViewById(R.id.roomItemImageView);
        itemViewHolder.title = (TextView) v.findViewById(R.id.roomItemTitleTextView);
        itemViewHolder.description = (TextView) v.findViewById(R.id.roomItemDescriptionTextView);
        itemViewHolder.itemOverlay = v.findViewById(R.id.itemOverlay);

        // After the first layout the background has real dimensions, and the overlay is then given
        // the same width and height so it covers the whole row.
        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistered at once so this sizing runs once per holder, not on every layout
                // pass.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = itemViewHolder.itemOverlay.getLayoutParams();
                layoutParams.height = itemViewHolder.background.getHeight();
                layoutParams.width = itemViewHolder.background.getWidth();

                // Changed LayoutParams apply only after a new layout pass, which this requests.
                itemViewHolder.itemOverlay.requestLayout();
            }
        });

        itemViewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until the holder's first bind.
                if (roomsListViewListener != null && v.getTag() != null) {
                    int index = (Integer) v.getTag();

                    roomsListViewListener.onRoomItemClicked(roomsItems.get(index), index);
                }
            }
        });

        return itemViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Room room = roomsItems.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Alternate background color
        itemHolder.background.setBackgroundResource((position % 2 == 0) ? R.color.item_background_1 : R.color.item_background_2);

        itemHolder.title.setText(room.getTitle());
        // Html.fromHtml turns markup in the intro into styled text instead of showing the raw
        // tags.
        itemHolder.description.setText(Html.fromHtml(room.getIntro()));

        // The thumbnail is only the fallback, and the first gallery image takes precedence when
        // one exists. For example, a gallery of three images uses entry 0, while a null or
        // zero-length gallery leaves the thumb.
        String imageUrl = room.getThumb();

        if (room.getGallery() != null && room.getGallery().length > 0) {
            imageUrl = room.getGallery()[0].getImage();
        }

        // Uses the ImageView's own context, since the adapter holds no Context of its own.
        Glide.with(itemHolder.image.getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(itemHolder.image);

        // Rewritten on every bind so a recycled holder reports the row it currently shows.
        itemHolder.background.setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView description;

        View itemOverlay;
        View background;

        public ItemViewHolder(View v) {
            super(v);
        }
    }
}
