package unnamed

import com.dratavex.activityrunner.db.cache.CacheDatabase_Impl
import com.dratavex.activityrunner.db.history.HistoryDatabase_Impl

/**
 * Runs one small action on payload, chosen by tag. The payload must have the type its tag expects,
 * or the cast throws ClassCastException. Any tag not listed gives null.
 */
public class ActionBlock(public val tag: Byte, public val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (tag) {
        8.toByte() -> PackageInfoMapper(payload as CacheDatabase_Impl)

        17.toByte() -> HistoryDaoImpl(payload as HistoryDatabase_Impl)

        else -> null
    }
}
