// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout item_service.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ItemServiceBindingImpl extends ViewDataBinding {
    public ItemServiceBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
