/*
 * Builds a float animation value whose spec, state, animatable and channel are each kept in a
 * composer slot across calls. A slot is filled only when its stored value is the `empty` value or
 * its inputs are flagged as changed. Two blocks are built and re-created the same way: one from
 * the channel and target, the other from the channel, animatable, spec state and listener state.
 * The result is the state's value when non-null, else the animatable's value.
 */
package unnamed

/**
 * Call sites compare against this instance by identity, so it must stay a single shared object.
 */
@JvmField
val defaultState: aa3 = q51.C(0.0f, null, 7)

fun animateFloat(
    initialValue: Float,
    animationSpec: yp3?,
    label: String?,
    composer: f41,
    changed: Int,
    defaults: Int
): ya3 {
    val defaultSpec = defaultState
    // Bit 2 of `defaults` selects the default spec. With defaults = 2, `animationSpec` is ignored
    // even when it is non-null.
    var stateAnim: Any? = if ((defaults and 2) != 0) defaultSpec else animationSpec
    val empty = m40.a
    if (stateAnim === defaultSpec) {
        // The default spec is replaced by a remembered spring with a visibility threshold
        composer.Z(1144115775)
        // For changed = 0x100, (0x100 xor 0x180) = 0x80 is not above 256. But (0x100 and 0x180)
        // equals 256, so the remembered spec is rebuilt.
        val invalid = ((changed and 0x380) xor 0x180) > 256 && composer.c(0.01f) || (changed and 0x180) == 256
        var rememberedSpec = composer.L()
        if (invalid || rememberedSpec === empty) {
            rememberedSpec = q51.C(0.0f, 0.01f, 3)
            composer.j0(rememberedSpec)
        }
        stateAnim = rememberedSpec as aa3
        composer.q(false)
    } else {
        composer.Z(1144225701)
        composer.q(false)
    }

    val target: Any = initialValue
    val converter = q53.r
    val shiftedChanged = changed shl 3
    // For changed = 6, shiftedChanged = 0x30 and both shifted masks give 0, so dirty = 6.
    val dirty = (shiftedChanged and 0x70000) or ((changed and 0xe) or (0xe000 and shiftedChanged))

    var rememberedState = composer.L()
    if (rememberedState === empty) {
        rememberedState = ax2.k(null)
        composer.j0(rememberedState)
    }
    val state: ya3 = rememberedState as e32

    var rememberedAnimatable = composer.L()
    if (rememberedAnimatable === empty) {
        rememberedAnimatable = ld(target, converter, null)
        composer.j0(rememberedAnimatable)
    }
    val animatable = rememberedAnimatable as ld

    val listenerState = ax2.q(null, composer)
    val specState = ax2.q(stateAnim, composer)

    var rememberedChannel = composer.L()
    if (rememberedChannel === empty) {
        rememberedChannel = q53.a(-1, 6, null)
        composer.j0(rememberedChannel)
    }
    val channel = rememberedChannel as nx

    // Side effect bound to the channel and the current target value
    val sendInvalid = composer.h(channel) or
        // With dirty = 6, (6 xor 6) = 0 is at most 4 and (6 and 6) is not 4. The negated term is
        // then false, so only the channel check decides.
        !((((dirty and 0xe) xor 6) <= 4 || !composer.h(target)) && (dirty and 6) != 4)
    var sendEffect = composer.L()
    if (sendInvalid || sendEffect === empty) {
        sendEffect = o7(channel, target, 3.toByte())
        composer.j0(sendEffect)
    }
    lp0.e(sendEffect as Function0<Unit>, composer)

    // Launched effect driving the animatable from the channel
    val launchInvalid = composer.h(channel) or composer.h(animatable) or composer.f(specState) or composer.f(listenerState)
    var launchBlock = composer.L()
    // The block is rebuilt when any of the four checks is true or the slot still holds the `empty`
    // value.
    if (launchInvalid || launchBlock === empty) {
        val block = md(channel, animatable, specState, listenerState, null)
        composer.j0(block)
        launchBlock = block
    }
    lp0.c(composer, channel, launchBlock as Function2<Any?, Any?, Any?>)

    // A non-null value in `state` takes priority; otherwise the animatable's `c` is returned.
    val value = state.value as ya3?
    return value ?: animatable.c
}
