/*
 * Owns the host state and three SlotList groups, active, reusable and precompose, tagged 0, 1 and
 * 2 and each pointing back to this holder. The attached layout state is set from outside, and
 * requireState reports an error when it has not been.
 */
package unnamed;

public final class SubcomposeHolder {
    public final ChunkedState host;
    public final SlotList activeSlots;
    public final SlotList reusableSlots;
    public final SlotList precomposeSlots;

    public SubcomposeHolder(ChunkedState host) {
        this.host = host;
        this.activeSlots = new SlotList(this, (byte) 0);
        this.reusableSlots = new SlotList(this, (byte) 1);
        this.precomposeSlots = new SlotList(this, (byte) 2);
    }

    public final SubcomposeLayoutState requireState() {
        SubcomposeLayoutState state = this.attached;
        if (state == null) {
            Preconditions.error("SubcomposeLayoutState is not attached to SubcomposeLayout");
        }
        return state;
    }

    public SubcomposeLayoutState attached;
}
