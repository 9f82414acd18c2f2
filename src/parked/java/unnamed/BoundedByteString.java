/*
 * Exposes a window of a shared byte array as a byte string: the inherited bytes array is kept
 * whole, and each read adds bytesOffset to a zero-based index, while size reports bytesLength
 * instead of the array length.
 */
package unnamed;

public final class BoundedByteString extends ArrayByteString {
    public final int bytesLength;
    public final int bytesOffset;

    public BoundedByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        ArrayByteString.checkRange(offset, offset + length, bytes.length);
        this.bytesOffset = offset;
        this.bytesLength = length;
    }

    @Override // unnamed.ArrayByteString
    public final byte byteAt(int i) {
        int length = this.bytesLength;
        // One sign test covers both bounds: the OR is negative when i is negative or when length -
        // (i + 1) is negative. For example, length 4 and i 4 give 4 - 5 = -1.
        if (((length - (i + 1)) | i) < 0) {
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(Strings.prefixed(i, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(StringFormatter.joinPair("Index > length: ", i, length, ", "));
        }
        return this.bytes[this.bytesOffset + i];
    }

    @Override // unnamed.ArrayByteString
    public final void copyTo(byte[] target, int count) {
        System.arraycopy(this.bytes, this.bytesOffset, target, 0, count);
    }

    @Override // unnamed.ArrayByteString
    public final int offsetIntoBytes() {
        return this.bytesOffset;
    }

    @Override // unnamed.ArrayByteString
    public final byte internalByteAt(int i) {
        return this.bytes[this.bytesOffset + i];
    }

    @Override // unnamed.ArrayByteString
    public final int size() {
        return this.bytesLength;
    }
}
