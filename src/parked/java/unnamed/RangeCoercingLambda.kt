/*
 * One lambda clamps to min..max before normalizing; the other clamps after converting back.
 */
package unnamed

import kotlin.ranges.coerceIn

internal val RangeState.coercingNormalizer: (Double) -> Double
    get() = { value -> normalizer.convert(value.coerceIn(min, max)) }

internal val RangeState.coercingInverseNormalizer: (Double) -> Double
    get() = { value -> inverseNormalizer.convert(value).coerceIn(min, max) }
