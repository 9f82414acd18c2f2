/*
 * Adds a mutable long size value to ActivityContextWrapper.
 */
package unnamed;

public final class SizeState extends ActivityContextWrapper {
    public long sizeBytes;
}
