/*
 * Lists Service entries as rows with alternating backgrounds, a name label, an icon looked up from
 * the service's icon name, and a booking button. The button's click listener is set once per
 * holder and reads the row position that the bind step stores in the button's tag. It reports only
 * that position to the optional listener, which must look up the Service itself.
 */
package com.valbebex.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbebex.CarltonHotelApp;
import com.valbebex.R;
import com.valbebex.data.model.Service;

import java.util.List;

public class ServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;

    public interface ServicesListViewListener {
        public void onServiceItemBookingAction(int position);
    }

    private List<Service> servicesItems;
    /**
     * Optional; while null, booking taps are ignored.
     */
    private ServicesListViewListener servicesListViewListener;

    public ServicesListAdapter(List<Service> servicesItems) {
        this.servicesItems = servicesItems;
    }

    public void setServicesListViewListener(ServicesListViewListener servicesListViewListener) {
        this.servicesListViewListener = servicesListViewListener;
    }

    @Override
    public int getItemCount() {
        return (servicesItems == null) ? 0 : servicesItems.size();
    }

    private ItemViewHolder getItemViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = DataBindingUtil
                .inflate(layoutInflater, R.layout.item_service, parent, false)
                .getRoot();

        final ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        itemViewHolder.background = v.findViewById(R.id.serviceitem_background);
        itemViewHolder.icon = (ImageView) v.findViewById(R.id.serviceitem_icon);
        itemViewHolder.label = (TextView) v.findViewById(R.id.serviceitem_label);
        itemViewHolder.bookingButton = (Button) v.findViewById(R.id.serviceitem_booking_button);

        itemViewHolder.bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until the first bind, so an earlier tap does nothing.
                if (servicesListViewListener != null && v.getTag() != null) {
                    int index = (Integer) v.getTag();

                    servicesListViewListener.onServiceItemBookingAction(index);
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
        Service service = servicesItems.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Even positions use item_background_1 and odd ones item_background_2, so position 0 gets
        // the first color and position 1 the second.
        itemHolder.background.setBackgroundResource((position % 2 == 0) ? R.color.item_background_1 : R.color.item_background_2);

        // When the Service is null, the label and icon are not set and only the background and
        // button are updated.
        if (service != null) {
            itemHolder.label.setText(service.getName());

            // A non-empty icon string is looked up by name as a drawable in the app's package, and
            // its resource id is applied. A null or empty string falls back to the launcher icon.
            if (service.getIcon() != null && service.getIcon().length() > 0) {
                int resId = CarltonHotelApp.getInstance().getResources().getIdentifier(service.getIcon(), "drawable", CarltonHotelApp.getInstance().getPackageName());
                itemHolder.icon.setImageResource(resId);
            } else {
                itemHolder.icon.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // Set on every bind so a recycled button reports its current row.
        itemHolder.bookingButton.setTag(position);
        // The button is visible only at adapter position 4, and every other row sets GONE, which
        // hides it and frees its space. Setting it on each bind keeps recycled rows from carrying
        // a visible button over.
        itemHolder.bookingButton.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View background;
        ImageView icon;
        TextView label;
        Button bookingButton;

        public ItemViewHolder(View v) {
            super(v);
        }
    }
}
