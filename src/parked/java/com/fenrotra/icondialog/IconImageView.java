/*
 * Image view with a checked flag that is added to its drawable state as android's state_checked,
 * so state-aware drawables can show the checked look.
 */
package com.fenrotra.icondialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class IconImageView extends AppCompatImageView {

    public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    // Bit 2 of the mask means the attribute set was left out by the caller.
    public IconImageView(Context context, AttributeSet attrs, int defaultsMask) {
        // The two-argument constructor passes 4, which leaves bit 2 clear and keeps attrs; the
        // one-argument constructor passes 6, which sets the bit and passes null.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public IconImageView(Context context) {
        this(context, null, 6);
    }

    public boolean checked;

    public final boolean getChecked() {
        return checked;
    }

    public final void setChecked(boolean value) {
        // The drawable state is refreshed only when the flag actually changes.
        if (checked != value) {
            checked = value;
            refreshDrawableState();
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
