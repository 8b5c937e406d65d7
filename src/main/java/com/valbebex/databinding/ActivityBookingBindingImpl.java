// Generated-equivalent code: stands in for the binding class Android's data-binding compiler generates for layout activity_booking.
package com.valbebex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityBookingBindingImpl extends ViewDataBinding {
    public ActivityBookingBindingImpl(DataBindingComponent component, View root) { super(component, root, 0); }
}
