/*
 * Holds fourteen packed color values, a container and a content color for each of seven states, as
 * an immutable value with field-by-field equality, a chained hash and a labelled string form. Each
 * color is a raw long compared with ULong equality, so two instances are equal only when all
 * fourteen longs match bit for bit. The hash and the string walk the fields in the same declared
 * order, so any new field must be added to the constructor, equals, hashCode and toString alike.
 */
package unnamed;

import kotlin.ULong;

public final class ListItemColors {
    /**
     * This is the plain pair. The remaining fields follow as container/content pairs for focused,
     * pressed, selected and disabled, then for the two selected combinations.
     */
    public final long containerColor;
    public final long contentColor;
    public final long focusedContainerColor;
    public final long focusedContentColor;
    public final long pressedContainerColor;
    public final long pressedContentColor;
    public final long selectedContainerColor;
    public final long selectedContentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;
    public final long focusedSelectedContainerColor;
    public final long focusedSelectedContentColor;
    public final long pressedSelectedContainerColor;
    public final long pressedSelectedContentColor;

    /**
     * Arguments are positional, in the same order as the fields, and all are of type long, so a
     * swapped pair still compiles. Callers must keep container before content for each state.
     */
    public ListItemColors(long containerColor, long contentColor, long focusedContainerColor, long focusedContentColor, long pressedContainerColor, long pressedContentColor, long selectedContainerColor, long selectedContentColor, long disabledContainerColor, long disabledContentColor, long focusedSelectedContainerColor, long focusedSelectedContentColor, long pressedSelectedContainerColor, long pressedSelectedContentColor) {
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

    /**
     * Reference equality short-circuits first. Otherwise the fields are compared in declared
     * order, and the first mismatch returns false.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // This is an exact class match rather than instanceof, so null or any other type is never
        // equal. The class is final, so no subclass can appear.
        if (object == null || ListItemColors.class != object.getClass()) {
            return false;
        }
        ListItemColors listItemColors = (ListItemColors) object;
        int stable = ColorUtils.stability;
        if (!ULong.equals_impl0(this.containerColor, listItemColors.containerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.contentColor, listItemColors.contentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.focusedContainerColor, listItemColors.focusedContainerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.focusedContentColor, listItemColors.focusedContentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.pressedContainerColor, listItemColors.pressedContainerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.pressedContentColor, listItemColors.pressedContentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.selectedContainerColor, listItemColors.selectedContainerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.selectedContentColor, listItemColors.selectedContentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.disabledContainerColor, listItemColors.disabledContainerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.disabledContentColor, listItemColors.disabledContentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.focusedSelectedContainerColor, listItemColors.focusedSelectedContainerColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.focusedSelectedContentColor, listItemColors.focusedSelectedContentColor)) {
            return false;
        }
        if (!ULong.equals_impl0(this.pressedSelectedContainerColor, listItemColors.pressedSelectedContainerColor)) {
            return false;
        }
        // Once the other thirteen colors have matched, the last pair's content color decides the
        // result directly.
        return ULong.equals_impl0(this.pressedSelectedContentColor, listItemColors.pressedSelectedContentColor);
    }

    /**
     * Seeds with the hash of containerColor times 31, then threads the accumulator through mixHash
     * for each following field in declared order, with contentColor innermost and
     * pressedSelectedContainerColor outermost, passing multiplier 31 to each call. It finally adds
     * the hash of pressedSelectedContentColor without multiplying it. Equal instances get equal
     * hashes because both sides visit the same longs in the same order.
     */
    public final int hashCode() {
        long j = this.containerColor;
        int i = ColorUtils.stability;
        return ULong.hashCode_impl(this.pressedSelectedContentColor) + StringFormatter.mixHash(this.pressedSelectedContainerColor, StringFormatter.mixHash(this.focusedSelectedContentColor, StringFormatter.mixHash(this.focusedSelectedContainerColor, StringFormatter.mixHash(this.disabledContentColor, StringFormatter.mixHash(this.disabledContainerColor, StringFormatter.mixHash(this.selectedContentColor, StringFormatter.mixHash(this.selectedContainerColor, StringFormatter.mixHash(this.pressedContentColor, StringFormatter.mixHash(this.pressedContainerColor, StringFormatter.mixHash(this.focusedContentColor, StringFormatter.mixHash(this.focusedContainerColor, StringFormatter.mixHash(this.contentColor, ULong.hashCode_impl(j) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // The builder starts with the first label already in place. Each appendColor call then
        // writes the current field's color followed by the label of the next field, so labels and
        // values interleave.
        StringBuilder sb = new StringBuilder("ListItemColors(containerColor=");
        StringFormatter.appendColor(this.containerColor, sb, ", contentColor=");
        StringFormatter.appendColor(this.contentColor, sb, ", focusedContainerColor=");
        StringFormatter.appendColor(this.focusedContainerColor, sb, ", focusedContentColor=");
        StringFormatter.appendColor(this.focusedContentColor, sb, ", pressedContainerColor=");
        StringFormatter.appendColor(this.pressedContainerColor, sb, ", pressedContentColor=");
        StringFormatter.appendColor(this.pressedContentColor, sb, ", selectedContainerColor=");
        StringFormatter.appendColor(this.selectedContainerColor, sb, ", selectedContentColor=");
        StringFormatter.appendColor(this.selectedContentColor, sb, ", disabledContainerColor=");
        StringFormatter.appendColor(this.disabledContainerColor, sb, ", disabledContentColor=");
        StringFormatter.appendColor(this.disabledContentColor, sb, ", focusedSelectedContainerColor=");
        StringFormatter.appendColor(this.focusedSelectedContainerColor, sb, ", focusedSelectedContentColor=");
        StringFormatter.appendColor(this.focusedSelectedContentColor, sb, ", pressedSelectedContainerColor=");
        StringFormatter.appendColor(this.pressedSelectedContainerColor, sb, ", pressedSelectedContentColor=");
        // The last color has no following label, so it is converted and appended directly before
        // the closing parenthesis.
        sb.append((Object) ColorUtils.toColorString(this.pressedSelectedContentColor));
        sb.append(')');
        return sb.toString();
    }
}
