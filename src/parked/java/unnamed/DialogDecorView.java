/*
 * Content frame for a popup owned by PopupController. It gives the owner the first look at key
 * events and closes the menu when a press lands outside the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DialogDecorView extends ContentFrameLayout {

    public final PopupController decorOwner;

    public DialogDecorView(PopupController popupController, ThemedContext windowThemeContext) {
        super(windowThemeContext);
        this.decorOwner = popupController;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The owner sees each key first; super runs only when the owner returns false.
        if (this.decorOwner.onKeyEvent(event) || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // Action 0 is MotionEvent.ACTION_DOWN, and a 5-pixel margin counts as inside: with a
            // width of 200, x=205 is kept, while x=206 closes menu 0 and consumes the event.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                PopupController popupController = this.decorOwner;
                popupController.closeMenu(popupController.getMenuView(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void setBackgroundResource(int resid) {
        // Resolves the resource through DrawableUtils with the view's context instead of the
        // default lookup.
        setBackgroundDrawable(DrawableUtils.getDrawable(getContext(), resid));
    }
}
