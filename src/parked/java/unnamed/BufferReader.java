/*
 * Reads and digests small values through one ByteBuffer, with behaviour picked by a kind byte
 * given at construction. As a reader it consumes the buffer from its position and reports end of
 * input by -1 or EndOfInputException. As a digest updater it writes a key and a number's bytes
 * into a MessageDigest, reusing the buffer as scratch space under a lock.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class BufferReader implements Rewinder, ByteReader, KeyDigestUpdater {
	public final byte kind;
	public final ByteBuffer buffer;

	public BufferReader(byte b) {
		this.kind = b;
		ByteBuffer allocated;
		switch (b) {
			case 3:
				// Four bytes hold an int; every other kind gets eight, enough for a long.
				allocated = ByteBuffer.allocate(4);
				break;
			default:
				allocated = ByteBuffer.allocate(8);
				break;
		}
		this.buffer = allocated;
	}

	private final void updateLong(byte[] keyBytes, Object value, MessageDigest messageDigest) {
		Long longValue = (Long) value;
		messageDigest.update(keyBytes);
		ByteBuffer byteBuffer = this.buffer;
		// Locking the shared scratch buffer keeps two threads from interleaving position resets
		// and writes.
		synchronized (byteBuffer) {
			byteBuffer.position(0);
			messageDigest.update(byteBuffer.putLong(longValue.longValue()).array());
		}
	}

	@Override
	public final void close() {
	}

	@Override
	public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
		// kind 2 digests a Long, every other kind an Integer
		switch (this.kind) {
			case 2:
				updateLong(keyBytes, value, messageDigest);
				return;
		}
		Integer intValue = (Integer) value;
		// A null Integer adds nothing to the digest, not even the key.
		if (intValue != null) {
			messageDigest.update(keyBytes);
			ByteBuffer byteBuffer = this.buffer;
			synchronized (byteBuffer) {
				byteBuffer.position(0);
				messageDigest.update(byteBuffer.putInt(intValue.intValue()).array());
			}
		}
	}

	@Override
	public final Object rewind() {
		ByteBuffer byteBuffer = this.buffer;
		byteBuffer.position(0);
		return byteBuffer;
	}

	@Override
	public final int read(byte[] bytes, int length) {
		ByteBuffer byteBuffer = this.buffer;
		int count = Math.min(length, byteBuffer.remaining());
		// Both an exhausted buffer and a requested length of zero give -1.
		if (count == 0) {
			return -1;
		}
		byteBuffer.get(bytes, 0, count);
		return count;
	}

	@Override
	public final short readUnsignedByte() throws EndOfInputException {
		ByteBuffer byteBuffer = this.buffer;
		if (byteBuffer.remaining() < 1) {
			throw new EndOfInputException();
		}
		return (short) (byteBuffer.get() & 255);
	}

	@Override
	public final int readUnsignedShort() throws EndOfInputException {
		// Java evaluates the left read first, so the first byte is the high one: bytes 0x12 then
		// 0x34 give 0x1234, whatever the buffer's byte order.
		return (readUnsignedByte() << 8) | readUnsignedByte();
	}

	@Override
	public final long skip(long byteCount) {
		ByteBuffer byteBuffer = this.buffer;
		// Skipping is clamped to what remains: with 3 bytes left, skip(10) moves 3 and returns 3.
		int skipped = (int) Math.min(byteBuffer.remaining(), byteCount);
		byteBuffer.position(byteBuffer.position() + skipped);
		return skipped;
	}

	public BufferReader(ByteBuffer byteBuffer, byte b) {
		this.kind = b;
		switch (b) {
			case 1:
				this.buffer = byteBuffer;
				// Kind 1 sets big-endian order on the caller's buffer itself; other kinds keep
				// whatever order it had.
				byteBuffer.order(ByteOrder.BIG_ENDIAN);
				break;
			default:
				this.buffer = byteBuffer;
				break;
		}
	}
}
