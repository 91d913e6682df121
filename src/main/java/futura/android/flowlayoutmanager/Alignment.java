/*
 * Alignment choices for FlowLayoutOptions, whose default is LEFT.
 */
package futura.android.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT,
}
