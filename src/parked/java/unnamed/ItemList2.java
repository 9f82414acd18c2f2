/*
 * Wraps one ArrayList, created empty; the field is final but the list is mutable.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList2 {
    public final ArrayList items;

    public ItemList2() {
        items = new ArrayList();
    }
}
