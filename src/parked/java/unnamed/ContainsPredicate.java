/*
 * Wraps a collection as a Kotlin one-argument function returning a Boolean, choosing by mode
 * between a membership test and other collection checks.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt___SequencesKt$minus$3;

public final class ContainsPredicate implements Function1 {
	public final byte mode;
	public final Collection collection;

	public ContainsPredicate(Collection collection, byte b) {
		this.mode = b;
		this.collection = collection;
	}

	@Override
	public final Object invoke(Object obj) {
		byte b = this.mode;
		Collection collection = this.collection;
		boolean result = true;
		// Modes 0, 1 and 2 all test membership in the collection; mode 3 hands both values to a
		// sequence helper.
		switch (b) {
			case 0:
				result = collection.contains(obj);
				break;
			case 1:
				result = collection.contains(obj);
				break;
			case 2:
				result = collection.contains(obj);
				break;
			case 3:
				result = SequencesKt___SequencesKt$minus$3.a(collection, obj);
				break;
			default:
				// Any other mode treats the argument as a List and keeps only the elements that
				// are in the collection, changing that list and returning true only if it changed.
				result = ((List) obj).retainAll(collection);
				break;
		}
		return Boolean.valueOf(result);
	}
}
