/*
 * A draw callback that draws the scope's existing content first and then draws the stored paint at
 * left and top with the stored style, so the shape appears over the content.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShapeDrawAction implements Function1 {
    public final ShapePaint paint;
    public final long left;
    public final long top;
    public final ColorStyle style;

    public ShapeDrawAction(ShapeFill fill, long left, long top, ColorStyle style) {
        this.paint = fill;
        this.left = left;
        this.top = top;
        this.style = style;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        drawScope.drawContent();
        // Must come after drawContent; reversing the two calls would let the content cover the
        // shape.
        ShapeRenderer.draw(drawScope, this.paint, this.left, this.top, 0.0f, this.style, 104);
        return Unit.INSTANCE;
    }
}
