/*
 * Static pass-throughs to View for dispatching window insets and for reading or setting the
 * accessibility state description. Each one returns what the View call returns.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewWindowInsetsCompat {
	public static WindowInsets dispatchInsets(View view, WindowInsets insets) {
		return view.dispatchApplyWindowInsets(insets);
	}

	public static CharSequence getStateDescription(View view) {
		return view.getStateDescription();
	}

	public static void setStateDescription(View view, CharSequence charSequence) {
		view.setStateDescription(charSequence);
	}
}
