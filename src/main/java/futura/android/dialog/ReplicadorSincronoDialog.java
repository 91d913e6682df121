/*
 * Declares an empty class with no members or behaviour.
 */
package futura.android.dialog;

public class ReplicadorSincronoDialog {
}
