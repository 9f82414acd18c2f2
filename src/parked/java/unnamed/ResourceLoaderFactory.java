/*
 * Creates loaders and transformers bound to one Resources instance. The type byte fixed at
 * construction chooses which Uri loader build wraps, while transform ignores it.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

public final class ResourceLoaderFactory implements ResourceFactory, ModelLoaderFactory {
    // Selects which loader build() creates.
    public final byte type;
    public final Resources resources;

    public ResourceLoaderFactory(Resources resources, byte type) {
        this.type = type;
        this.resources = resources;
    }

    @Override
    public ModelLoader2 build(BufferSource multiFactory) {
        // Type 1 wraps a Uri to AssetFileDescriptor loader and type 2 a Uri to InputStream loader;
        // any other value uses ByteTypedLoaderFactory.ZERO.
        switch (this.type) {
            case 1:
                return new ResourceLoader(this.resources, multiFactory.build(Uri.class, AssetFileDescriptor.class));
            case 2:
                return new ResourceLoader(this.resources, multiFactory.build(Uri.class, InputStream.class));
            default:
                return new ResourceLoader(this.resources, ByteTypedLoaderFactory.ZERO);
        }
    }

    @Override
    public LoadResult transform(LoadResult toTranscode, EncodeOptions options) {
        // A null input yields null rather than a transformer, and options are never read.
        if (toTranscode == null) {
            return null;
        }
        return new ResourceTransformer(this.resources, toTranscode);
    }
}
