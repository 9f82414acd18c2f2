/*
 * Two-step touch contract: decide whether to intercept a MotionEvent, then receive it.
 */
package unnamed;

import android.view.MotionEvent;

public interface MotionEventListener {
    boolean interceptMotionEvent(MotionEvent ev);

    void dispatchMotionEvent(MotionEvent ev);
}
