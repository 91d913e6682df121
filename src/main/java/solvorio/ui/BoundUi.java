/*
 * Declares bind(T), a single-method contract for UI pieces that take a data object of type T.
 */
package solvorio.ui;

public interface BoundUi<T>
{
    void bind(T data);
}
