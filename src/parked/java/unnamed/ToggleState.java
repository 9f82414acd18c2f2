/*
 * Holds three flags and is active only while focused and either visible or pressed.
 */
package unnamed;

public final class ToggleState {
    public boolean hasFocus;
    public boolean pressed;
    public boolean visible;

    public final boolean isActive() {
        return (this.visible || this.pressed) && this.hasFocus;
    }
}
