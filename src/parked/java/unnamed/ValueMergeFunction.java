/*
 * SIZE_OR_FALSE (kind 0) ignores o1 and reads the long in o2's ColorUtils. MERGE_LABELS and any
 * other nonzero kind build a new NamedValue from o1's label and action. Each part falls back to
 * o2's when o1 or that part is null.
 */
package unnamed;

import kotlin.Function;
import kotlin.jvm.functions.Function2;

// Two-argument functions selected by kind: case 0 maps a packed value, otherwise
// label/action pairs are merged, preferring non-null parts of the first one
public final class ValueMergeFunction implements Function2 {
	public final byte kind;

	public ValueMergeFunction(byte id) {
		this.kind = id;
	}

	@Override
	public final Object invoke(Object o1, Object o2) {
		Object result = null;
		switch (kind) {
			case 0: {
				ResultRecord NamedResultRecord = (ResultRecord) o1;
				long NamedMatchResult = ((ColorUtils) o2).value;
				// This value yields Boolean.FALSE, so callers get either a Boolean or an Integer.
				if (NamedMatchResult == 16L) {
					result = Boolean.FALSE;
				} else
					result = Integer.valueOf(Dimension.packedToInt(NamedMatchResult));
				break;
			}
			default: {
				NamedValue namedValue = (NamedValue) o1;
				NamedValue other = (NamedValue) o2;
				boolean isNamedValue = namedValue != null;
				String copy1 = isNamedValue ? namedValue.label : null;
				// When o1 is null or lacks a part, o2 must be non-null. Example: ("Save", null)
				// with ("Keep", f) gives ("Save", f).
				if (copy1 == null) {
					copy1 = other.label;
				}
				Function invocation = isNamedValue ? namedValue.action : null;
				if (invocation == null) {
					invocation = other.action;
				}
				result = new NamedValue(copy1, invocation);
				break;
			}
		}
		return result;
	}

	public static final ValueMergeFunction SIZE_OR_FALSE = new ValueMergeFunction((byte)0);

	public static final ValueMergeFunction MERGE_LABELS = new ValueMergeFunction((byte)1);
}
