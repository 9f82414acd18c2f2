/*
 * Decorates a TypefaceCallback so that a retrieved typeface is first applied to textPaint through
 * typefaceLoader with context, then reported to delegate. Failures pass straight through with
 * their reason code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallbackWrapper extends TypefaceCallback {
    public final TypefaceLoader typefaceLoader;
    public final Context context;
    public final TextPaint textPaint;
    public final TypefaceCallback delegate;

    public TypefaceCallbackWrapper(TypefaceLoader typefaceLoader, Context context, TextPaint textPaint, TypefaceCallback typefaceCallback) {
        this.typefaceLoader = typefaceLoader;
        this.context = context;
        this.textPaint = textPaint;
        this.delegate = typefaceCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        // Applying before forwarding means the delegate is called only after apply has run on the
        // paint.
        this.typefaceLoader.apply(this.context, this.textPaint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }
}
