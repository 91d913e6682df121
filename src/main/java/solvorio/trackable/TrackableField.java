package solvorio.trackable;

import solvorio.utils.ObjectUtilities;

/**
 * Campo observavel de um modelo: get() registra quem esta avaliando, e set() de um valor
 * diferente avisa os registrados.
 */
public class TrackableField<T> extends Trackable {

    private T value;

    public TrackableField() {
        this(null);
    }

    public TrackableField(T value) {
        this.value = value;
    }

    public T get() {
        track();
        return value;
    }

    public void set(T value) {
        if (ObjectUtilities.equals(this.value, value)) {
            return;
        }
        this.value = value;
        updateTrackers();
    }

}
