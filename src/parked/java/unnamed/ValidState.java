/*
 * A singleton Build2 value that prints as Valid.
 */
package unnamed;

public final class ValidState extends Build2 {
    public static final ValidState INSTANCE = new ValidState();

    @Override
    public boolean equals(Object obj) {
        // Any ValidState equals any other, so a second instance still compares equal to INSTANCE.
        return this == obj || (obj instanceof ValidState);
    }

    @Override
    public int hashCode() {
        // Constant, so every pair of equal instances shares one hash.
        return -1088188895;
    }

    @Override
    public String toString() {
        return "Valid";
    }
}
