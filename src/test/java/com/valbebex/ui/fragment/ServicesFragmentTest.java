/*
 * Checks that the services section lists six bundled services in a fixed order, each with its
 * label and icon resource. It also checks that only the fifth, Seminar rooms, shows a booking
 * button, and that this button opens SeminarRoomBookingActivity.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.activity.SeminarRoomBookingActivity;

import org.junit.Test;

public class ServicesFragmentTest extends AppTest {
    @Test
    public void listsBundledServicesAndBooksSeminarRooms() {
        MainMenuActivity activity = launch();
        open(activity, R.id.servicesItem);
        RecyclerView list = activity.findViewById(R.id.servicesRecyclerView);
        String[] names = {"Restaurant", "Bar", "Swimming pool", "Spa", "Seminar rooms", "Parking"};
        int[] icons = {R.drawable.ic_service_restaurant, R.drawable.ic_service_bar, R.drawable.ic_service_pool,
                R.drawable.ic_service_spa, R.drawable.ic_service_seminar, R.drawable.ic_service_parking};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            // Each row is scrolled to and the looper idled before its holder is read, because a
            // RecyclerView binds only rows near the visible area and an unbound position gives a
            // null holder.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.serviceitem_label)).getText().toString());
            ImageView icon = item.findViewById(R.id.serviceitem_icon);
            // The icon is identified by the drawable resource it was created from, read through
            // the Robolectric shadow, rather than by comparing pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Index 4 is Seminar rooms. Every other row must hide the button with GONE, not
            // INVISIBLE.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, item.findViewById(R.id.serviceitem_booking_button).getVisibility());
        }
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.serviceitem_booking_button).performClick();
        startNext(SeminarRoomBookingActivity.class);
    }
}
