/*
 * Wraps a DataSink so that input/output errors from write, flush and close are caught, handed to
 * an ErrorHandler and remembered instead of thrown. Once an error is recorded, writes stop
 * reaching the delegate and only drain the source, while flush and close still call through to the
 * delegate.
 */
package unnamed;

import java.io.IOException;

public final class GuardedSink implements DataSink {
	public final DataSink delegate;
	public final ErrorHandler errorHandler;
	public boolean failed;

	public GuardedSink(DataSink sink, ErrorHandler handler) {
		// Throws NullPointerException on a null sink before any field is set.
		sink.getClass();
		this.delegate = sink;
		this.errorHandler = handler;
	}

	public final void closeDelegate() throws IOException {
		this.delegate.close();
	}

	@Override
	public final void close() {
		try {
			closeDelegate();
		} catch (IOException e) {
			this.failed = true;
			this.errorHandler.invoke(e);
		}
	}

	@Override
	public final SinkTimeout timeout() {
		return this.delegate.timeout();
	}

	@Override
	public final void flush() {
		try {
			flushDelegate();
		} catch (IOException e) {
			this.failed = true;
			this.errorHandler.invoke(e);
		}
	}

	public final void flushDelegate() throws IOException {
		this.delegate.flush();
	}

	public final String toString() {
		return getClass().getSimpleName() + '(' + this.delegate + ')';
	}

	@Override
	public final void write(long byteCount, DataBuffer source) {
		if (this.failed) {
			// The bytes are still consumed from the source, so it advances as if the write had
			// succeeded.
			source.skip(byteCount);
			return;
		}
		try {
			this.delegate.write(byteCount, source);
		} catch (IOException e) {
			// Only write checks this flag, but a failed flush or close sets it too, which also
			// stops later writes.
			this.failed = true;
			this.errorHandler.invoke(e);
		}
	}
}
