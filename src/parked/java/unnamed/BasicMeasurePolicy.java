/*
 * A measure policy whose behaviour depends on a kind byte, set differently in each of the four
 * preset instances. Intrinsic width and height queries go straight to MathHelper's generic policy
 * helpers for every kind. Only measure branches on kind, choosing the layout size from the
 * constraints and the placement step it passes to MathHelper.layout.
 */
package unnamed;

import java.util.List;

public final class BasicMeasurePolicy implements LayoutMeasurePolicy {

    /**
     * Kinds 0 to 3 select the branches of measure. WRAP, which is kind 3, falls to the default
     * branch.
     */
    public static final BasicMeasurePolicy ROW    = new BasicMeasurePolicy((byte) 0);
    public static final BasicMeasurePolicy COLUMN = new BasicMeasurePolicy((byte) 1);
    public static final BasicMeasurePolicy STACK  = new BasicMeasurePolicy((byte) 2);
    /**
     * Placement step used by the kind 2 instance, STACK. It is shared rather than built on each
     * call.
     */
    public static final DispatchFunction SPACED = new DispatchFunction((byte) 5);
    public static final BasicMeasurePolicy WRAP   = new BasicMeasurePolicy((byte) 3);

    public final byte kind;

    public BasicMeasurePolicy(byte kind) {
        this.kind = kind;
    }

    /**
     * kind is ignored here: every instance uses the same generic helper, as in the other three
     * intrinsic methods.
     */
    @Override
    public int minIntrinsicWidth(IntrinsicMeasureContext context, List list, int constraint) {
        switch (kind) {
            default:
                return MathHelper.policyMinIntrinsicWidth(this, context, list, constraint);
        }
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicMeasureContext context, List list, int constraint) {
        switch (kind) {
            default:
                return MathHelper.policyMaxIntrinsicWidth(this, context, list, constraint);
        }
    }

    @Override
    public MeasureOutput measure(MeasureContext context, List list, long constraints) {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 take the smallest allowed size and differ only in the
                // PlacementAction kind, 17 or 23.
                return MathHelper.layout(context, SizeConstraints.minWidth(constraints), SizeConstraints.minHeight(constraints), new PlacementAction((byte) 17));
            case 1:
                return MathHelper.layout(context, SizeConstraints.minWidth(constraints), SizeConstraints.minHeight(constraints), new PlacementAction((byte) 23));
            case 2:
                // Kind 2 fills the largest allowed size.
                return MathHelper.layout(context, SizeConstraints.maxWidth(constraints), SizeConstraints.maxHeight(constraints), SPACED);
            default:
                // Any other kind takes the maximum on each bounded axis and 0 on an unbounded one.
                // For example, width bounds of 0..300 give 300, while an infinite height gives 0.
                int width = SizeConstraints.hasBoundedWidth(constraints) ? SizeConstraints.maxWidth(constraints) : 0;
                int height = SizeConstraints.hasBoundedHeight(constraints) ? SizeConstraints.maxHeight(constraints) : 0;
                return MathHelper.layout(context, width, height, new SpringConfig((byte) 23));
        }
    }

    @Override
    public int minIntrinsicHeight(IntrinsicMeasureContext context, List list, int constraint) {
        switch (kind) {
            default:
                return MathHelper.policyMinIntrinsicHeight(this, context, list, constraint);
        }
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicMeasureContext context, List list, int constraint) {
        switch (kind) {
            default:
                return MathHelper.policyMaxIntrinsicHeight(this, context, list, constraint);
        }
    }
}
