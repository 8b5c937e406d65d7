// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout item_place.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ItemPlaceBindingImpl extends ViewDataBinding {
    public ItemPlaceBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
