/*
 * When an animation ends, moves the host's target view back to zero horizontal translation. It
 * then updates the host at position zero with the hide flag and end offset given at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter {
	public final TranslationHost host;
	public final boolean hideAtEnd;
	public final int endOffset;

	public TranslationResetListener(TranslationHost host, boolean hideAtEnd, int endOffset) {
		super();
		this.host = host;
		this.hideAtEnd = hideAtEnd;
		this.endOffset = endOffset;
	}

	@Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
	public final void onAnimationEnd(Animator animator) {
		TranslationHost translationHost = this.host;
		translationHost.targetView.setTranslationX(0.0f);
		translationHost.update(0.0f, this.hideAtEnd, this.endOffset);
	}
}
