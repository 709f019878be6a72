// Stands in for the DataBindingComponent that the data-binding compiler generates per app; with no binding adapters of the app's own it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
