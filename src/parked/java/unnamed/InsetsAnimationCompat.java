/*
 * Picks a window insets animation implementation by platform level: from API 30 it wraps the
 * platform animation, and below that it uses a fallback. setCallback follows the same split. On
 * API 30 and up it registers a wrapped callback directly; on older levels it stores a proxy in a
 * view tag and installs it as the view's apply-insets listener.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.activitymanager.R;

public final class InsetsAnimationCompat {
	public InsetsAnimationImpl impl;

	public InsetsAnimationCompat(int type, Interpolator interpolator, long duration) {
		if (Build.VERSION.SDK_INT >= 30) {
			this.impl = new InsetsAnimationApi30(InsetsAnimations.create(type, interpolator, duration));
		} else {
			this.impl = new InsetsAnimationApi21(type, interpolator, duration);
		}
	}

	public static void setCallback(View view, InsetsAnimationListener listener) {
		if (Build.VERSION.SDK_INT >= 30) {
			// A null listener clears any callback already set.
			view.setWindowInsetsAnimationCallback(listener != null ? new InsetsCallbackApi30(listener) : null);
			return;
		}
		PathInterpolator pathInterpolator = InsetsAnimationApi21.DEFAULT_INTERPOLATOR;
		InsetsListenerApi21 proxy = listener != null ? new InsetsListenerApi21(view, listener) : null;
		// The tag is set even when the proxy is null, which removes an earlier proxy.
		view.setTag(R.id.tag_window_insets_animation_callback, proxy);
		// If either other tag is present, another dispatch path is in place, so the view's
		// apply-insets listener is left alone.
		if (view.getTag(R.id.tag_compat_insets_dispatch) == null && view.getTag(R.id.tag_on_apply_window_listener) == null) {
			view.setOnApplyWindowInsetsListener(proxy);
		}
	}
}
