// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout fragment_contact.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class FragmentContactBindingImpl extends ViewDataBinding {
    public FragmentContactBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
