/*
 * Gives each thread its own value, made lazily the first time that thread reads it. Kind 0 builds
 * a BroadcastRequest from the thread's Choreographer and a handler on its Looper, and fails when
 * the thread has no Looper. Any other kind gets a strict US-locale formatter for HTTP-style GMT
 * dates; SimpleDateFormat is not thread-safe, so one per thread avoids sharing an instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PerThreadValue extends ThreadLocal {
    public final byte kind;

    public PerThreadValue(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        byte kind = this.kind;
        Object value;
        switch (kind) {
            case 0:
                // loads the shared default instance; the value itself is unused
                Object defaults = BroadcastRequest.DEFAULT;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    Handler handler = DefaultContent.createHandler(looper);
                    BroadcastRequest request = new BroadcastRequest(choreographer, handler);
                    value = request.plus(request.dispatcher);
                } else {
                    value = null;
                    Preconditions.fail("no Looper on this thread");
                }
                break;
            case 1:
            default:
                Locale locale = Locale.US;
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                // Non-lenient parsing rejects out-of-range fields such as day 32 instead of
                // rolling them over.
                format.setLenient(false);
                format.setTimeZone(ConnectionUtils.GMT);
                value = (DateFormat) format;
        }

        return value;
    }
}
