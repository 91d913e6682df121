/*
 * Wraps another Property so that writes, error display and onInitialize run on Android's main
 * thread, while reads go to the wrapped property on the calling thread. From the main thread the
 * work runs at once; from any other thread it is posted to the main looper, so the caller returns
 * before the value is applied.
 */
package solvorio.ui;

import android.os.Handler;
import android.os.Looper;

import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

/**
 * Propriedade de UI cuja gravacao (setter, errorShow e onInitialize) sempre roda na thread
 * principal: chamada de outra thread (ex.: modelo alterado pelo replicador), e postada nela.
 */
public class UiProperty<T> extends Property<T> {

    private final Property<T> property;

    /**
     * An existing UiProperty is returned unchanged, so wrapping twice adds no second hop.
     */
    public static <T> Property<T> make(Property<T> property) {
        if (property instanceof UiProperty) {
            return property;
        }
        return new UiProperty<T>(property);
    }

    private UiProperty(final Property<T> property) {
        this.property = property;
        this.propertyType = property.getPropertyType();

        // Reads are not moved to the main thread, so a binding evaluating in the background reads
        // the widget from that thread.
        getter = new Function<T>() {
            public T evaluate() {
                return property.getValue();
            }
        };

        setter = new Action<T>() {
            public void invoke(final T value) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        property.setValue(value);
                    }
                });
            }
        };

        errorShow = new Action<String>() {
            public void invoke(final String value) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        property.showError(value);
                    }
                });
            }
        };
    }

    @Override
    public void onInitialize() {
        runOnUiThread(new Runnable() {
            public void run() {
                property.onInitialize();
            }
        });
    }

    /**
     * Comparing loopers tells whether the caller is on the main thread; each post uses a new
     * Handler on the main looper.
     */
    private static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
