/*
 * Builds the shared DEFAULT once in the static initializer from one colour value and from
 * ColorUtils.withAlpha applied to it with 0.4.
 */
package unnamed;

public abstract class SelectionColors {

    static {
        long colorOf = Dimension.colorOf(4282550004L);
        DEFAULT = new SelectionColorsValue(colorOf, ColorUtils.withAlpha(0.4f, colorOf));
    }

    public static final SelectionColorsValue DEFAULT;

}
