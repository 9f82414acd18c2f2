/*
 * Delegates to an ordered array of factories and picks the first one that supports a class. The
 * factories array must be set before use, since looping over a null array throws
 * NullPointerException.
 */
package unnamed;

public final class CompositeFactory implements MessageTypeFactory {
    public MessageTypeFactory[] factories;

    public CompositeFactory() {
    }

    @Override
    public final MessageLayout create(Class cls) {
        for (MessageTypeFactory factory : this.factories) {
            if (factory.supports(cls)) {
                return factory.create(cls);
            }
        }
        // Reached only when no factory matches the class.
        Assertions.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean supports(Class cls) {
        for (MessageTypeFactory factory : this.factories) {
            if (factory.supports(cls)) {
                return true;
            }
        }
        return false;
    }
}
