/*
 * Stacks one full-size image per resource and loops through them with a slow random zoom and pan
 * on the visible image and a cross-fade to the next. setResourceIds builds the stack, all
 * invisible. Attaching to a window shows the current image and starts its pan. Each pan schedules
 * the next swap to begin FADE_ANIM_DURATION before the pan ends. A swap advances the index
 * cyclically, cross-fades, and at fade start begins the new image's pan, which schedules the next
 * swap again, so the chain runs until detaching removes the pending runnable. setResourceIds needs
 * at least one id before attaching, since mImageViews is otherwise null.
 */
package com.valbebex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valbebex.util.RandomGenerator;
import com.valbebex.util.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class PanoramicView extends FrameLayout {

    /**
     * Cross-fade length in milliseconds.
     */
    private static final int FADE_ANIM_DURATION = 2000;

    /**
     * Each pan and zoom lasts 10000 ms, and the next swap is posted 8000 ms after it starts, so
     * the last 2000 ms overlap the fade.
     */
    private static final int SWAP_ANIM_DURATION = FADE_ANIM_DURATION * 5;

    /**
     * Random scales are drawn as 1.2 plus the random float times 0.3, between this and the
     * maximum.
     */
    private static final float MIN_SCALE_FACTOR = 1.2f;

    private static final float MAX_SCALE_FACTOR = 1.5f;

    /**
     * The image now being panned; both the pan code and the swap runnable read and replace it.
     */
    private ImageView activeImageView = null;

    /**
     * The image fading out during a swap.
     */
    private ImageView inactiveImageView = null;

    private ImageView[] mImageViews;

    /**
     * Cycles through mImageViews and wraps to 0 after the last one.
     */
    private int activeImageViewIndex = 0;

    /**
     * Holds the most recently posted swap so onDetachedFromWindow can remove it; each schedule
     * overwrites it.
     */
    private Runnable showNextImageRunnable;

    private Context context;

    public PanoramicView(Context context) {
        super(context);
        init(context);
    }

    public PanoramicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * An empty call returns and leaves any earlier images in place; each non-empty call adds a new
     * set of views without removing old ones.
     */
    public void setResourceIds(int ... resourceIds) {
        if (resourceIds.length == 0)
            return;
        mImageViews = new ImageView[resourceIds.length];

        for(int i = 0; i < resourceIds.length; i++)
        {
            // MATCH_PARENT stacks every image over the full frame, so the one on top that is
            // visible wins.
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mImageViews[i] = new ImageView(context);
            mImageViews[i].setLayoutParams(rootParams);
            mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i].setImageResource(resourceIds[i]);
            // Each image stays invisible until it becomes active.
            mImageViews[i].setVisibility(View.INVISIBLE);
            addView(mImageViews[i]);
        }
    }

    private void triggerPanoramicAnimation() {
        // The first image comes from the current index, 0 on the first attach.
        activeImageView = mImageViews[activeImageViewIndex];
        activeImageView.setVisibility(View.VISIBLE);
        animatePanoramicView(true);
    }

    /**
     * Called on attach for the first image and from the fade listener for each later one.
     */
    private synchronized void animatePanoramicView(boolean isZoomIn) {
        // First, decide on a scale factor.
        float startScale = isZoomIn ? 1f : pickScale();
        // Starting from 1 zooms the first image in from its natural size; later images start
        // already zoomed at a random scale.
        float endScale = pickScale();

        // Then, need to determine where the center will start and end.

        // Pick a focal x location that will be visible at the specific scale factor.
        float startTranslationX = pickTranslation(
                activeImageView.getWidth(), startScale);
        float startTranslationY = pickTranslation(
                activeImageView.getHeight(), startScale);
        float endTranslationX = pickTranslation(
                activeImageView.getWidth(), endScale);
        float endTranslationY = pickTranslation(
                activeImageView.getHeight(), endScale);

        // Set up the view to appear at the start position
        // Set up the animation that will gradually change it to its end position
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(activeImageView, "translationX",
                startTranslationX, endTranslationX);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(activeImageView, "translationY",
                startTranslationY, endTranslationY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(activeImageView, "scaleX", startScale, endScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(activeImageView, "scaleY", startScale, endScale);
        animatorSet
                .playTogether(translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator);
        // Translation and scale run together over SWAP_ANIM_DURATION, and the next swap is
        // scheduled 8000 ms later.
        animatorSet.setDuration(SWAP_ANIM_DURATION).start();

        // Trigger the next image transition
        showNextImageDelayed((SWAP_ANIM_DURATION - FADE_ANIM_DURATION));
    }

    private void showNextImageDelayed(long delay) {
        this.postDelayed(showNextImageRunnable = new Runnable() {
            @Override
            public void run() {
                // With 3 images and index 2, currentIndex becomes 2 and the index 3 wraps to 0.
                int currentIndex = activeImageViewIndex++;
                if (activeImageViewIndex > mImageViews.length - 1)
                        activeImageViewIndex = 0;
                activeImageView = mImageViews[activeImageViewIndex];
                inactiveImageView = mImageViews[currentIndex];

                // Fade out the old image
                ObjectAnimator alphaAnimator[];
                // With a single image, old and new are the same view, so only a fade-in is made
                // and the array has one slot.
                if (inactiveImageView != null && inactiveImageView != activeImageView) {
                    alphaAnimator = new ObjectAnimator[2];
                    alphaAnimator[0] = ObjectAnimator.ofFloat(inactiveImageView, "alpha", 1, 0);
                } else {
                    alphaAnimator = new ObjectAnimator[1];
                }
                // The fade-in always fills the last slot, whether the array holds one animator or
                // two.
                alphaAnimator[alphaAnimator.length - 1] =
                        ObjectAnimator.ofFloat(activeImageView, "alpha", 0, 1);
                AnimatorSet alphaAnimatorSet = new AnimatorSet();
                alphaAnimatorSet.playTogether(alphaAnimator);
                alphaAnimatorSet.setDuration(FADE_ANIM_DURATION);
                alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Bring the old image to the front while it fades out
                        inactiveImageView.bringToFront();
                        // Initialize the alpha to 0
                        Utils.setAlpha(activeImageView, 0f);
                        // The new image starts transparent beneath the old one and fades in while
                        // its own pan begins.
                        activeImageView.setVisibility(View.VISIBLE);
                        animatePanoramicView(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Hide the old image, unless it is the only one and so the new one too
                        if (inactiveImageView != activeImageView)
                            inactiveImageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Hide the old image, unless it is the only one and so the new one too
                        if (inactiveImageView != activeImageView)
                            inactiveImageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                alphaAnimatorSet.start();
            }
        }, delay);
    }

    private float pickScale() {
        // With a random float r the scale is 1.2 + 0.3r; r = 0.5 gives 1.35.
        return MIN_SCALE_FACTOR +
                RandomGenerator.getInstance().getNextFloat() * (MAX_SCALE_FACTOR - MIN_SCALE_FACTOR);
    }

    private float pickTranslation(int value, float scale) {
        // Shift is value * (scale - 1) * (r - 0.5); width 1000, scale 1.4 and r = 0.75 give 1000 *
        // 0.4 * 0.25 = 100 pixels, within the 200 pixels the zoom adds on each side.
        return value * (scale - 1.0f) * (RandomGenerator.getInstance().getNextFloat() - 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new chain from the current index.
        triggerPanoramicAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain of image swaps; attaching again starts a new one
        removeCallbacks(showNextImageRunnable);
        super.onDetachedFromWindow();
    }
}
