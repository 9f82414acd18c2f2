/*
 * Process-wide AtomicReference, starting at MultiStrategy.NoOpHelper, that any thread can read or
 * replace atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ThemeHolder {

    public static final AtomicReference currentThemeRef = new AtomicReference(MultiStrategy.NoOpHelper);
}
