/*
 * Touch listener that forwards a drag from its view to a popup. On down it posts two delayed
 * callbacks. When the pointer moves past the view's bounds plus the touch slop, it asks
 * onForwardingStarted whether to begin and cancels the view's own gesture. From then on it passes
 * each event to the popup's view, with coordinates translated between the two views' screen
 * positions. Forwarding stops when the popup is gone or doesn't handle an event, on up or cancel,
 * or on detach; subclasses supply the popup and the start decision.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class LongPressForwarder implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final View view;
    /**
     * Scratch array reused for both getLocationOnScreen calls, so forwarding an event allocates no
     * array.
     */
    public final int[] location;
    /**
     * Scaled to this device's pixels.
     */
    public final float touchSlop;
    public final int longPressTimeout;
    public final int tapTimeout;
    /**
     * Both runnables are created on the first down and reused afterwards.
     */
    public LongPressRunnable longPressRunnable;
    public LongPressRunnable showPressRunnable;

    public boolean forwarding;
    /**
     * Pointer recorded on down; reset to -1 on detach.
     */
    public int activePointerId;

    public LongPressForwarder(View view) {
        this.view = view;
        this.location = new int[2];

        view.setLongClickable(true);
        // Registered so that detaching resets the forwarding state.
        view.addOnAttachStateChangeListener(this);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(view.getContext());

        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the two timeouts: a 100 ms tap timeout and a 400 ms long-press timeout give
        // 250 ms.
        this.longPressTimeout = (this.tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Removes whichever callbacks exist; both fields are null before the first down.
     */
    public final void cancelPendingRunnables() {
        LongPressRunnable longPressRunnable = this.longPressRunnable;
        View view = this.view;
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }

        LongPressRunnable showPressRunnable = this.showPressRunnable;
        if (showPressRunnable != null) {
            view.removeCallbacks(showPressRunnable);
        }
    }

    /**
     * Always returns true, so in onTouch !dismissPopup() is false and forwarding continues only on
     * keepForwarding; the call itself hides a showing popup.
     */
    public boolean dismissPopup() {
        PopupHost popup = getPopup();
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        return true;
    }

    public abstract boolean onForwardingStarted();

    public abstract PopupHost getPopup();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kept so the return value also claims the event on which forwarding stops.
        boolean wasForwarding = this.forwarding;
        boolean nowForwarding;
        if (wasForwarding) {
            boolean keepForwarding = false;
            PopupHost popup = getPopup();
            if (popup != null && popup.isShowing()) {
                PopupView popupView = popup.getPopupView();
                if (popupView != null && popupView.isShown()) {
                    // A history-free copy is moved, leaving the caller's event untouched; the copy
                    // is recycled right after use.
                    MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(motionEvent);

                    View view2 = this.view;
                    int[] iArr = this.location;
                    view2.getLocationOnScreen(iArr);

                    obtainNoHistory.offsetLocation(iArr[0], iArr[1]);
                    popupView.getLocationOnScreen(iArr);

                    // Example: a touch at (10, 20) in a view at screen (100, 200), with the popup
                    // at (50, 150), reaches the popup as (60, 70).
                    obtainNoHistory.offsetLocation(-iArr[0], -iArr[1]);

                    boolean handledByPopup = popupView.onForwardedEvent(obtainNoHistory, this.activePointerId);
                    obtainNoHistory.recycle();

                    int maskedAction = motionEvent.getActionMasked();

                    // Forwarding continues only if the popup handled the event and the event was
                    // not an up (1) or a cancel (3).
                    keepForwarding = handledByPopup && maskedAction != 1 && maskedAction != 3;
                }
            }
            nowForwarding = keepForwarding || !dismissPopup();
        } else {
            boolean isForwardingStarted = false;

            if (this.view.isEnabled()) {
                int maskedAction = motionEvent.getActionMasked();
                // Action 0 (down) goes to the else branch, which arms the timers.
                if (maskedAction != 0) {
                    if (maskedAction == 1) {
                        cancelPendingRunnables();
                    } else if (maskedAction == 2) {
                        // A negative index means the recorded pointer is not in this event, so
                        // nothing is checked.
                        int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                        if (pointerIndex >= 0) {
                            float x = motionEvent.getX(pointerIndex);
                            float y = motionEvent.getY(pointerIndex);
                            float touchSlop = this.touchSlop;
                            // Inside means x in [-slop, width + slop) and y likewise; with width
                            // 200 and slop 8, x = 207 stays inside and x = 208 leaves. The negated
                            // tests also count NaN as outside.
                            if (!(x >= (-touchSlop))
                                    || !(y >= (-touchSlop))
                                    || !(x < (this.view.getRight() - this.view.getLeft()) + touchSlop)
                                    || !(y < (this.view.getBottom() - this.view.getTop()) + touchSlop)) {
                                cancelPendingRunnables();
                                // Stops the parent from taking over the gesture once forwarding
                                // may begin.
                                this.view.getParent().requestDisallowInterceptTouchEvent(true);
                                if (onForwardingStarted()) {
                                    isForwardingStarted = true;
                                }
                            }
                        }
                    } else if (maskedAction == 3) {
                        cancelPendingRunnables();
                    }
                } else {
                    // Tracks the first finger for later moves and forwarded events.
                    this.activePointerId = motionEvent.getPointerId(0);
                    LongPressRunnable longPressRunnable = this.showPressRunnable;
                    if (longPressRunnable == null) {
                        longPressRunnable = new LongPressRunnable(this, (byte) 0);
                        this.showPressRunnable = longPressRunnable;
                    }
                    // Show-press fires after the tap timeout and long-press after the blended
                    // timeout, unless an up, a cancel or leaving the bounds removes them first.
                    this.view.postDelayed(longPressRunnable, this.tapTimeout);
                    LongPressRunnable longPressRunnable2 = this.longPressRunnable;
                    if (longPressRunnable2 == null) {
                        longPressRunnable2 = new LongPressRunnable(this, (byte) 1);
                        this.longPressRunnable = longPressRunnable2;
                    }
                    this.view.postDelayed(longPressRunnable2, this.longPressTimeout);
                }
            }

            if (isForwardingStarted) {
                // Cancel the touch sequence the view itself is tracking.
                long uptimeMillis = SystemClock.uptimeMillis();
                MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                this.view.onTouchEvent(obtain);
                obtain.recycle();
            }

            nowForwarding = isForwardingStarted;
        }
        // Returns true while forwarding and on the event that ended it, so the view's own touch
        // handling does not receive that event.
        this.forwarding = nowForwarding;
        return nowForwarding || wasForwarding;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Resets forwarding and the pointer id so the next gesture starts fresh, and removes the
        // pending show-press callback.
        this.forwarding = false;
        this.activePointerId = -1;

        LongPressRunnable longPressRunnable = this.showPressRunnable;
        if (longPressRunnable != null) {
            this.view.removeCallbacks(longPressRunnable);
        }
    }
}
