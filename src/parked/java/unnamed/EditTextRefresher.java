/*
 * Keeps only a weak reference to an EditText, so it does not hold the view in memory. When
 * scheduled, it posts itself to the view's Handler, so EditTextUtils.refresh runs on that view's
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EditTextRefresher extends BaseTask implements Runnable {
    public final WeakReference editTextRef;

    public EditTextRefresher(EditText editText) {
        this.editTextRef = new WeakReference(editText);
    }

    @Override // unnamed.BaseTask
    public final void scheduleRun() {
        EditText editText = (EditText) this.editTextRef.get();
        if (editText == null) {
            return;
        }
        Handler handler = editText.getHandler();
        // getHandler returns null while the view is not attached to a window, and then nothing is
        // posted.
        if (handler != null) {
            handler.post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditText editText = (EditText) this.editTextRef.get();
        EditTextUtils.refresh(editText, 1);
    }
}
