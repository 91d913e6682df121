/*
 * Mutable state carried through layout: the item count of the current line and its options. clone
 * copies the options as well, while fromLayoutOptions shares the given instance by reference and
 * starts the count at zero.
 */
package futura.android.flowlayoutmanager;

public class LayoutContext {

    public int currentLineItemCount;

    public FlowLayoutOptions layoutOptions;

    public static LayoutContext clone(LayoutContext layoutContext) {
        LayoutContext context = new LayoutContext();
        context.currentLineItemCount = layoutContext.currentLineItemCount;
        context.layoutOptions = FlowLayoutOptions.clone(layoutContext.layoutOptions);
        return context;
    }

    public static LayoutContext fromLayoutOptions(FlowLayoutOptions layoutOptions) {
        LayoutContext context = new LayoutContext();
        context.layoutOptions = layoutOptions;
        return context;
    }
}
