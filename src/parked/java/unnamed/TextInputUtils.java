/*
 * Computes where a descendant view sits in a TextInputLayout's coordinates. computeDescendantRect
 * starts from the view's own bounds and asks computeMatrixToLayout to build the view-to-layout
 * transform by walking up the parent chain. It then maps the rectangle through that transform and
 * rounds the result. A Matrix and a RectF are kept per thread and reused between calls.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputUtils {

    /**
     * Per-thread scratch objects, so calls on different threads never share them and repeated
     * calls avoid allocation.
     */
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectFCache = new ThreadLocal();

    public static void computeDescendantRect(TextInputLayout textInputLayout, View view, Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        ThreadLocal matrixLocal = matrixCache;
        Matrix matrix = (Matrix) matrixLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixLocal.set(matrix);
        } else {
            // A reused matrix still holds the previous call's transform, and computeMatrixToLayout
            // only prepends to it, so it must be reset first.
            matrix.reset();
        }
        computeMatrixToLayout(textInputLayout, view, matrix);
        ThreadLocal rectLocal = rectFCache;
        RectF rectF = (RectF) rectLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectLocal.set(rectF);
        }
        // No reset is needed here because set overwrites all four edges.
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before the int cast rounds positive values to the nearest integer, so 10.6
        // becomes 11. The cast truncates toward zero, so -1.7 becomes -1.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    /**
     * Recurses up to textInputLayout before touching matrix, so the outermost transform is applied
     * first. Because every step prepends, the final matrix maps from the view's coordinates
     * outward. If textInputLayout is not an ancestor, the walk stops at the first parent that is
     * not a View.
     */
    public static void computeMatrixToLayout(TextInputLayout textInputLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            if (parent != textInputLayout) {
                computeMatrixToLayout(textInputLayout, parentView, matrix);
                // Undoes the parent's scroll. textInputLayout's own scroll is never subtracted,
                // because the walk stops below it.
                matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
            }
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        // Only non-identity transforms, such as a rotation, scale or translation, are
        // concatenated.
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
