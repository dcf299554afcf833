/*
 * Stand-in for the Android data binding runtime: DataBindingComponent, which the build generates
 * to hand instance binding adapters to the bindings. This app has no instance adapters, so it
 * declares none.
 */
package android.databinding;

public interface DataBindingComponent {
}
