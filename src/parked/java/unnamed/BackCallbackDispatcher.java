/*
 * Routes a back invocation from the platform to one of several targets, with type deciding how
 * target is cast and which method runs.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class BackCallbackDispatcher implements OnBackInvokedCallback {

    /**
     * 0 calls a Function0, 1 calls PopupController.onBackPressed, 2 calls ActionHandler.handle, 3
     * calls TaskRunner.run, and any other value calls ToolbarAction.run; a target of the wrong
     * class throws ClassCastException.
     */
    public final byte type;

    public final Object target;

    public BackCallbackDispatcher(byte b, Object obj) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final void onBackInvoked() {
        byte b = type;
        Object obj = target;
        switch (b) {
            case 0:

                // Only this case tolerates a null target: with a null Function0 the callback does
                // nothing.
                Function0 function0 = (Function0) obj;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 1:
                ((PopupController) obj).onBackPressed();
                return;
            case 2:
                ((ActionHandler) obj).handle();
                return;
            case 3:
                ((TaskRunner) obj).run();
                return;
            default:
                ((ToolbarAction) obj).run();
                return;
        }
    }
}
