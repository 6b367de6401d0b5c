// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here).
// The app's layouts use no instance binding adapters, so the component declares none.
package androidx.databinding;

/** Holder for instance binding adapters; passed through the bindings, may be null. */
public interface DataBindingComponent {
}
