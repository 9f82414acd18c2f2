/*
 * One-shot pre-draw callback tied to an ExpandableBehavior, a view and an expand target. It
 * unregisters itself on its first call. Only if the behavior's a still equals expandedState does
 * it then call v with the target, the view, the target's t.b and false. The target must be both a
 * View and a FloatingActionButton, or the casts throw.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final ExpandableBehavior behavior;
	public final int expandedState;
	public final View view;
	public final ExpandTarget target;

	public ExpandablePreDrawListener(ExpandableBehavior expandableBehavior, View view,
									 int expandedState, ExpandTarget target) {
		this.behavior = expandableBehavior;
		this.view = view;
		this.expandedState = expandedState;
		this.target = target;
	}

	@Override
	public final boolean onPreDraw() {
		View view = this.view;
		// Removed first, so this callback runs only once per registration.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		ExpandableBehavior behavior = this.behavior;
		if (behavior.a == expandedState) {
			ExpandTarget expand = this.target;
			behavior.v((View)expand, view, ((FloatingActionButton)expand).t.b, false);
		}
		// Returning false cancels the current drawing pass.
		return false;
	}
}
