/*
 * Passes the result of a font request to the FontTarget held in the owner's delegate, and does
 * nothing once cancelled is set. On failure it falls back to the typeface given at construction.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback extends FontCallback {
    public boolean cancelled;
    public final MultiRoleHolder owner;
    public final Typeface typeface;

    public FontLoadCallback(MultiRoleHolder multiRoleHolder, Typeface typeface) {
        this.typeface = typeface;
        this.owner = multiRoleHolder;
    }

    @Override // unnamed.FontCallback
    public final void onFontRetrievalFailed(int i) {
        if (this.cancelled) {
            return;
        }
        FontTarget fontTarget = (FontTarget) this.owner.delegate;
        if (fontTarget.applyTypeface(this.typeface)) {
            // In both callbacks, refresh(false) runs only when applyTypeface returns true.
            fontTarget.refresh(false);
        }
    }

    @Override // unnamed.FontCallback
    public final void onFontRetrieved(Typeface typeface, boolean immediate) {
        if (this.cancelled) {
            return;
        }
        FontTarget fontTarget = (FontTarget) this.owner.delegate;
        if (fontTarget.applyTypeface(typeface)) {
            fontTarget.refresh(false);
        }
    }
}
