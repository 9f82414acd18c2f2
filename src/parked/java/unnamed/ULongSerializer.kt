/*
 * A ULong is stored as a signed Long with the same bits, and the conversions round-trip exactly.
 * Values above Long.MAX_VALUE are written as negative longs.
 */
package unnamed

object ULongSerializer : TypeSerializer<ULong> {
    override val descriptor: PrimitiveDescriptor =
        BitmapUtils.createDescriptor("kotlin.ULong", LongValueSerializer.INSTANCE)

    override fun deserialize(decoder: ValueDecoder): ULong =
        decoder.decodeLong().toULong()

    override fun serialize(encoder: ValueEncoder, value: ULong) {
        encoder.encodeLong(value.toLong())
    }
}
