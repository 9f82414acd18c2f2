/*
 * Holds the list reference passed at construction, stored as is.
 */
package unnamed;

import java.util.List;

public final class ItemList {

    public final List items;

    public ItemList(List list) {
        items = list;
    }
}
