/*
 * Batches edits for a slot table into compact operations on a ChangeRecorder. Removes at the same
 * start index merge into one pending range and are written as a single remove (or a move, when no
 * start index is pending) only when flushRemoves runs. Pending ups and downs are written first so
 * the recorded order holds. seek writes an advance op that brings the written position up to the
 * reader, and flushSegments opens the root and the reader's parent group before edits inside it.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingOpsWriter {

    public final ComposerState stream;

    public ChangeRecorder writer;

    /**
     * Parent group indexes already opened by flushSegments. The top is compared to the reader's
     * parent so the same group is not opened twice in a row.
     */
    public final IntStack tracker;

    /**
     * The reader position already reflected in written ops; seek only moves it forward.
     */
    public int currentPosition;
    public boolean enabled;
    /**
     * Starts true; flushSegments writes the root start only while enabled is false and this is
     * true.
     */
    public boolean dirty;

    /**
     * Ups waiting to be written. removeLast increments it only when no downs are pending.
     */
    public int pendingCount;
    public final ArrayList pendingItems;

    /**
     * Start of the pending remove range, or -1 when none is pending.
     */
    public int pendingIndex;
    public int pendingRemoveCount;

    /**
     * Source and destination of a pending move, or -1 when none is pending.
     */
    public int fromIndex;
    public int toIndex;


    public PendingOpsWriter(ComposerState composer, ChangeRecorder operators) {
        this.stream = composer;
        this.writer = operators;
        this.tracker = new IntStack();
        this.dirty = true;
        this.pendingItems = new ArrayList();
        this.pendingIndex = -1;
        this.fromIndex = -1;
        this.toIndex = -1;
    }

    /**
     * Cancels the newest pending down if there is one, else records one more up. For example,
     * items [a, b] become [a], and with no items pendingCount goes from 0 to 1.
     */
    public final void removeLast() {
        // Pending removes are written before this navigation change.
        flushRemoves();

        ArrayList list = this.pendingItems;
        if (!list.isEmpty()) {
            list.remove(list.size() - 1);
            return;
        }

        this.pendingCount++;
    }

    public final void flushPending() {
        int i = this.pendingCount;
        if (i > 0) {
            OpStack writer = this.writer.operations;
            writer.push(UpsOp.INSTANCE);
            // The op's single int argument is its first int slot, found at intArgsSize minus the
            // op's int count.
            writer.intArgs[writer.intArgsSize - writer.opCodes[writer.opCodesSize - 1].intCount] = i;
            this.pendingCount = 0;
        }

        ArrayList list = this.pendingItems;
        if (!list.isEmpty()) {
            ChangeRecorder operators = this.writer;

            int size = list.size();
            // Items are copied to an array so the list can be cleared once they are recorded.
            Object[] array = new Object[size];
            for (int index = 0; index < size; index++) {
                array[index] = list.get(index);
            }

            operators.getClass();
            if (size != 0) {
                OpStack writer = operators.operations;
                writer.push(DownsOp.INSTANCE);
                OpArgs.setObject(writer, 0, array);
            }

            list.clear();
        }
    }

    public final void flushRemoves() {
        int pendingRemoveCount = this.pendingRemoveCount;
        if (pendingRemoveCount > 0) {
            int n = this.pendingIndex;
            if (n >= 0) {
                flushPending();
                OpStack writer = this.writer.operations;
                writer.push(RemoveOp.INSTANCE);
                int base = writer.intArgsSize - writer.opCodes[writer.opCodesSize - 1].intCount;
                int[] args = writer.intArgs;
                args[base] = n;
                args[base + 1] = pendingRemoveCount;
                this.pendingIndex = -1;
            } else {
                int n2 = this.toIndex;
                int n3 = this.fromIndex;
                flushPending();
                OpStack writer = this.writer.operations;
                writer.push(MoveOp.INSTANCE);
                int base = writer.intArgsSize - writer.opCodes[writer.opCodesSize - 1].intCount;
                int[] args = writer.intArgs;
                // The move's arguments are from, to and count in slots 0, 1 and 2.
                args[base + 1] = n2;
                args[base] = n3;
                args[base + 2] = pendingRemoveCount;
                this.fromIndex = -1;
                this.toIndex = -1;
            }
            this.pendingRemoveCount = 0;
        }
    }

    /**
     * after selects the reader's parent index, otherwise its current group. A backward target is
     * reported, and an op is written only for a positive distance. For example, position 3 and
     * target 7 records an advance of 4 and sets the position to 7.
     */
    public final void seek(boolean after) {
        SlotCursor slots = this.stream.reader;
        int target = after ? slots.parentIndex : slots.currentGroupIndex;
        int distance = target - this.currentPosition;
        if (distance < 0) {
            RuntimeChecks.reportError("Tried to seek backward");
        }
        if (distance > 0) {
            OpStack writer = this.writer.operations;
            writer.push(AdvanceSlotsOp.INSTANCE);
            writer.intArgs[writer.intArgsSize - writer.opCodes[writer.opCodesSize - 1].intCount] = distance;
            this.currentPosition = target;
        }
    }

    public final void flushSegments() {
        SlotCursor slots = this.stream.reader;
        if (slots.groupCount > 0) {
            int groupBoundary = slots.parentIndex;
            // An empty stack yields -2.
            int groupAnchor = this.tracker.peekOr(-2);
            if (groupAnchor != groupBoundary) {
                // The root start is written once, ahead of any group start.
                if (!this.enabled) {
                    if (this.dirty) {
                        this.seek(false);
                        this.writer.operations.push(EnsureRootStartedOp.INSTANCE);
                        this.enabled = true;
                    }
                }
                // A parent index of 0 needs only the root start.
                if (groupBoundary > 0) {
                    GroupAnchor anchors = slots.anchor(groupBoundary);
                    this.tracker.push(groupBoundary);
                    this.seek(false);
                    OpStack writer = this.writer.operations;
                    writer.push(EnsureGroupStartedOp.INSTANCE);
                    OpArgs.setObject(writer, 0, anchors);
                    this.enabled = true;
                }
            }
        }
    }

    /**
     * Calls with the same start merge. For example, removeRange(5, 2) then removeRange(5, 3) leave
     * one pending remove of 5 items at 5. A different start flushes the old range first, and a
     * count of zero or less is ignored.
     */
    public final void removeRange(int start, int count) {
        if (count <= 0) return;
        if (start < 0) {
            RuntimeChecks.reportError("Invalid remove index " + start);
        }
        if (this.pendingIndex == start) {
            this.pendingRemoveCount += count;
            return;
        }
        flushRemoves();
        this.pendingIndex = start;
        this.pendingRemoveCount = count;
    }
}
