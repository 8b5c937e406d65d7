// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout fragment_seminar.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class FragmentSeminarBindingImpl extends ViewDataBinding {
    public FragmentSeminarBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
