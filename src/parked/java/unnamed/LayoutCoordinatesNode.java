/*
 * Declares a parent link, an attachment flag, a size, and position conversions between a node and
 * the window, the root, the screen or another node. Positions and sizes pass as long values and
 * transforms as float arrays.
 */
package unnamed;

public interface LayoutCoordinatesNode {
    LayoutCoordinatesNode getParent();

    long getSize();

    boolean isAttached();

    void transformFrom(LayoutCoordinatesNode coordinates, float[] matrix);

    void transformToScreen(float[] matrix);

    long transformPosition(LayoutCoordinatesNode sourceCoordinates, long sourcePosition);

    long localPositionOf(LayoutCoordinatesNode sourceCoordinates, long sourcePosition);

    long screenToLocal(long relativeToScreen);

    long localToWindow(long localPosition);

    long localToRoot(long localPosition);

    long localToScreen(long localPosition);

    long windowToLocal(long relativeToWindowPosition);

    BoundingRect localBoundingBoxOf(LayoutCoordinatesNode sourceCoordinates, boolean relativeToSelf);
}
