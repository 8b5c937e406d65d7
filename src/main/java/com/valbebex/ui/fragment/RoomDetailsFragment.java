/*
 * Shows one room, rebuilt from a JSON copy of a Room stored in the fragment arguments. The screen
 * has a photo pager sized from the screen width, one bullet button per photo, an HTML description
 * and a button that opens the booking screen. A handler on this fragment runs an automatic
 * slideshow. Each ANIMATE_PHOTOS message moves the pager and posts the next one ANIM_DURATION
 * later, wrapping to the first photo. Page changes, bullet taps and showing the fragment send
 * RESUME messages, hiding sends PAUSE, and each kind removes pending messages of the others. The
 * fragment must be built through newInstance so that onCreate finds its argument.
 */
package com.valbebex.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbebex.R;
import com.valbebex.adapter.ItemPhotosAdapter;
import com.valbebex.data.model.Room;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.util.Utils;

public class RoomDetailsFragment extends BaseFragment {
    private static final String TAG = RoomDetailsFragment.class.getSimpleName();

    /**
     * Message codes for the slideshow handler; RESUME also animates at once through the switch
     * fall-through.
     */
    private static final int ANIMATE_PHOTOS = 0;
    private static final int PAUSE_ANIMATE_PHOTOS = 1;
    private static final int RESUME_ANIMATE_PHOTOS = 2;

    /**
     * Delay in milliseconds between automatic slides, and before the slideshow restarts when the
     * fragment is shown.
     */
    private static final int ANIM_DURATION = 3000;

    /**
     * Width-to-height ratio of the pager. A 1000 px wide image gives a height of (int)(1000 /
     * 1.6216) = 616 px.
     */
    private static final float PHOTOS_RATIO = 1.62160f;


    private static final String SERIALIZED_ROOM = "SERIALIZED_ROOM";
    /**
     * Shared by newInstance, which writes the room as JSON, and onCreate, which reads it back.
     */
    private static Gson gson = new Gson();

    private ViewPager viewPager;
    private ImageButton[] bulletButtons;

    private Room room;

    /**
     * The room travels as a JSON string in the argument bundle, so a recreated fragment rebuilds
     * the same room in onCreate.
     */
    public static RoomDetailsFragment newInstance(Room room) {
        RoomDetailsFragment fragment = new RoomDetailsFragment();

        Bundle args = new Bundle();
        args.putString(SERIALIZED_ROOM, gson.toJson(room));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance. If the key is missing, room stays null and
        // onCreateView returns only the bare layout.
        String serializedRoom = (String) getArguments().get(SERIALIZED_ROOM);
        if (serializedRoom != null) {
            room = gson.fromJson(serializedRoom, Room.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(false);

    }

    @Override
    public void onShowFragment() {
        Log.d(TAG, "onShowFragment");
        // Restarts the slideshow after one full delay rather than at once. The message has no obj,
        // so the handler resumes from its last position.
        photosAnimationHandler.sendEmptyMessageDelayed(RESUME_ANIMATE_PHOTOS, ANIM_DURATION);
    }

    @Override
    public void onHideFragment() {
        Log.d(TAG, "onHideFragment");
        // Cancels pending ANIMATE and RESUME messages, including a delayed resume posted by
        // onShowFragment that has not yet run.
        photosAnimationHandler.sendEmptyMessage(PAUSE_ANIMATE_PHOTOS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View roomDetailsView = DataBindingUtil.inflate(inflater, R.layout.fragment_room, container, false).getRoot();

        // viewPager stays null on this path, which the handler checks, so later show or hide
        // messages do nothing.
        if (room == null) {
            Log.e(TAG, "onCreateView - room == null");
            return roomDetailsView;
        }

        viewPager = (ViewPager)roomDetailsView.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(2);

        LinearLayout bulletsContainerLayout = (LinearLayout) roomDetailsView.findViewById(R.id.bulletsContainer);
        // One bullet per gallery photo; a null gallery gives an empty array, so the loop adds no
        // bullets.
        bulletButtons = new ImageButton[(room.getGallery() != null) ? room.getGallery().length : 0 ];

        for (int i = 0; i < bulletButtons.length; i++) {
            bulletButtons[i] = new ImageButton(getContext());

            bulletButtons[i].setScaleType(ImageView.ScaleType.CENTER);
            bulletButtons[i].setImageResource(R.drawable.bullet);
            bulletButtons[i].setBackgroundResource(android.R.color.transparent);
            bulletButtons[i].setPadding(getResources().getDimensionPixelSize(R.dimen.bullet_item_margin), 0,
                    getResources().getDimensionPixelSize(R.dimen.bullet_item_margin), 0);
            // Copied to a local so the listener captures this bullet's index. Tapping bullet 2
            // sends RESUME with obj 2, which moves the pager to photo 2 and restarts the timer.
            int position = i;
            bulletButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = RESUME_ANIMATE_PHOTOS;
                    message.obj = position;
                    photosAnimationHandler.sendMessage(message);
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.bullet_item_size);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.bullet_item_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.bullet_item_margin);
            layoutParams.setMargins(margin, 0, margin, 0);

            bulletButtons[i].setLayoutParams(layoutParams);

            bulletsContainerLayout.addView(bulletButtons[i]);
        }
        // With no photos, both the pager and the bullet row are removed from the layout.
        if ( (room.getGallery() == null) || (room.getGallery().length == 0)) {
            viewPager.setVisibility(View.GONE);
            bulletsContainerLayout.setVisibility(View.GONE);
        }
        else {
            viewPager.setVisibility(View.VISIBLE);
            bulletsContainerLayout.setVisibility(View.VISIBLE);
        }


        TextView descriptionTextView = (TextView) roomDetailsView.findViewById(R.id.descriptionTextView);
        // The room body is treated as HTML, so its markup is rendered rather than shown as text.
        descriptionTextView.setText(Html.fromHtml(room.getBody()));

        roomDetailsView.findViewById(R.id.bookingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bookingIntent = new Intent(getContext(), BookingActivity.class);
                startActivity(bookingIntent);
            }
        });


