/*
 * Builds shared animation defaults once at class load: a NaN offset, a spring spec made from two
 * configs, and a signal wrapping a packed threshold.
 */
package unnamed;

public abstract class DefaultSpecs {

    public static final Offset UNSPECIFIED_OFFSET = new Offset(Float.NaN, Float.NaN);
    public static final SpringSpec DEFAULT_SPRING;
    public static final long DEFAULT_THRESHOLD;
    public static final Signal DEFAULT_SPEC;

    static {
        SpringConfig springConfig = new SpringConfig((byte) 20);
        SpringConfig springConfig2 = new SpringConfig((byte) 21);

        DEFAULT_SPRING = new SpringSpec(springConfig, springConfig2, (byte) 4);

        // Both halves hold the float 0.01.
        long packedFloat = (long) Float.floatToRawIntBits(0.01f) << 32;
        // The mask stops sign extension of the int bits from overwriting the high half set above.
        long packedFloat2 = Float.floatToRawIntBits(0.01f) & 0xFFFFFFFFL;
        DEFAULT_THRESHOLD = packedFloat2 | packedFloat;

        DEFAULT_SPEC = new Signal(new FloatVector(DEFAULT_THRESHOLD));
    }
}
