package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * One class serves four model kinds, chosen by the type byte; the fetcher byte it builds differs
 * from the factory's own type.
 */
public final class ByteTypedLoaderFactory implements ModelLoader<Object, Object> {
    public final byte type;

    public ByteTypedLoaderFactory(byte type) {
        this.type = type;
    }

    @Override
    public final boolean handles(Object model) {
        // Types 1 and 2 fail on a wrong model class or a null model; type 0 accepts any object,
        // and any unknown type rejects all.
        switch (this.type) {
            case 2:
                AppRecord appRecord = (AppRecord) model;
                appRecord.getClass();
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
                appRecord.getClass();
                options.getClass();
                return new LoadData<>(new ObjectKey(appRecord), new MultiTypeDataFetcher((byte) 1, appRecord));
            // An unknown type yields null rather than a request.
            default:
                return null;
        }
    }
}
