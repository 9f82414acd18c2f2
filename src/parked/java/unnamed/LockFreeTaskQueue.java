/*
 * Task queue whose current segment, a LockFreeQueueState, sits in _cur$volatile and is read and
 * swapped through Unsafe at curOffset. add, pop and close each read the current segment and act on
 * it. The segment may answer with add code 1, FROZEN_MARKER from pop, or false from close. In that
 * case the caller takes cur.next() and retries there. The swap loop stops once its own
 * compare-and-swap succeeds or another thread has already replaced cur.
 */
package unnamed;

import sun.misc.Unsafe;

public class LockFreeTaskQueue {
	public boolean add(Runnable element) {
		while (true) {
			Unsafe unsafe = UnsafeAccess.unsafe;
			long offset = curOffset;
			LockFreeQueueState cur = (LockFreeQueueState) unsafe.getObjectVolatile(this, offset);
			// Code 0 means the element was added, and code 2 gives false. Code 1, or any other
			// code, makes the loop read the current segment again.
			switch (cur.addLast(element)) {
				case 0: {
					return true;
				}
				case 1: {
					LockFreeQueueState next = cur.next();
					// Retry the swap while it fails and the current state is still the old one
					while (!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, cur, next) &&
									 UnsafeAccess.unsafe.getObjectVolatile(this, offset) == cur) {
					}
					continue;
				}
				case 2: {
					return false;
				}
			}
		}
	}

	public void close() {
		while (true) {
			Unsafe unsafe = UnsafeAccess.unsafe;
			long offset = curOffset;
			LockFreeQueueState cur = (LockFreeQueueState) unsafe.getObjectVolatile(this, offset);
			// The loop moves to next and retries until the current segment's close returns true.
			if (cur.close()) {
				return;
			}
			LockFreeQueueState next = cur.next();
			while (!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, cur, next) &&
							 UnsafeAccess.unsafe.getObjectVolatile(this, offset) == cur) {
			}
		}
	}


	public int size() {
		LockFreeQueueState cur = (LockFreeQueueState) UnsafeAccess.unsafe.getObjectVolatile(this, curOffset);
		long state = UnsafeAccess.unsafe.getLongVolatile(cur, LockFreeQueueState.stateOffset);
		// state packs head in bits 0-29 and tail in bits 30-59. Masking the difference to 30 bits
		// keeps it non-negative after wraparound: head 0x3FFFFFFE and tail 1 give 3.
		int tail = (int)((state & 0xFFFFFFFC0000000L) >> 30);
		int head = (int)(state & 0x3FFFFFFFL);
		return 0x3FFFFFFF & (tail - head);
	}


	public static final long curOffset;

	private volatile Object _cur$volatile;
	static {
		try {
			// The field offset is looked up once; if the lookup fails, class init fails with the
			// original throwable.
			curOffset =
							UnsafeAccess.unsafe.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	{
		// Instance initializer: every queue starts with a fresh segment built with (8, false)
		// before any constructor body runs.
		LockFreeQueueState curQueue = new LockFreeQueueState(8, false);
		_cur$volatile = (Object)curQueue;
	}

	public Object pop() {
		while (true) {
			Unsafe unsafe = UnsafeAccess.unsafe;
			long offset = curOffset;
			LockFreeQueueState cur = (LockFreeQueueState) unsafe.getObjectVolatile(this, offset);
			Object result = cur.removeFirstOrNull();
			// Any other value, including null, is returned as is.
			if (result != LockFreeQueueState.FROZEN_MARKER) {
				return result;
			}
			LockFreeQueueState next = cur.next();
			while (!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, cur, next) &&
							 UnsafeAccess.unsafe.getObjectVolatile(this, offset) == cur) {
			}
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
