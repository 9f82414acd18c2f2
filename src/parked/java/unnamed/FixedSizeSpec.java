/*
 * Final subclass of FixedSizeBase that passes its int value to the base constructor.
 */
package unnamed;

public final class FixedSizeSpec extends FixedSizeBase {

    public FixedSizeSpec(int value) {
        super(value);
    }
}
