/*
 * Decides by the type byte which models this loader accepts and, for each one, which fetcher byte
 * to hand to MultiTypeDataFetcher. The fetcher byte differs from the factory type: 0 maps to 3, 1
 * maps to 0, and 3 maps to 2.
 */
package unnamed;

import java.io.File;

public final class ByteTypedLoaderFactory implements ModelLoaderFactory2 {
    public static final ByteTypedLoaderFactory ZERO = new ByteTypedLoaderFactory((byte) 0);

    @Override
    public final boolean handles(Object obj) {
        // Type 0 accepts any model. Type 3 only casts to File, so a null model still passes, but a
        // model of another class throws ClassCastException.
        switch (this.type) {
            case 0:
                return true;
            case 1:
                ActivityMenuModel activityMenuModel = (ActivityMenuModel) obj;
                activityMenuModel.getClass();
                return true;
            case 3:
                File file = (File) obj;
                return true;
            default:
                return false;
        }
    }

    @Override
    public final LoadRequest buildLoadData(Object obj, int i, int i2, EncodeOptions encodeOptions) {
        switch (this.type) {
            case 0:
                return new LoadRequest(new ModelKey(obj), new MultiTypeDataFetcher((byte) 3, obj));
            case 1:
                ActivityMenuModel activityMenuModel = (ActivityMenuModel) obj;
                activityMenuModel.getClass();
                // Type 1 also requires non-null options, unlike types 0 and 3.
                encodeOptions.getClass();
                return new LoadRequest(new ModelKey(activityMenuModel), new MultiTypeDataFetcher((byte) 0, activityMenuModel));
            case 3:
                File file = (File) obj;
                return new LoadRequest(new ModelKey(file), new MultiTypeDataFetcher((byte) 2, file));
            default:
                return null;
        }
    }
}
