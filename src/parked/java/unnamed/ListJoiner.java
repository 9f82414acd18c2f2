/*
 * Joins list items into one string, with bits of flags overriding the arguments. Bit 1 forces the
 * ", " separator, 2 drops the "[\n\t" prefix, 4 drops the "\n]" postfix, and 32 discards
 * transform. failUnsupported always throws UnsupportedOperationException carrying the given name.
 */
package unnamed;

import java.util.List;

public abstract class ListJoiner {
	public static String join(List list, String separator, ItemTransform transform,
							  int flags) {
		try {
			if ((flags & 1) != 0) {
				separator = ", ";
			}
			String prefix = (flags & 2) != 0 ? "" : "[\n\t";
			String postfix = (flags & 4) != 0 ? "" : "\n]";
			if ((flags & 32) != 0) {
				transform = null;
			}
			StringBuilder buffer = new StringBuilder();
			buffer.append(prefix);
			int N = list.size();
			int i = 0;
			for (int index = 0; index < N; index++) {
				Object item = list.get(index);
				i++;
				// The separator goes before every item except the first.
				if (i > 1) {
					buffer.append(separator);
				}
				// Without a transform, null and CharSequence items are appended as-is (null shows
				// as "null"). A Character goes in as one char, and anything else goes in via
				// toString. Example: ["a", 'b', 3] with flags 1 gives "[\n\ta, b, 3\n]".
				if (transform != null) {
					buffer.append((CharSequence)transform.invoke(item));
				} else {
					boolean isText;
					if (item == null) {
						isText = true;
					} else {
						isText = item instanceof CharSequence;
					}
					if (isText) {
						buffer.append((CharSequence)item);
					} else {
						boolean isSymbol;
						if (item instanceof Character) {
							isSymbol = true;
						} else {
							isSymbol = false;
						}
						if (isSymbol) {
							buffer.append(((Character)item).charValue());
						} else {
							buffer.append((CharSequence)item.toString());
						}
					}
				}
			}
			buffer.append((CharSequence)postfix);
			return buffer.toString();
		} catch (Throwable e) {
			// Any failure, checked or not, propagates unchanged.
			throw rethrow(e);
		}
	}

	public static final void failUnsupported(String name) {
		throw new UnsupportedOperationException(name);
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
