/*
 * Mutable layout settings: an alignment, and a per-line item cap where 0 means unlimited. clone
 * copies both fields into a new instance, so changing the copy leaves the source alone.
 */
package futura.android.flowlayoutmanager;

public class FlowLayoutOptions {

    public static final int ITEM_PER_LINE_NO_LIMIT = 0;

    public Alignment alignment = Alignment.LEFT;
    public int itemsPerLine = ITEM_PER_LINE_NO_LIMIT;

    public static FlowLayoutOptions clone(FlowLayoutOptions layoutOptions){
        FlowLayoutOptions layoutOptionsClone = new FlowLayoutOptions();
        layoutOptionsClone.alignment = layoutOptions.alignment;
        layoutOptionsClone.itemsPerLine = layoutOptions.itemsPerLine;

        return layoutOptionsClone;
    }
}
