/*
 * Decodes a ByteBuffer (type 0) or a ParcelFileDescriptor (any other type). Either input is
 * wrapped in a BufferSource with the loader's parsers and arrayPool, then passed to loader.load
 * with DEFAULT_CALLBACK. handles always accepts byte buffers. It turns down file descriptors
 * larger than 0x20000000 bytes (512 MiB) on devices whose Build.MANUFACTURER matches either listed
 * name, and it turns them down whenever Build.FINGERPRINT equals the listed string.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ByteOrFdDecoder implements InputDecoder {
	public final ResourceLoader2 loader;
	public final byte type;

	public ByteOrFdDecoder(ResourceLoader2 resourceLoader, byte type) {
		this.type = type;
		this.loader = resourceLoader;
	}

	@Override
	public final LoadResult decode(Object input, int inputMin, int integer2, EncodeOptions options) {
		byte id = type;
		switch (id) {
			case 0: {
				ByteBuffer byteBufferInput = (ByteBuffer) input;
				return loader.load(new BufferSource(
						byteBufferInput,
						loader.parsers,
						loader.arrayPool,
						(byte) 20
				), inputMin, integer2, options, ResourceLoader2.DEFAULT_CALLBACK);
			}
			default: {
				ParcelFileDescriptor fdInput = (ParcelFileDescriptor) input;
				return loader.load(new BufferSource(
						fdInput,
						loader.parsers,
						loader.arrayPool
				), inputMin, integer2, options, ResourceLoader2.DEFAULT_CALLBACK);
			}
		}
	}

	@Override
	public final boolean handles(Object input, EncodeOptions options) {
		boolean result = false;
		byte id = type;
		switch (id) {
			case 0: {
				ByteBuffer byteBufferInput = (ByteBuffer) input;
				result = true;
				break;
			}
			default: {
				ParcelFileDescriptor fdInput = (ParcelFileDescriptor) input;
				result =
								!("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) ||
												fdInput.getStatSize() <= 0x20000000;
				if (result) {
					result = !"robolectric".equals(Build.FINGERPRINT);
				}
				break;
			}
		}
		return result;
	}
}
