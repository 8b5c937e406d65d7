// Stand-in for the data-binding runtime's ViewDataBinding (Android build tools 3.1+): a binding of a layout's root.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(DataBindingComponent component, View root, int localFieldCount) {
        this.root = root;
        root.setTag(com.android.databinding.library.R.id.dataBinding, this);
    }

    public View getRoot() { return root; }
}
