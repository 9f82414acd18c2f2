/*
 * Gives one holder many roles, picked by which constructor ran and so by the kind and payload it
 * sets. Each interface method casts the payload to the type it needs. This can be an array of e14
 * to forward events to, an ActionMenuView, a ContentInfo or its Builder, an InputStream to read
 * bytes from, a vw that owns a Handler, a dialog or CoordinatorLayout for insets, an i32 list of
 * q70 entries to cancel or resume, an Array of kn for string lookups, or an mj for geometry. A
 * method called on a holder built for another role fails at its cast. The byte, ContentInfo and
 * list methods rely on the matching constructor having stored the right payload first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.InputStream
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.jvm.internal.ContinuationImpl

open class MultiRoleHolder : ny1, qi, i82, sy1, hx1, e14, v70, x70, ti2, zz1, ue0 {

    @JvmField
    val kind: Byte

    @JvmField
    var payload: Any? = null

    constructor(kind: Byte, t: Any?) {
        this.kind = kind
        payload = t
    }

    /**
     * Forwards the event to every e14 in array order, and u, i, l and n all work this way.
     */
    override fun u(ry: ry1) =
        (payload as Array<e14>).forEach { it.u(ry) }

    override fun v(i: Int, f: Float) {}

    override fun i(ivHomeUnreadMessages: b14) =
        (payload as Array<e14>).forEach {
            it.i(ivHomeUnreadMessages)
        }

    override fun l(ivHomeUnreadMessages: b14) {
        (payload as Array<e14>).forEach { it.l(ivHomeUnreadMessages) }
    }

    override fun n(ivHomeUnreadMessages: b14): Unit =
           (payload as Array<e14>).forEach { it.n(ivHomeUnreadMessages) }

    /**
     * Returns false at once when the ActionMenuView has no listener p. Otherwise the first
     * provider in toolbar.K.h that returns true stops the search. If none does, the result comes
     * from toolbar.M, or is false when M is null.
     */
    override fun d(py: py1?, item: MenuItem): Boolean {
        val listener = (payload as ActionMenuView).p ?: return false
        val toolbar = (listener as ze3).g as Toolbar
        val iterator = (toolbar.K.h as CopyOnWriteArrayList<*>).iterator()
        var handled: Boolean
        // Menu providers get the item first, then the toolbar's own listener.
        while (true) {
            if (!iterator.hasNext()) {
                val pm = toolbar.M
                handled = if (pm != null) (pm as rm3).c.s.onMenuItemSelected(0, item) else false
                break
            }
            if ((iterator.next() as ez1).a(item)) {
                handled = true
                break
            }
        }
        if (handled) {
            return true
        }
        return false
    }

    override fun w(i: Int) {
        p8.t(payload as ContentInfo.Builder, i)
    }

    override fun q(py: py1?) {
        val callback = (payload as ActionMenuView).k
        callback?.q(py)
    }

    override fun p(): ContentInfo {
        return payload as ContentInfo
    }

    override fun m(view: View, s: kz3): kz3 {
        when (kind) {
            // Removes this dialog's previous callback before making a new one from the insets, so
            // only the current one stays registered with the behavior. The insets are returned
            // unchanged.
            13.toByte() -> {
                val dialog = payload as bs
                val previous = dialog.s
                if (previous != null) {
                    dialog.l.c0.remove(previous)
                }
                val created = `as`(dialog.o, s)
                dialog.s = created
                created.e(dialog.window)
                val bottomSheetBehavior: BottomSheetBehavior<*> = dialog.l
                val bottomSheetCallback = dialog.s
                val callbacks = bottomSheetBehavior.c0
                if (!callbacks.contains(bottomSheetCallback)) {
                    callbacks.add(bottomSheetCallback)
                }
                return s
            }

            else -> {
                val insets = s.a
                val coordinatorLayout = payload as CoordinatorLayout
                // Work happens only when the insets differ from the stored ones. The layout skips
                // drawing only when there is no top inset and no background.
                if (!Objects.equals(coordinatorLayout.s, s)) {
                    coordinatorLayout.s = s
                    val hasTopInset = s.d() > 0
                    coordinatorLayout.t = hasTopInset
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
                    if (!insets.r()) {
                        for (i in 0 until coordinatorLayout.childCount) {
                            val child = coordinatorLayout.getChildAt(i)
                            nv3.a
                            if (child.fitsSystemWindows && (child.layoutParams as c90).a != null && insets.r()) {
                                break
                            }
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                return s
            }
        }
    }

    override fun f(py: py1?, item: MenuItem) {
        (payload as vw).l.removeCallbacksAndMessages(py)
    }

    @Throws(te0::class)
    override fun h(): Short {
        // A read of -1 means end of stream and throws te0, and any other read is a byte value from
        // 0 to 255.
        val ch1 = (payload as InputStream).read()
        if (ch1 == -1) throw te0()
        return (ch1).toShort()
    }

    @Throws(te0::class)
    override fun k(): Int {
        // Reads two bytes, high byte first, so bytes 0x12 then 0x34 give 0x1234.
        val high = h().toInt() shl 8
        return h().toInt() or high
    }

    @Throws(te0::class)
    override fun g(bs1: ByteArray, i: Int): Int {
        // InputStream.read may return fewer bytes than asked, so this loops until i bytes arrive
        // or the stream ends. The result can be less than i. It throws only when the stream ends
        // before any byte is read. When i is 0, it returns 0 without reading.
        var n = 0
        var count = 0
        while (n < i) {
            count =
                (payload as InputStream).read(
                    bs1, n, i - n)
            if (count == -1) break
            n += count
        }
        if (n == 0 && count == -1) {
            throw te0()
        }
        return n
    }

    override fun j(py: py1?, item: ty1) {
        val custodian = payload as vw
        val handler = custodian.l
        // Every pending message is dropped first. The entry whose b is py is then found, and when
        // no entry matches nothing is posted.
        handler.removeCallbacksAndMessages(null)
        val callbacks = custodian.n
        val size = callbacks.size
        var i = 0
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (py === (callbacks[i] as uw).b) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }

        i.also {
            val next =
                if (it + 1 < callbacks.size) callbacks[it + 1] as uw else null
            // Posts the step 200 ms ahead, passing the entry after the match or null when the
            // match is last. py is the token, so f's removeCallbacksAndMessages(py) cancels the
            // step.
            handler.postAtTime(tw(
                this,
                next,
                item,
                py), py, SystemClock.uptimeMillis() + 200L)
        }
    }

    override fun skip(l: Long): Long {
        val inStream = (payload as InputStream)
        // A negative count skips nothing.
        if (l < 0L) {
            return 0L
        }
        var n: Long = l
        while (n > 0L) {
            var c = inStream.skip(n)
            // skip may move 0 bytes without being at the end, so reading one byte tells a stall
            // from the end of the stream. Asking for 10 bytes with only 4 left returns 4.
            if (c <= 0L) {
                if (inStream.read() == -1) {
                    break
                }
                c = 1L
            }
            n -= c
        }
        return l - n
    }

    constructor(flag: Boolean) {
        kind = 8
        payload = AtomicBoolean(flag)
    }

    constructor(q: q00) {
        kind = 19
        bi1.a
        payload = q
        // Stores this holder in q.a, so the q00 and the holder point at each other.
        q.a = this
    }

    constructor(size: Int) {
        kind = 11
        payload = arrayOfNulls<kn>(size)
    }

    override fun o(): Int = (payload as ContentInfo).flags

    override fun t(): Int = (payload as ContentInfo).source

    override fun c(i: Int) {}

    override fun r(i: Int) {}

    constructor(info: ContentInfo) {
        kind = 25
        payload = info
    }

    constructor(data: ClipData, i: Int) {
        kind = 24
        payload = p8.e(data, i)
    }

    /**
     * Wraps the built ContentInfo in a new holder of kind 25, which is the kind toString prints as
     * ContentInfoCompat.
     */
    override fun build(): y70 = y70(MultiRoleHolder((payload as ContentInfo.Builder).build()))

    override fun s(uri: Uri) {
        p8.u(payload as ContentInfo.Builder, uri)
    }

    override fun setExtras(bundle: Bundle?) {
        p8.v(payload as ContentInfo.Builder, bundle)
    }

    override fun a(): ClipData = (payload as ContentInfo).clip

    override fun toString(): String = when (kind) {
        25.toByte() -> "ContentInfoCompat{" + (payload as ContentInfo) + "}"
        else -> super.toString()
    }

    open fun cancelAll(e: CancellationException) {
        val list = payload as i32
        val size = list.h
        // Takes every entry's b before any d(e) call, so the second pass works from that copy. If
        // h is still nonzero after all the calls, pf1.c reports uncancelled requests.
        val arr1 = arrayOfNulls<vv>(size)
        repeat(size) {
            arr1[it] = (list.c[it] as q70).b
        }
        repeat(size) {
            arr1[it]!!.d(e)
        }
        if (list.h == 0) {
            return
        }
        pf1.c("uncancelled requests present")
    }

    open fun notifyRemoved(i: Int, i1: Int) {
        (payload as pr1).observable.f(i, i1)
    }

    open fun notifyInserted(i: Int, i1: Int) {
        (payload as pr1).observable.e(i, i1)
    }

    open fun readTo(i: Int, o: Any?, bx: bx2) {
        val q00 = payload as q00
        val message = o as o0
        // B(i, 3) must come before bx.f writes the message into q00.a, and B(i, 4) after, so the
        // pair stays around the write.
        q00.B(i, 3)
        bx.f(message, q00.a)
        q00.B(i, 4)
    }

    open fun onSessionEvent(i: Int, d: d2?, s: String?, bundle: Bundle?) {

    }

    open fun getBoolean(s: String): Boolean {
        // A missing key gives false, and only "true" in any letter case gives true.
        val value = getString(s) ?: return false
        return value.toBoolean()
    }

    open fun assertItemsPresent(i: Int, i1: Int) {
        val m = payload as an
        if (m.c.get(i) != null && m.g.get(i1) != null) {
            return
        }
        throw java.lang.AssertionError()
    }

    open fun getLong(s: String): Long? {
        val value = getString(s) ?: return null
        // Only a lowercase "0x" prefix means hex, so "0x1f" gives 31. Anything else is parsed as
        // decimal and throws NumberFormatException if it is not a number. A missing key gives
        // null.
        if (value.startsWith("0x")) {
            return value.substring(2).toLong(16)
        }
        return value.toLong()
    }

    open fun getString(s: String): String? {
        val entries = payload as Array<kn>
        var match: kn? = null
        // The first entry whose h equals s wins, and its j is returned.
        for (entry in entries) {
            if ((entry.h as String) == s) {
                match = entry
                break
            }
        }
        if (match == null) {
            return null
        }
        return match.j as String?
    }

    constructor(kind: Byte) {
        this.kind = kind
        // Kind 1 picks f2 on API 26 and up and e2 below. Kind 14 starts an i32 with 16 slots, and
        // kind 21 leaves the payload null. All kinds not listed build the composite factory.
        when (kind) {
            1.toByte() -> {
                payload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) f2(
                    this)
                else e2(this)
            }

            9.toByte() -> {
                payload = AtomicInteger(0)
            }

            10.toByte() -> {
                payload = AtomicReference<Any?>(null)
            }

            14.toByte() -> {
                payload = i32(arrayOfNulls<q70>(16))
            }

            21.toByte() -> {
            }

            23.toByte() -> {
                payload = pn2(wg3.h)
            }

            28.toByte() -> {
                payload = pl(11.toByte())
            }

            else -> {
                cm2.c
                // Prefer the descriptor-based factory when it is on the classpath.
                val factory: jz1 = try {
                    Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as jz1
                } catch (e: Exception) {
                    // FALLBACK_FACTORY is used whenever the lookup or the call throws.
                    FALLBACK_FACTORY
                }
                // r41.b comes before the chosen factory in the composite.
                val factories = arrayOf<jz1>(r41.b, factory)
                val composite = uv1()
                composite.a = factories
                bi1.a
                payload = composite
            }
        }
    }

    open fun performAccessibilityAction(i: Int, i1: Int, bundle: Bundle?): Boolean {
        return false
    }

    open fun findItem(i: Int): d2? {
        return null
    }

    open fun reset() {
        payload as r40
    }

    open fun peekItem(i: Int): d2? {
        return null
    }

    open fun resumeAll() {
        //reset the list count after resuming
        val list = payload as i32
        for (i in 0 until list.h) {
            val item = list.c[i] as q70
            // Each waiter is resumed in list order before the list is cleared.
            item.b.resumeWith(Result.success(Unit))
        }
        list.g()
    }

    override fun e(mj1: mj): yz1 {
        return hu(1.toByte(), (payload as pl))
    }

    override fun b(
        ah: ah1,
        l: Long,
        il: il1,
        l1: Long,
    ): Long {
        // The supplied value holds an x offset in its high 32 bits and a y offset in its low 32
        // bits, so (3 shl 32) or 5 adds 3 to ah.a and 5 to ah.b. Only x depends on whether the
        // layout direction is Ltr.
        val value = ((payload as Function0<*>).invoke() as zg1).a
        // x goes into the high 32 bits, y into the low 32 bits.
        val x = s3.g(ah.a + (value shr 32).toInt(),
            (l1 shr 32).toInt(),
            (l shr 32).toInt(),
            il == il1.Ltr
        )
        return (s3.g(ah.b + (value and 4294967295L).toInt(),
            (l1 and 4294967295L).toInt(),
            (l and 4294967295L).toInt(),
            true).toLong() and 4294967295L) or (x.toLong() shl 32)
    }

    open fun translate(f: Float, f2: Float) {
        (payload as mj).v().f(f, f2)
    }

    open fun resizeBounds(f: Float, f1: Float, f3: Float, f4: Float) {
        val mj = payload as mj
        val transform = mj.v()
        // Size 100 by 50 with f=10, f3=10, f1=5 and f4=5 gives 80 by 40. A negative result is
        // reported through lf1.a before O stores the size and the transform moves by f and f1.
        val width = Float.fromBits((mj.C() shr 32).toInt()) - (f3 + f)
        val height = Float.fromBits((mj.C() and 4294967295L).toInt()) - (f4 + f1)
        // Pack width and height into one long: width in the high bits, height in the low bits.
        val size = (height.toRawBits().toLong() and 4294967295L) or (width.toRawBits().toLong() shl 32)
        if (!(Float.fromBits((size shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((size and 4294967295L).toInt()) >= 0.0f)) {
            lf1.a("Width and height must be greater than or equal to zero")
        }
        mj.O(size)
        transform.f(f, f1)
    }

    open fun applyTransform(f1: Float, f2: Float, l: Long) {
        val dw1 = (payload as mj).v()
        // Moves to the point packed in l, applies b(f1, f2), then moves back, so b acts around
        // that point and not around the origin.
        val x = (l shr 32).toInt()
        val y = (l and 4294967295L).toInt()
        dw1.f(Float.fromBits(x), Float.fromBits(y))
        dw1.b(f1, f2)
        dw1.f(-Float.fromBits(x), -Float.fromBits(y))
    }

    companion object {
        @JvmField
        val FALLBACK_FACTORY = r41(1.toByte())
    }
}
