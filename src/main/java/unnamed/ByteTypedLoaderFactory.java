package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Objects;

/**
 * Glide's model loader for the model kind chosen by the type byte (2: an AppRecord, for its icon);
 * the fetcher byte it builds differs from the factory's own type.
 */
public final class ByteTypedLoaderFactory implements ModelLoader<Object, Object> {
    public final byte type;

    public ByteTypedLoaderFactory(byte type) {
        this.type = type;
    }

    @Override
    public final boolean handles(Object model) {
        // Type 2 fails on a wrong model class or a null model; any other type rejects all.
        switch (this.type) {
            case 2:
                AppRecord appRecord = (AppRecord) model;
                Objects.requireNonNull(appRecord);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final LoadData<Object> buildLoadData(Object model, int width, int height, Options options) {
        switch (this.type) {
            case 2:
                AppRecord appRecord = (AppRecord) model;
                Objects.requireNonNull(appRecord);
                Objects.requireNonNull(options);
                return new LoadData<>(new ObjectKey(appRecord), new MultiTypeDataFetcher((byte) 1, appRecord));
            // An unknown type yields null rather than a request.
            default:
                return null;
        }
    }
}
