// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout activity_contact.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityContactBindingImpl extends ViewDataBinding {
    public ActivityContactBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
