/*
 * Keeps one shared map from Kotlin classes to their serializers, plus a check that rejects a
 * serial name already used by any of them. The map is built once, in order, when the companion is
 * first used. The entries for Duration, Instant, Uuid and the unsigned arrays are each wrapped so
 * that a class missing at runtime only leaves out that entry. checkDescriptorName scans every
 * mapped serializer's descriptor and throws on the first exact name match.
 */
@file:OptIn(ExperimentalUnsignedTypes::class, ExperimentalUuidApi::class, ExperimentalTime::class)

package unnamed

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

abstract class SerializerLookup {
    companion object {
        @JvmField
        val serializers: Map<KClass<*>, Serializer<*>> = buildMap {
            put(String::class, StringSerializer)
            put(Char::class, CharSerializer)
            put(CharArray::class, CharArraySerializer)
            put(Double::class, DoubleSerializer)
            put(DoubleArray::class, DoubleArraySerializer)
            put(Float::class, FloatSerializer)
            put(FloatArray::class, FloatArraySerializer)
            put(Long::class, LongSerializer)
            put(LongArray::class, LongArraySerializer)
            put(ULong::class, ULongSerializer)
            put(Int::class, IntSerializer)
            put(IntArray::class, IntArraySerializer)
            put(UInt::class, UIntSerializer)
            put(Short::class, ShortSerializer)
            put(ShortArray::class, ShortArraySerializer)
            put(UShort::class, UShortSerializer)
            put(Byte::class, ByteSerializer)
            put(ByteArray::class, ByteArraySerializer)
            put(UByte::class, UByteSerializer)
            put(Boolean::class, BooleanSerializer)
            put(BooleanArray::class, BooleanArraySerializer)
            put(Unit::class, UnitSerializer)
            put(Void::class, VoidSerializer)
            // Each guarded put is independent and an error is silently dropped. For example,
            // without Uuid at runtime, the map still receives the four unsigned array entries.
            try {
                put(Duration::class, DurationSerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(Instant::class, InstantSerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(Uuid::class, UuidSerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(ULongArray::class, ULongArraySerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UIntArray::class, UIntArraySerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UShortArray::class, UShortArraySerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UByteArray::class, UByteArraySerializer)
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
        }

        @JvmStatic
        fun checkDescriptorName(name: String) {
            // This is a linear scan of all values, and it returns normally when no name matches.
            // The comparison is exact and case-sensitive, so a name differing only in case passes.
            for (value in serializers.values) {
                if (name == value.descriptor.serialName) {
                    // The message contains the given name and the simple class name of the
                    // serializer that already has it.
                    throw IllegalArgumentException(
                        """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name ${name} there already exists ${value::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent()
                    )
                }
            }
        }
    }
}
