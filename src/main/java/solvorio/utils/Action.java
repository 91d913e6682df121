package solvorio.utils;

/**
 * Acao que recebe um valor, usada como setter (e errorShow) de uma Property.
 */
public interface Action<T> {
    void invoke(T value);
}
