/*
 * Runs a layout step for a RecyclerView. When its y and x flags are both true, it posts the n
 * runnable for the next animation frame; otherwise it sets F and requests a layout.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerViewLayoutRunner {
	public RecyclerViewLayoutRunner(RecyclerView recyclerView, byte type) {
		this.type = type;
		this.recyclerView = recyclerView;
	}

	public void run() {
		RecyclerView recyclerView = this.recyclerView;
		if (recyclerView.y && recyclerView.x) {
			LayoutRunnable runnable = recyclerView.n;
			WeakHashMap viewMap = ViewCompatStore.viewMap;
			recyclerView.postOnAnimation(runnable);
		} else {
			recyclerView.F = true;
			recyclerView.requestLayout();
		}
	}

	public final RecyclerView recyclerView;

	public final byte type;

}
