/*
 * Runs one of several small jobs chosen by kind, with payload holding per-instance data that each
 * branch casts to its own type. Kinds 0 and 1 place one item, or a list of items, at offset 0,0 in
 * the given PlacementContext. Kind 2 cancels a handle, kind 3 fails a pending task's continuation
 * and clears it, and kind 4 passes a matrix to the owner of an attached node. Every other kind
 * handles a key event against a Boolean state and returns whether the event was handled.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ActionFunction implements Function1 {
    public final byte kind;
    public final Object payload;

    public ActionFunction(byte b, Object obj) {
        this.kind = b;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PlacementContext.placeAt((PlacementContext) obj, (PlaceableItem) this.payload, 0, 0);
                return Unit.INSTANCE;
            case 1:
                PlacementContext context = (PlacementContext) obj;
                ArrayList arrayList = (ArrayList) this.payload;
                // getLastIndex is -1 for an empty list, so the guard skips placement; otherwise
                // items are placed in list order from index 0 through the last.
                int lastIndex = CollectionsKt.getLastIndex(arrayList);
                if (lastIndex >= 0) {
                    int i = 0;
                    while (true) {
                        PlacementContext.placeAt(context, (PlaceableItem) arrayList.get(i), 0, 0);
                        if (i == lastIndex) {
                            break;
                        }
                        i++;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // The throwable is not used; any call cancels the handle.
                Throwable th = (Throwable) obj;
                ((CancelHandle) this.payload).cancel();
                return Unit.INSTANCE;
            case 3:
                Throwable th2 = (Throwable) obj;
                PendingTask task = (PendingTask) this.payload;
                TaskContinuation co = task.continuation;
                if (co != null) {
                    co.fail(th2);
                }
                // Cleared after failing, so a later call finds null and does not fail the same
                // continuation twice.
                task.continuation = null;
                return Unit.INSTANCE;
            case 4:
                float[] values = ((MatrixHolder) obj).values;
                NodeRef node = (NodeRef) this.payload;
                // Detached nodes are skipped because the owner is looked up from the node.
                if (node.isAttached()) {
                    Owners.ownerOf(node).updateMatrix(node, values);
                }
                return Unit.INSTANCE;
            default:
                KeyEvent keyEvent = ((KeyInput) obj).event;
                MutableValue state = (MutableValue) this.payload;
                boolean handled = false;
                // Only while state is true: back, escape, enter and D-pad center are reported as
                // handled for every event type, but only an event whose type is 1 sets state to
                // false. Other keys, or a false state, return false.
                if ((Boolean) state.getValue()) {
                    long key = MiscUtils.keyFromCode(keyEvent.getKeyCode());
                    if (Keys.matches(key, Keys.BACK) || Keys.matches(key, Keys.ESCAPE) || Keys.matches(key, Keys.ENTER) || Keys.matches(key, Keys.DPAD_CENTER)) {
                        int type = UiUtils.keyEventType(keyEvent);
                        handled = true;
                        if (type == 1) {
                            state.setValue(Boolean.FALSE);
                        }
                    }
                }
                return handled;
        }
    }
}
