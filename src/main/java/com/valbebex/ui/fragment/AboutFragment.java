/*
 * Builds a static about screen from a layout, filling three text views with HTML-formatted string
 * resources. It has no options menu, and its show and hide callbacks only log.
 */
package com.valbebex.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbebex.R;

public class AboutFragment extends BaseFragment {
    private static final String TAG = AboutFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The about page adds no menu items.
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false).getRoot();
        TextView tv;

        tv = (TextView) view.findViewById(R.id.descriptionTextView);
        // Html.fromHtml turns markup in the string resource into styled text, so tags are
        // rendered, not shown raw.
        tv.setText(Html.fromHtml(getString(R.string.about_description)));

        tv = (TextView) view.findViewById(R.id.copyrightTextView);
        // about_copyright is a format string, and the literal is substituted as its argument
        // before the HTML is parsed.
        tv.setText(Html.fromHtml(getString(R.string.about_copyright, "1.2.1")));

        tv = (TextView) view.findViewById(R.id.dgPoweredTextView);
        tv.setText(Html.fromHtml(getString(R.string.dg_powered)));

        return view;
    }
}
