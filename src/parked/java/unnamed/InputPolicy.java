/*
 * Decides, according to its mode, whether an integer input type is allowed.
 */
package unnamed;

public final class InputPolicy {

    public static final InputPolicy NEVER    = new InputPolicy((byte) 0);
    public static final InputPolicy FILTERED = new InputPolicy((byte) 1);
    public static final InputPolicy ALWAYS   = new InputPolicy((byte) 2);

    public final byte mode;

    public InputPolicy(byte mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 refuses every type, mode 1 accepts every type except 3 and 5, and any other mode
     * accepts only 2. For type 4, FILTERED gives true and ALWAYS gives false.
     */
    public final boolean allows(int type) {
        switch (mode) {
            case 0:
                return false;
            case 1:
                return type != 3 && type != 5;
            default:
                return type == 2;
        }
    }
}
