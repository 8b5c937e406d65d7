// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout fragment_about.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class FragmentAboutBindingImpl extends ViewDataBinding {
    public FragmentAboutBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
