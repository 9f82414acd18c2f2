/*
 * Runs one of many small jobs chosen by a byte kind: narrowing a coroutine context element to a
 * specific dispatcher type, installing a focus action, canonicalizing a file path, notifying
 * snapshot observers, building an IntPair from a list, and passing characters to InstantKt
 * helpers. Several kinds only cast their argument and return Unit. Kinds with no case, such as 14,
 * 15 and 24, fall to the default branch, which casts to TextValue. Every exception, including an
 * IOException from canonicalizing, leaves unchanged through rethrow.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.time.InstantKt;

public final class DispatchFunction implements Function1 {
    public final byte kind;

    public DispatchFunction(byte b, Object obj) {
        this.kind = b;
    }
    public DispatchFunction(byte b) {
        this.kind = b;
    }
    /**
     * The int argument is ignored: this constructor always gives kind 12, and the two-argument one
     * below always gives kind 28.
     */
    public DispatchFunction(int i) {
        this.kind = (byte)12;
    }
    public DispatchFunction(int i, DispatchTag tag) {
        this.kind = (byte)28;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    // Branches that do nothing but cast still throw ClassCastException when obj
                    // has another type.
                    PlacementContext context = (PlacementContext) obj;
                    return Unit.INSTANCE;
                case 1:
                    CoroutineContext.Element element = (CoroutineContext.Element) obj;
                    // Gives the element only when it is a Dispatcher2 and null for any other
                    // element; kind 7 does the same for ExecutorDispatcher.
                    if (element instanceof Dispatcher2) {
                        return (Dispatcher2) element;
                    }
                    return null;
                case 2:
                    FocusSettings settings = (FocusSettings) obj;
                    // The installed action is a fresh kind-3 instance, whose branch casts its
                    // argument and returns Unit.
                    settings.setAction(new DispatchFunction((byte) 3));
                    return Unit.INSTANCE;
                case 3:
                    FocusContext focusContext = (FocusContext) obj;
                    FocusTargets defaultTarget = FocusTargets.DEFAULT;
                    return Unit.INSTANCE;
                case 4:
                    return MiscUtils.convert(obj);
                case 5:
                    PlacementContext context2 = (PlacementContext) obj;
                    return Unit.INSTANCE;
                case 6:
                    return Boolean.FALSE;
                case 7:
                    CoroutineContext.Element element2 = (CoroutineContext.Element) obj;
                    if (element2 instanceof ExecutorDispatcher) {
                        return (ExecutorDispatcher) element2;
                    }
                    return null;
                case 8:
                    // getCanonicalFile resolves . and .. segments and symbolic links and may throw
                    // IOException, which rethrow passes on without declaring it.
                    String canonicalPath = ((File) obj).getCanonicalFile().getAbsolutePath();
                    return new CanonicalPath(canonicalPath);
                case 9:
                    return obj;
                case 10:
                    FocusContext focusContext2 = (FocusContext) obj;
                    return Unit.INSTANCE;
                case 11:
                    FocusContext focusContext3 = (FocusContext) obj;
                    return Unit.INSTANCE;
                case 12:
                    FocusElementNode focusNode = (FocusElementNode) obj;
                    return focusNode.fetchState();
                case 13:
                    // Observers run while SnapshotUtils.LOCK is held, in list order, each
                    // receiving the same obj; the size is read once before the loop.
                    synchronized (SnapshotUtils.LOCK) {
                        List list = SnapshotUtils.OBSERVERS;
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            ((Function1) list.get(i)).invoke(obj);
                        }
                    }
                    return Unit.INSTANCE;
                case 16:
                    Candidate candidate = (Candidate) obj;
                    return Boolean.TRUE;
                case 17:
                    StateTarget stateTarget = (StateTarget) obj;
                    StateUpdates.apply(stateTarget, 0);
                    return Unit.INSTANCE;
                case 18:
                    Character ch = (Character) obj;
                    return InstantKt.b(ch);
                case 19:
                    Character ch2 = (Character) obj;
                    return InstantKt.e(ch2);
                case 20:
                    Character ch3 = (Character) obj;
                    return InstantKt.c(ch3);
                case 21:
                    Character ch4 = (Character) obj;
                    return InstantKt.a(ch4);
                case 22:
                    Character ch5 = (Character) obj;
                    return InstantKt.f(ch5);
                case 23:
                    Character ch6 = (Character) obj;
                    return InstantKt.d(ch6);
                case 25:
                    Integer num = (Integer) obj;
                    return null;
                case 26:
                    PlacementContext context3 = (PlacementContext) obj;
                    return Unit.INSTANCE;
                case 27:
                    List list2 = (List) obj;
                    // Only the first two elements are read, and each may be any Number narrowed
                    // with intValue: [3, 7] gives IntPair(3, 7), while a shorter list throws
                    // IndexOutOfBoundsException.
                    return new IntPair(((Number) list2.get(0)).intValue(), ((Number) list2.get(1)).intValue());
                case 28:
                    NodeInfo node = (NodeInfo) obj;
                    return Unit.INSTANCE;
                default:
                    TextValue value = (TextValue) obj;
                    return Unit.INSTANCE;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The erased cast lets a checked throwable escape without being wrapped; the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
