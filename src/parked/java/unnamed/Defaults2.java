/*
 * Holds the shared default Style and Palette as static constants.
 */
package unnamed;

public abstract class Defaults2 {
    public static final Style primaryStyle = Style.DEFAULT;
    public static final Palette secondaryStyle = Palette.DEFAULT;
}
