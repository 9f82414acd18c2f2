package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class ResetCoroutine private constructor(
    val variant: Byte,
    val owner: Any?,
    val slot: Int
) : suspend (Any?) -> Unit {

    constructor(slot: Int, variant: Byte) : this(variant, null, slot)

    override suspend fun invoke(receiver: Any?) {
        // Variant 0 stores slot, the theme's night mode, as an Int.
        when (variant.toInt()) {
            0 -> (receiver as MutablePreferences)[PreferenceKeys.THEME] = slot
        }
    }
}
