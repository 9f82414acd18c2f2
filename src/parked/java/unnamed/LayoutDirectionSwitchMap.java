package unnamed;

public abstract class LayoutDirectionSwitchMap {

    /**
     * Indexed by ordinal. Mapped values start at 1, so 0 means unmapped.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LayoutDirection.values().length];
        // Each entry is skipped when the constant is missing at run time.
        try {
            LayoutDirection direction = LayoutDirection.Ltr;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LayoutDirection direction = LayoutDirection.Ltr;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
