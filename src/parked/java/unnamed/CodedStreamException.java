/*
 * Signals input/output failures of coded streams. Its constructors take a plain message, an
 * out-of-space error wrapping an IndexOutOfBoundsException, or a message suffixed by a status
 * code.
 */
package unnamed;

import java.io.IOException;

public final class CodedStreamException extends IOException {
	public CodedStreamException(String message) {
		super(message);
	}

	public CodedStreamException(IndexOutOfBoundsException cause) {
		super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
	}

	/**
	 * A message "read failed" with status 404 becomes "read failed, status code: 404".
	 */
	public CodedStreamException(String message, int statusCode, IOException cause) {
		super(message + ", status code: " + statusCode, cause);
	}
}
