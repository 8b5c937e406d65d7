/*
 * Lists Place entries as rows with alternating backgrounds, showing each place's title, a
 * formatted travel time and an icon for its travel mode. Each holder is created once with a click
 * listener and a one-shot layout listener. Each bind fills the row and writes its position into
 * the background view's tag. The click listener reads that tag to fetch the Place from the shared
 * list and reports it with its index.
 */
package com.valbebex.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.data.model.Place;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;

    private Context context;
    private List<Place> places;

    /**
     * Optional; without it, row taps do nothing.
     */
    private PlacesListViewListener placesListViewListener;

    public interface PlacesListViewListener {
        public void onPlaceItemClicked(Place place, int pos);
    }

    public PlacesAdapter(Context context, List<Place> places) {
        this.context = context;
        this.places = places;
    }

    public void setPlacesListViewListener(PlacesListViewListener placesListViewListener) {
        this.placesListViewListener = placesListViewListener;
    }

    @Override
    public int getItemCount() {
        return (places == null) ? 0 : places.size();
    }

    private ItemViewHolder getItemViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = DataBindingUtil
                .inflate(layoutInflater, R.layout.item_place, parent, false)
                .getRoot();

        final ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        itemViewHolder.background = v.findViewById(R.id.placeitem_background);
        itemViewHolder.label = (TextView) v.findViewById(R.id.placeitem_label);
        itemViewHolder.travelMode = (ImageView) v.findViewById(R.id.placeitem_travelmode);
        itemViewHolder.travelTime = (TextView) v.findViewById(R.id.placeitem_traveltime);
        itemViewHolder.itemOverlay = v.findViewById(R.id.itemOverlay);

        // Runs after the first layout pass, once the background has a measured size, and stretches
        // the overlay to cover it exactly.
        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed straight away so the resize happens once per created holder, not on
                // every later layout pass.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = itemViewHolder.itemOverlay.getLayoutParams();
                layoutParams.height = itemViewHolder.background.getHeight();
                layoutParams.width = itemViewHolder.background.getWidth();

                // New LayoutParams sizes take effect only after another layout pass, hence the
                // request.
                itemViewHolder.itemOverlay.requestLayout();
            }
        });

        itemViewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until the holder's first bind, so an earlier tap is ignored.
                if (placesListViewListener != null && v.getTag() != null) {
                    int index = (Integer) v.getTag();

                    placesListViewListener.onPlaceItemClicked(places.get(index), index);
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
        Place place = places.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Alternate background color
        itemHolder.background.setBackgroundResource((position % 2 == 0) ? R.color.item_background_1 : R.color.item_background_2);

        // When the Place is null, only the background color and the tag are set for the row.
        if (place != null) {
            itemHolder.label.setText(place.getTitle());
            // The travel time is inserted as the format argument of the travel_time_pattern string
            // resource.
            itemHolder.travelTime.setText(context.getString(R.string.travel_time_pattern, place.getTravelTime()));

            // Walking and driving each get their own icon. Any other mode hides the icon with
            // INVISIBLE, which unlike GONE keeps its space in the layout.
            switch (place.getTravelMode()) {
                case walking:
                    itemHolder.travelMode.setVisibility(View.VISIBLE);
                    itemHolder.travelMode.setImageResource(R.drawable.walking_travelmode);
                    break;

                case driving:
                    itemHolder.travelMode.setVisibility(View.VISIBLE);
                    itemHolder.travelMode.setImageResource(R.drawable.driving_travelmode);
                    break;

                default:
                    itemHolder.travelMode.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Set on every bind, overwriting the value a recycled holder carried, so a tap looks up
        // the row now shown.
        itemHolder.background.setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View background;
        View itemOverlay;
        TextView label;
        TextView travelTime;
        ImageView travelMode;

        public ItemViewHolder(View v) {
            super(v);
        }
    }
}
