/*
 * Reads a whole input stream into memory and hands the bytes, wrapped in a ByteBuffer, to the GIF
 * decoder factory with the requested width, height and options. handles() gates it: a source is
 * accepted only when the animation-disabling option is off and the header parsers identify the
 * stream as a GIF.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class GifStreamDecoder implements ModelLoader {
    public final ArrayList parsers;
    public final GifDecoderFactory decoder;
    public final ArrayPool arrayPool;

    public GifStreamDecoder(ArrayList parsers, GifDecoderFactory decoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.decoder = decoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final LoadResult decode(Object source, int width, int height, EncodeOptions options) {
        InputStream stream = (InputStream) source;
        // Chunks of 16384 bytes are copied until read returns -1, the end of the stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        byte[] data = null;

        try {
            byte[] chunk = new byte[16384];

            while (true) {
                int read = stream.read(chunk);
                if (read == -1) {
                    output.flush();
                    data = output.toByteArray();
                    break;
                }

                output.write(chunk, 0, read);
            }
        } catch (IOException e) {
            // Level 5 is Log.WARN. On an IOException data stays null, so bytes already read are
            // dropped and decode returns null.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }

        LoadResult result;
        if (data == null) {
            result = null;
        } else {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            result = this.decoder.decodeFrames(buffer, width, height, options);
        }

        return result;
    }

    @Override
    public final boolean handles(Object source, EncodeOptions options) {
        InputStream stream = (InputStream) source;
        // The disabling option is checked first, so the stream is not examined when animation is
        // off.
        return (Boolean) options.get(GifOptions.DISABLE_ANIMATION) ? false : DefaultContent.getImageType(this.parsers, stream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
