// Stand-in for the data-binding runtime's DataBindingComponent (Android build tools 3.1+): no binding adapters here.
package android.databinding;

public interface DataBindingComponent {
}
