/*
 * Names an index by the String[] in holder.target and ignores context and locale. toString joins
 * both: index 1 over {"a","b"} gives "1:b", and index -1 gives "-1:null".
 */
package unnamed;

import java.util.Locale;

public final class IndexedStringValue extends IndexedValue {
	public IndexedStringValue(int i, ContentHolder contentList) {
		super(i);
		this.holder = contentList;
	}

	@Override
	public final String getDisplayName(RenderContext renderContext, Locale locale) {
		// A negative index means no entry and gives null.
		if (index >= 0) {
			return ((String[])holder.target)[index];
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return index + ":" + getDisplayName(null, null);
	}

	public final ContentHolder holder;
}
