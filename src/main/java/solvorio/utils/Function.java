package solvorio.utils;

/**
 * Funcao sem argumentos que devolve um valor, usada como getter de uma Property.
 */
public interface Function<T> {
    T evaluate();
}
