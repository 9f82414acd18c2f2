/*
 * Mutable title, subtitle and item list whose equals and hashCode use all three fields and accept
 * nulls through Objects. Changing a field after using an instance as a hash key changes its hash.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ItemDescriptor {

    public String title;

    public String subtitle;

    public List items;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemDescriptor)) {
            return false;
        }
        ItemDescriptor itemDescriptor = (ItemDescriptor) obj;
        return Objects.equals(title, itemDescriptor.title) &&
                Objects.equals(subtitle, itemDescriptor.subtitle) &&
                Objects.equals(items, itemDescriptor.items);
    }

    public int hashCode() {
        return Objects.hash(title, subtitle, items);
    }
}
