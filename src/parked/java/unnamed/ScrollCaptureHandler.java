/*
 * Answers a platform scroll capture request by finding a scrollable node in a semantics tree and
 * handing one ScrollCaptureTarget for it to the consumer. It gathers candidates into a NodeStack,
 * passes them with a two-key comparator to ArraysKt.D, and takes the last item. The target is
 * built from that node's bounds in root coordinates, its viewport position, and an AnimationSource
 * callback bound to a scope from the given coroutine context. When no candidate exists the
 * consumer is not called.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;

import java.util.Comparator;
import java.util.function.Consumer;

import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.CoroutineContext;

public final class ScrollCaptureHandler {
	public final MutableValue isCapturing = ValueStates.mutableOf(Boolean.FALSE);

	public final void requestScrollCapture(TimeSource timeSource, SemanticsTree semanticsTree, CoroutineContext coroutineContext, Consumer consumer) {
		// Starts with room for 16 candidates; the collect call adds each one through the stack's
		// add method.
		NodeStack nodeStack = new NodeStack(new ScrollCandidate[16]);
		ScrollCandidateSearch.collect(semanticsTree.getRoot(), 0, new BoundFunctionRef(1, nodeStack, NodeStack.class, "add", "add(Ljava/lang/Object;)Z", 8));
		Comparator comparator = ComparisonsKt.compareBy(new SpringConfig((byte) 17), new SpringConfig((byte) 18));
		ArraysKt.D(nodeStack.items, comparator, nodeStack.size);
		int size = nodeStack.size;
		// An empty stack gives null and ends the request.
		ScrollCandidate candidate = (ScrollCandidate) (size == 0 ? null : nodeStack.items[size - 1]);
		if (candidate == null) {
			return;
		}
		IntBounds viewportBounds = candidate.viewportBounds;
		ScopeHandle scope = ScopeFactory.fromContext(coroutineContext);
		AnimationSource callback = new AnimationSource(candidate.node, viewportBounds, scope, this, timeSource);
		NodeCoordinates coordinates = candidate.coordinates;
		FloatBounds bounds = CoordinateUtils.findRoot(coordinates).localBoundsOf(coordinates, true);
		int left = viewportBounds.left;
		// left in the high 32 bits, top in the low 32 bits
		long packedOffset = viewportBounds.top & 0xffffffffL | (long) left << 32;
		Rect rect = ColorHexFormatter.toRect(BoundsMath.roundToIntBounds(bounds));
		// Unpacking reverses the packing: left 10 and top -5 pack with the top masked to its low
		// 32 bits, so the shift gives 10 and the int cast restores -5.
		Point point = new Point((int) (packedOffset >> 32), (int) (packedOffset & 0xffffffffL));
		// The time source fills the constructor's first argument, the view that contains the
		// target.
		ScrollCaptureTarget scrollCaptureTarget = new ScrollCaptureTarget(timeSource, rect, point, callback);
		// Scroll bounds come from the viewport, while the local rect comes from the node's rounded
		// bounds.
		scrollCaptureTarget.setScrollBounds(ColorHexFormatter.toRect(viewportBounds));
		consumer.accept(scrollCaptureTarget);
	}
}
