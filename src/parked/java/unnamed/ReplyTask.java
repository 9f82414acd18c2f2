/*
 * Runnable that, when run, reads a RequestCallback from the holder and passes it the stored
 * request id.
 */
package unnamed;

public final class ReplyTask implements Runnable {
	public final ValueHolder holder;
	public final int requestId;

	public ReplyTask(ValueHolder holder, int requestId) {
		this.holder = holder;
		this.requestId = requestId;
	}

	@Override
	public final void run() {
		// The callback is read at run time, not at construction, and a null value means nothing is
		// called.
		RequestCallback callback = (RequestCallback) this.holder.value;
		if (callback != null) {
			callback.onRequest(this.requestId);
		}
	}
}
