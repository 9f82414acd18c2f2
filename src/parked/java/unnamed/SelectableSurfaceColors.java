/*
 * Immutable bundle of fourteen packed colors: a container and a content color for each surface
 * state (default, focused, pressed, selected, disabled, focused-selected and pressed-selected).
 * The fields are plain longs compared and hashed through Kotlin's ULong helpers, so two instances
 * match only when all fourteen values are equal bit for bit. equals, hashCode and toString all
 * visit the fields in constructor parameter order. hashCode uses every field that equals does,
 * which keeps the two consistent.
 */
package unnamed;

import kotlin.ULong;

public final class SelectableSurfaceColors {

    /**
     * Each color is stored as its raw long; fields are declared alphabetically, not in constructor
     * order.
     */
    public final long containerColor;
    public final long contentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;
    public final long focusedContainerColor;
    public final long focusedContentColor;
    public final long focusedSelectedContainerColor;
    public final long focusedSelectedContentColor;
    public final long pressedContainerColor;
    public final long pressedContentColor;
    public final long pressedSelectedContainerColor;
    public final long pressedSelectedContentColor;
    public final long selectedContainerColor;
    public final long selectedContentColor;

    /**
     * Arguments go in state order, with container before content for each state. Since all
     * fourteen share one type, swapped arguments compile silently, so callers must follow this
     * order rather than the field list.
     */
    public SelectableSurfaceColors(long containerColor, long contentColor, long focusedContainerColor,
            long focusedContentColor, long pressedContainerColor, long pressedContentColor,
            long selectedContainerColor, long selectedContentColor, long disabledContainerColor,
            long disabledContentColor, long focusedSelectedContainerColor, long focusedSelectedContentColor,
            long pressedSelectedContainerColor, long pressedSelectedContentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.focusedContainerColor = focusedContainerColor;
        this.focusedContentColor = focusedContentColor;
        this.pressedContainerColor = pressedContainerColor;
        this.pressedContentColor = pressedContentColor;
        this.selectedContainerColor = selectedContainerColor;
        this.selectedContentColor = selectedContentColor;
        this.disabledContainerColor = disabledContainerColor;
        this.disabledContentColor = disabledContentColor;
        this.focusedSelectedContainerColor = focusedSelectedContainerColor;
        this.focusedSelectedContentColor = focusedSelectedContentColor;
        this.pressedSelectedContainerColor = pressedSelectedContainerColor;
        this.pressedSelectedContentColor = pressedSelectedContentColor;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Exact class match; the class is final, so beyond the null test this matches an
        // instanceof check.
        if (object == null || SelectableSurfaceColors.class != object.getClass()) {
            return false;
        }
        SelectableSurfaceColors that = (SelectableSurfaceColors) object;

        int i = ColorUtils.marker;
        // Each nested test compares one field as unsigned longs; the first mismatch falls through
        // to false, and only all fourteen matches reach true.
        if (ULong.equals_impl0(this.containerColor, that.containerColor)) {
            if (ULong.equals_impl0(this.contentColor, that.contentColor)) {
                if (ULong.equals_impl0(this.focusedContainerColor, that.focusedContainerColor)) {
                    if (ULong.equals_impl0(this.focusedContentColor, that.focusedContentColor)) {
                        if (ULong.equals_impl0(this.pressedContainerColor, that.pressedContainerColor)) {
                            if (ULong.equals_impl0(this.pressedContentColor, that.pressedContentColor)) {
                                if (ULong.equals_impl0(this.selectedContainerColor, that.selectedContainerColor)) {
                                    if (ULong.equals_impl0(this.selectedContentColor, that.selectedContentColor)) {
                                        if (ULong.equals_impl0(this.disabledContainerColor, that.disabledContainerColor)) {
                                            if (ULong.equals_impl0(this.disabledContentColor, that.disabledContentColor)) {
                                                if (ULong.equals_impl0(this.focusedSelectedContainerColor, that.focusedSelectedContainerColor)) {
                                                    if (ULong.equals_impl0(this.focusedSelectedContentColor, that.focusedSelectedContentColor)) {
                                                        if (ULong.equals_impl0(this.pressedSelectedContainerColor, that.pressedSelectedContainerColor)) {
                                                            if (ULong.equals_impl0(this.pressedSelectedContentColor, that.pressedSelectedContentColor)) {
                                                                return true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        int i = ColorUtils.marker;
        // Seeds with containerColor's hash times 31, folds each later field in through mixHash,
        // passing 31, in constructor order, and adds the last field's hash outside the chain;
        // equal instances therefore hash equally.
        return ULong.hashCode_impl(pressedSelectedContentColor) + StringFormatter.mixHash(pressedSelectedContainerColor,
               StringFormatter.mixHash(focusedSelectedContentColor, 
               StringFormatter.mixHash(focusedSelectedContainerColor,
               StringFormatter.mixHash(disabledContentColor, 
               StringFormatter.mixHash(disabledContainerColor, 
               StringFormatter.mixHash(selectedContentColor, 
               StringFormatter.mixHash(selectedContainerColor,
               StringFormatter.mixHash(pressedContentColor, 
               StringFormatter.mixHash(pressedContainerColor, 
               StringFormatter.mixHash(focusedContentColor, 
               StringFormatter.mixHash(focusedContainerColor, 
               StringFormatter.mixHash(contentColor, ULong.hashCode_impl(containerColor) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // Each appendColor call gets one field's color and the label of the next field, so labels
        // and values alternate in constructor order.
        StringBuilder sb = new StringBuilder("SelectableSurfaceColors(containerColor=");
        StringFormatter.appendColor(containerColor, sb, ", contentColor=");
        StringFormatter.appendColor(contentColor, sb, ", focusedContainerColor=");
        StringFormatter.appendColor(focusedContainerColor, sb, ", focusedContentColor=");
        StringFormatter.appendColor(focusedContentColor, sb, ", pressedContainerColor=");
        StringFormatter.appendColor(pressedContainerColor, sb, ", pressedContentColor=");
        StringFormatter.appendColor(pressedContentColor, sb, ", selectedContainerColor=");
        StringFormatter.appendColor(selectedContainerColor, sb, ", selectedContentColor=");
        StringFormatter.appendColor(selectedContentColor, sb, ", disabledContainerColor=");
        StringFormatter.appendColor(disabledContainerColor, sb, ", disabledContentColor=");
        StringFormatter.appendColor(disabledContentColor, sb, ", focusedSelectedContainerColor=");
        StringFormatter.appendColor(focusedSelectedContainerColor, sb, ", focusedSelectedContentColor=");
        StringFormatter.appendColor(focusedSelectedContentColor, sb, ", pressedSelectedContainerColor=");
        StringFormatter.appendColor(pressedSelectedContainerColor, sb, ", pressedSelectedContentColor=");
        // The last field has no following label, so its color string is appended directly before
        // the closing parenthesis.
        long color = pressedSelectedContentColor;
        sb.append((Object) ColorUtils.colorToString(color));
        sb.append(')');
        return sb.toString();
    }
}
