/*
 * Draws each entry of an ItemGroup in list order on one canvas, passing every item the same paint,
 * value, size, context and colors.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ListRenderer {
    public static final void drawItems(ItemGroup group, DrawCanvas canvas, ShapePaint shapePaint, float value, LayoutSize layoutSize, RenderContext context, ColorStyle colorStyle) {
        ArrayList items = group.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ItemEntry entry = (ItemEntry) items.get(i);
            // The translations add up and are never undone, so after the call the canvas sits
            // lower by the sum of all item heights.
            entry.item.draw(canvas, shapePaint, value, layoutSize, context, colorStyle);
            // Each item is drawn below the previous one
            canvas.translate(0.0f, entry.item.height);
        }
    }
}
