// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout fragment_room.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class FragmentRoomBindingImpl extends ViewDataBinding {
    public FragmentRoomBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
