/*
 * Serializes CharArray values one element at a time through the shared primitive array base class.
 * Decoding appends each char to a builder whose buffer starts with ten slots. Encoding writes each
 * char tagged with its index.
 */
package unnamed

/**
 * A serializer for the primitive `char` array (CharArray).
 */
internal class CharArraySerializer(element: KSerializer<Char>) : PrimitiveArraySerializer<Char, CharArray, CharArrayBuilder>(element) {
    companion object {
        val instance: CharArraySerializer = CharArraySerializer(CharSerializers.CHAR)
    }

    override fun size(content: CharArray) = content.size

    override fun newBuilder(): CharArrayBuilder =
        CharArrayBuilder().apply { 
            buffer = CharArray(10)
            position = 0
        }

    override fun readElement(decoder: ComposeUtils, index: Int, builder: CharArrayBuilder) {
        val value = decoder.asChar()
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun Encoder.writeElements(content: CharArray, size: Int) {
        // Only the first size elements are written, even if content is longer.
        for (i in 0..<size) {
            val item = content[i]
            encodeElement(descriptor, i)
            encodeChar(item)
        }
    }
}
