package androidx.databinding;

/**
 * Written by hand: the data-binding compiler generates this interface in the app; the app declares no
 * binding adapters that need an instance, so it is empty.
 */
public interface DataBindingComponent {
}
