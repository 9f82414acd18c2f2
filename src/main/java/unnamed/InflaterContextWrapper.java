/*
 * Wraps a fragment's context so that asking it for a layout inflater returns an inflater cloned
 * onto this wrapper, created once and then reused. Both constructors register a lifecycle observer
 * on the fragment. The first seeds the source inflater and takes its context as base, while the
 * second leaves the source to be fetched from the base context on the first request.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class InflaterContextWrapper extends ContextWrapper {
	/**
	 * Inflater that clones are made from; it is null until the first request when the context
	 * constructor was used.
	 */
	public LayoutInflater baseInflater;
	public LayoutInflater cachedInflater;

	public InflaterContextWrapper(LayoutInflater layoutInflater, Fragment fragment) {
		super(Objects.requireNonNull(layoutInflater).getContext());
		LifecycleObserverImpl observer = new LifecycleObserverImpl((byte) 5, this);
		this.baseInflater = layoutInflater;
		fragment.getLifecycle().addObserver(observer);
	}

	public InflaterContextWrapper(Context context, Fragment fragment) {
		super(Objects.requireNonNull(context));
		LifecycleObserverImpl observer = new LifecycleObserverImpl((byte) 5, this);
		this.baseInflater = null;
		fragment.getLifecycle().addObserver(observer);
	}

	@Override
	public final Object getSystemService(String name) {
		// Only the layout inflater service is replaced; every other name goes straight to the base
		// context.
		if (!Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
			return getBaseContext().getSystemService(name);
		}
		LayoutInflater layoutInflater = this.cachedInflater;
		if (layoutInflater == null) {
			LayoutInflater sourceInflater = this.baseInflater;
			if (sourceInflater == null) {
				sourceInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.baseInflater = sourceInflater;
			}
			// Cloning onto this wrapper makes views inflated through it see this context. The
			// result is cached, so later calls return the same instance.
			layoutInflater = sourceInflater.cloneInContext(this);
			this.cachedInflater = layoutInflater;
		}
		return layoutInflater;
	}
}
