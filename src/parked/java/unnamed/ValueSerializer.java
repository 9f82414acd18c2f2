/*
 * Serializer contract: decode reads a value through ComposeUtils, encode writes one through
 * ValueEncoder.
 */
package unnamed;

public interface ValueSerializer {

    Object decode(ComposeUtils decoder);

    void encode(ValueEncoder encoder, Object value);

    SerialDescriptorSource getDescriptor();
}
