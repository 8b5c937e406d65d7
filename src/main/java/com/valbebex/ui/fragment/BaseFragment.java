/*
 * Combines three visibility signals (resumed state, the hidden flag and the user-visible hint)
 * into one shown state. It calls onShowFragment or onHideFragment only when that combined state
 * changes. onResume and onPause pass the resumed state directly, while onHiddenChanged and
 * setUserVisibleHint re-read isResumed().
 */
package com.valbebex.ui.fragment;

import android.support.v4.app.Fragment;

/** Calls onShowFragment when the fragment becomes visible to the user and onHideFragment when it stops being so. */
public abstract class BaseFragment extends Fragment {

    /**
     * Starts false, so the first resume that is also visible and not hidden fires onShowFragment.
     */
    private boolean shown = false;

    public abstract void onShowFragment();

    public abstract void onHideFragment();

    @Override
    public void onResume() {
        super.onResume();
        updateShown(true);
    }

    @Override
    public void onPause() {
        // onHideFragment runs before the superclass pause work, not after it.
        updateShown(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown(isResumed());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown(isResumed());
    }

    private void updateShown(boolean resumed) {
        // All three conditions must hold. For example, a resumed fragment whose hint is false
        // counts as not shown.
        boolean show = resumed && !isHidden() && getUserVisibleHint();
        // Signals that repeat the current state are ignored. For example, a resume followed by
        // setUserVisibleHint(true) calls onShowFragment only once.
        if (show != shown) {
            shown = show;
            if (show) {
                onShowFragment();
            } else {
                onHideFragment();
            }
        }
    }
}
