/*
 * Builds once, when the class loads, a shared LocalValueHolder around a type-16 TypedProvider
 * bound to StoreUtils.platformAdapter.
 */
package unnamed;

public abstract class Defaults {
    public static final LocalValueHolder defaultLoader;

    static {
        PlatformAdapter platformAdapter = StoreUtils.platformAdapter;
        TypedProvider typedProvider = new TypedProvider((byte) 16, platformAdapter);
        defaultLoader = new LocalValueHolder(typedProvider);
    }
}
