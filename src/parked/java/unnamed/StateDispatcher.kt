/*
 * Adapts values between two dy0 collectors, with mode choosing the conversion. Mode 1 turns a w22
 * into a PreferencesSubset with defaults. Modes 2 and 3 unpack a packed size into an r63 of
 * ej0/fj0 parts and drop unusable ones. Mode 4 unwraps an xa3 state. Any other mode forwards only
 * false booleans.
 */
package unnamed

import kotlin.math.roundToInt

// Collector whose body is chosen by mode; each mode maps the emitted value and forwards it to delegate.
class StateDispatcher(val delegate: dy0<Any?>, val mode: Byte) : dy0<Any?> {
    override suspend fun c(arg: Any?) {
        when (mode) {
            1.toByte() -> {
                val s = arg as w22
                // Missing keys default to oled true, compact false, inactive true, delete false,
                // and sorting by "name" ascending.
                delegate.c(
                    PreferencesSubset(
                        (s.c(PreferenceKeys.oled)) ?: true,
                        (s.c(PreferenceKeys.compact)) ?: false,
                        (s.c(PreferenceKeys.inactive)) ?: true,
                        (s.c(PreferenceKeys.delete)) ?: false,
                        (s.c(PreferenceKeys.sortField)) ?: "name",
                        (s.c(PreferenceKeys.sortDir)) ?: "ASC"
                    )
                )
            }
            2.toByte() -> {
                val value = (arg as s63).a
                // sentinel packed value maps straight to r63.c
                val size = if (value == 9205357640488583168) r63.c else {
                    val b = zs3.b
                    // Both components must be at least 0.5, otherwise size is null and nothing is
                    // emitted; for example 2.4 becomes ej0(2), while 0.4 emits nothing. An
                    // infinite or NaN component becomes fj0.j instead of a rounded ej0.
                    if (s63.d(value) >= 0.5f && s63.b(value) >= 0.5f) {
                        val w = s63.d(value)
                        val width = (if (w.isInfinite() || w.isNaN()) fj0.j else ej0(s63.d(value).roundToInt()))
                        val h = s63.b(value)
                        val height = (if (h.isInfinite() || h.isNaN()) fj0.j else ej0(s63.b(value).roundToInt()))
                        r63(width, height)
                    } else null
                }
                if (size != null) {
                    delegate.c(size)
                }
            }
            3.toByte() -> {
                val packed = (arg as f70).a
                val b = zs3.b
                // the two low bits select how the remaining bits are split between the two packed fields
                val type = (3L and packed).toInt()
                // Type values 0, 1, 2 and 3 give bits of 0, 2, 3 and 5. For example, type 2 gives
                // bits 3, so the first field is 16 bits starting at bit 33 and the second is 15
                // bits starting at bit 49.
                val bits = ((type and 2) shr 1) * 3 + ((type and 1) shl 1)
                // Infix shl and shr bind more loosely than +, so the shift counts are 13+bits and
                // 46+bits. If either field holds exactly 1, size is null and nothing is emitted.
                val emptyH = (((packed shr 33).toInt() and ((1 shl 13 + bits) - 1)) - 1 == 0) ||
                             ((((packed shr 46 + bits).toInt()) and ((1 shl 18 - bits) - 1)) - 1) == 0
                // Each side uses ej0 of the matching f70 getter when the matching f70 check
                // passes, and fj0.j otherwise.
                val size = if (emptyH) null else
                    r63(
                        if (f70.d(packed)) ej0(f70.h(packed)) else fj0.j,
                        if (f70.c(packed)) ej0(f70.g(packed)) else fj0.j
                    )
                if (size != null) {
                    delegate.c(size)
                }
            }
            4.toByte() -> {
                val cs = arg as xa3
                // A cn2 rethrows its b to the collector, and a bc0 forwards its b downstream.
                if (cs is cn2) throw cs.b
                if (cs is bc0) {
                    delegate.c(cs.b)
                    return
                }
                // yw0, lr3 and c62 only log an error and emit nothing; any other xa3 reaches
                // unexpectedState.
                if (cs is yw0 || cs is lr3 || cs is c62) {
                    Logger2.error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    return
                }
                Logger2.unexpectedState()
            }
            else -> {
                // arg must be a Boolean or the cast throws; true is dropped and only false is
                // forwarded.
                if (!(arg as Boolean)) {
                    delegate.c(arg)
                }
            }
        }
    }
}
