/*
 * A modifier node whose measurement comes from a three-argument function. Intrinsic size queries
 * go to MathHelper's generic node helpers. measure calls measureBlock with the measure context,
 * the wrapped measurable and the constraints, then casts the result to MeasureOutput.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class LayoutModifierImpl extends ModifierNode implements MeasuringNode {
    /**
     * Must be assigned before measure runs and must return a MeasureOutput. Otherwise measure
     * throws NullPointerException or ClassCastException.
     */
    public Function3 measureBlock;

    @Override
    public int minIntrinsicWidth(IntrinsicScope scope, MeasurableNode measurable, int constraint) {
        return MathHelper.nodeMinIntrinsicWidth(this, scope, measurable, constraint);
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicScope scope, MeasurableNode measurable, int constraint) {
        return MathHelper.nodeMaxIntrinsicWidth(this, scope, measurable, constraint);
    }

    @Override
    public int minIntrinsicHeight(IntrinsicScope scope, MeasurableNode measurable, int constraint) {
        return MathHelper.nodeMinIntrinsicHeight(this, scope, measurable, constraint);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicScope scope, MeasurableNode measurable, int constraint) {
        return MathHelper.nodeMaxIntrinsicHeight(this, scope, measurable, constraint);
    }

    @Override
    public MeasureOutput measure(MeasureContext context, MeasurableNode measurable, long constraints) {
        // The packed long constraints are wrapped in a SizeConstraints before being handed to the
        // block.
        return (MeasureOutput) this.measureBlock.invoke(context, measurable, new SizeConstraints(constraints));
    }

    @Override
    public String toString() {
        return "LayoutModifierImpl(measureBlock=" + this.measureBlock + ')';
    }
}
