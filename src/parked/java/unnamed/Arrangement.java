package unnamed;

/**
 * Fills outPositions from totalSize, child sizes and layout direction, and reports spacing.
 */
public interface Arrangement {

    void arrange(MeasureContext context, int totalSize, int[] sizes, LayoutDirection layoutDirection, int[] outPositions);

    float getSpacing();
}
