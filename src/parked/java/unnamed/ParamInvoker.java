/*
 * Captures arguments so they can be passed on later through a two-argument function. Invocation
 * takes the first argument as a Composer, ignores the second, sets the low bit of count,
 * normalizes it through ResultLauncherBase.normalize and forwards everything to ParamUtils.apply,
 * returning Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamInvoker implements Function2 {
    public final ParamTarget target;
    public final String tag;
    public final ParamCallback callback;
    public final long delay;
    public final int count;
    public final byte mode;

    public ParamInvoker(ParamTarget target, String tag, ParamCallback callback, long delay, int count, int mode) {
        this.target = target;
        this.tag = tag;
        this.callback = callback;
        this.delay = delay;
        this.count = count;
        this.mode = (byte) mode;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int normalized = ResultLauncherBase.normalize(this.count | 1);
        ParamUtils.apply(this.target, this.tag, this.callback, this.delay, composer, normalized, this.mode);
        return Unit.INSTANCE;
    }
}