        // Image width is the screen width less the horizontal padding on both sides; the pager
        // height follows from PHOTOS_RATIO.
        int desiredImageWidth = Utils.getScreenDimensions(getContext()).x - 2 * getResources().getDimensionPixelSize(R.dimen.details_padding_horizontal);
        viewPager.getLayoutParams().height = (int)(desiredImageWidth / PHOTOS_RATIO);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the bullet matching the new page is marked selected.
                for (int i = 0; i < bulletButtons.length; i++) {
                    bulletButtons[i].setSelected(i == position);
                    bulletButtons[i].requestLayout();
                }

                // Every page change, including the one the slideshow itself makes, sends RESUME
                // with the new index. That RESUME removes the delayed ANIMATE just posted and
                // posts a fresh one, so the timer counts from the last page change.
                Message message = new Message();
                message.what = RESUME_ANIMATE_PHOTOS;
                message.obj = position;
                photosAnimationHandler.sendMessage(message);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        viewPager.setAdapter(new ItemPhotosAdapter(getContext(), room.getGallery()));

        return roomDetailsView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager starts on page 0 without calling onPageSelected, so the first bullet is
        // selected here.
        if (bulletButtons != null && bulletButtons.length > 0) {
            bulletButtons[0].setSelected(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    /**
     * Keeps the slideshow position across messages; it is read and written only from handleMessage
     * and animatePhotosToPosition.
     */
    private Handler photosAnimationHandler = new Handler() {
        int currentPosition = 0;
        boolean isPaused = false;

        @Override
        public void handleMessage(Message msg) {
            // With no room there is no gallery to animate
            if (!isAdded() || viewPager == null) {
                return;
            }

            // Bullet taps, page changes and slide steps carry a target index in obj. Show and hide
            // messages carry none and keep the current position.
            if (msg.obj != null) {
                currentPosition = (Integer) msg.obj;
            }

            switch (msg.what) {
                case PAUSE_ANIMATE_PHOTOS: {
                    isPaused = true;
                    photosAnimationHandler.removeMessages(ANIMATE_PHOTOS);
                    photosAnimationHandler.removeMessages(RESUME_ANIMATE_PHOTOS);
                    break;
                }
                // Clears pending slides and pauses before falling through to animate from
                // currentPosition.
                case RESUME_ANIMATE_PHOTOS: {
                    isPaused = false;
                    photosAnimationHandler.removeMessages(ANIMATE_PHOTOS);
                    photosAnimationHandler.removeMessages(PAUSE_ANIMATE_PHOTOS);
                }
                // resuming falls through and animates right away
                case ANIMATE_PHOTOS: {
                    animatePhotosToPosition(currentPosition);
                    break;
                }
            }
        }

        private void animatePhotosToPosition(int position) {
            // Moves with a smooth scroll, then schedules the following photo.
            viewPager.setCurrentItem(position, true);

            Message message = new Message();
            message.what = ANIMATE_PHOTOS;
            int nextPosition = position + 1;
            // Wraps to the first photo: with 3 photos, position 2 gives 3, which is not below the
            // count of 3, so the next position is 0.
            if (nextPosition >= viewPager.getAdapter().getCount()) {
                nextPosition = 0;
            }
            message.obj = nextPosition;
            photosAnimationHandler.sendMessageDelayed(message, ANIM_DURATION);
        }
    };
}
