// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout view_toolbar.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ViewToolbarBindingImpl extends ViewDataBinding {
    public ViewToolbarBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
