/*
 * Nine shared AttributeType instances with no state of their own beyond what AttributeHelper
 * provides. The constructor takes no arguments, so the constants can only be told apart by
 * identity.
 */
package unnamed;

public final class AttributeType extends AttributeHelper {

    public static final AttributeType FIRST = new AttributeType();
    public static final AttributeType SECOND = new AttributeType();
    public static final AttributeType THIRD = new AttributeType();
    public static final AttributeType FOURTH = new AttributeType();
    public static final AttributeType FIFTH = new AttributeType();
    public static final AttributeType SIXTH = new AttributeType();
    public static final AttributeType SEVENTH = new AttributeType();
    public static final AttributeType EIGHTH = new AttributeType();

    public static final AttributeType NINTH = new AttributeType();

}
