/*
 * A value type whose fields are all set in init from shared singletons, with equals and hashCode
 * built field by field. Two instances therefore compare equal and hash the same, as long as those
 * singletons are the same objects at both constructions.
 */
package unnamed

import android.graphics.Bitmap

class CacheKey2 : Any() {

    val key: Dispatcher2

    val options: Dispatcher2

    val sourceKey: Dispatcher2

    val resourceKey: Dispatcher2

    val config: Bitmap.Config

    init {
        this.key = DispatcherRegistry.instance.io
        this.options = ImmediateDispatcher.INSTANCE
        // sourceKey and resourceKey refer to the same object as options, so the three always
        // compare alike.
        this.sourceKey = this.options
        this.resourceKey = sourceKey
        this.config = BitmapConfigs.defaultConfig
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey2) return false
        if (key != other.key) return false
        if (options != other.options) return false
        if (sourceKey != other.sourceKey) return false
        if (resourceKey != other.resourceKey) return false
        return config == other.config
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + sourceKey.hashCode()
        result = 31 * result + resourceKey.hashCode()
        // These terms are mixed into the hash but equals does not compare them; every instance
        // gets the same contribution from them, so equal objects still hash equal.
        result = 31 * result + DefaultTransition::class.java.hashCode()
        result = 31 * result + ScalePrecision.AUTOMATIC.hashCode()
        result = 31 * result + config.hashCode()
        // 1231 and 1237 are the hash codes of true and false
        result = 31 * result + 1231
        result = 31 * result + 1237
        val enabled = CachingPolicy.ENABLED
        // 923521 == 31^4
        result = 923521 * result + enabled.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
