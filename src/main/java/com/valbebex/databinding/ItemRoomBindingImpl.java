// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout item_room.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ItemRoomBindingImpl extends ViewDataBinding {
    public ItemRoomBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
