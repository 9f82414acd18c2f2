/*
 * Base type whose methods give empty answers, inactive, no input token and no target view, for
 * subclasses to override.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class InputMethodHelper {
    public boolean isActive(InputMethodManager imm) {
        return false;
    }

    public Object getInputToken(InputMethodManager imm) {
        return null;
    }

    public View getTargetView(InputMethodManager imm) {
        return null;
    }
}
