package unnamed

import kotlin.jvm.functions.Function0

/**
 * Provides a d02 node whose Y writes a fixed set of entries into a u13. These are a true flag
 * under r13.m, the mode-0 yn1 built at construction, an mx2 range under a key chosen by axis, a
 * d13.f entry only when reverse was set, a d13.C handler around a mode-2 zn1, and a u00 pair taken
 * from scrollConfig.
 */
class ScrollSemanticsNode(
    var maxScrollProvider: Function0<*>,
    var scrollConfig: wn1,
    var axis: xa2,
    var reverse: Boolean
) : d02(), i13 {

    val scrollAction: yn1 = yn1(this, 0.toByte())
    lateinit var scrollAxisRange: mx2
    var scrollAxisCompat: yn1? = null

    init {
        // Building the ranges in init makes sure the lateinit scrollAxisRange is set before Y can
        // read it. After changing reverse, updateRanges must be called again, because the mode-1
        // yn1 is rebuilt only there.
        updateRanges()
    }

    fun updateRanges() {
        scrollAxisRange = mx2(zn1(this, 0.toByte()), zn1(this, 1.toByte()))
        // Only a reversed node gets the mode-1 yn1; when it is null, Y skips the d13.f entry.
        scrollAxisCompat = if (this.reverse) yn1(this, 1.toByte()) else null
    }

    override fun a0(): Boolean = false
    override fun b0(): Boolean = false
    override fun i(): Boolean = true
    override fun o0(): Boolean = false

    override fun Y(props: u13) {
        props.a(r13.m, true)
        props.a(r13.O, scrollAction)
        // Vertical stores the range under r13.v; any other xa2 value stores it under r13.u.
        if (axis == xa2.Vertical) {
            props.a(r13.v, scrollAxisRange)
        } else {
            props.a(r13.u, scrollAxisRange)
        }
        val compat = scrollAxisCompat
        if (compat != null) {
            props.a(d13.f, f1(null, compat))
        }
        val ordinalNode = zn1(this, 2.toByte())
        props.a(d13.C, f1(null, en1(28.toByte(), ordinalNode)))
        val sc = scrollConfig
        // When sc.c is true, the int value of sc.a goes first and 1 goes second; otherwise the
        // order is swapped, so a value of 5 gives u00(5, 1) or u00(1, 5).
        val range = if (sc.c) {
            u00((sc.a.value as Number).toInt(), 1)
        } else {
            u00(1, (sc.a.value as Number).toInt())
        }
        props.a(r13.f, range)
    }
}
