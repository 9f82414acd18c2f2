/*
 * Records one pointer's current and previous sample (time, position, pressed state) together with
 * type, scroll, scale and pan data, historical samples and a consumed state. When previous is set,
 * consume and isConsumed act on the previous record instead, so a chain of records shares the
 * consumed state of the record at the end of that chain. toString prints everything under the
 * PointerInputChange label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RangeResult {

    public final long id;

    public final long uptimeMillis;

    public final long position;

    public final boolean pressed;

    public final float pressure;

    public final long previousUptimeMillis;

    public final long previousPosition;

    public final boolean previousPressed;

    /**
     * isConsumedFlag and wasConsumed both start as the constructor's isConsumed; consume sets
     * both, and isConsumed reports true when either one is set.
     */
    public boolean isConsumedFlag;

    public final int type;

    /**
     * Null unless the second constructor supplies it; getHistorical returns an empty list instead
     * of null.
     */
    public ArrayList historical;

    public final long scrollDelta;

    public final float scaleFactor;

    public final long panOffset;

    public boolean wasConsumed;

    public long historicalIndex;

    /**
     * Neither constructor sets it, so a new record starts as the end of its own chain.
     */
    public RangeResult previous;

    public RangeResult(long id, long uptimeMillis, long position, boolean pressed, float pressure, long previousUptimeMillis, long previousPosition, boolean previousPressed, boolean isConsumed, int type, long scrollDelta, float scaleFactor, long panOffset) {
        this.id = id;
        this.uptimeMillis = uptimeMillis;
        this.position = position;
        this.pressed = pressed;
        this.pressure = pressure;
        this.previousUptimeMillis = previousUptimeMillis;
        this.previousPosition = previousPosition;
        this.previousPressed = previousPressed;
        this.type = type;
        this.scrollDelta = scrollDelta;
        this.scaleFactor = scaleFactor;
        this.panOffset = panOffset;
        this.historicalIndex = 0L;
        this.isConsumedFlag = isConsumed;
        this.wasConsumed = isConsumed;
    }

    public RangeResult(long id, long uptimeMillis, long position, boolean pressed, float pressure, long previousUptimeMillis, long previousPosition, boolean previousPressed, int type, ArrayList historical, long scrollDelta, float scaleFactor, long panOffset, long historicalIndex) {
        // Delegates with isConsumed false, so a record built this way always starts unconsumed;
        // historical and historicalIndex are set afterwards, replacing the 0 written by the other
        // constructor.
        this(id, uptimeMillis, position, pressed, pressure, previousUptimeMillis, previousPosition, previousPressed, false, type, scrollDelta, scaleFactor, panOffset);
        this.historical = historical;
        this.historicalIndex = historicalIndex;
    }

    public final void consume() {
        RangeResult pointerInputChange = this.previous;
        // Example: for C whose previous is B, and B whose previous is A, C.consume() recurses down
        // to A and sets A's two flags. C and B keep their own flags, yet both report consumed
        // because isConsumed follows the same chain.
        if (pointerInputChange == null) {
            this.isConsumedFlag = true;
            this.wasConsumed = true;
        } else if (pointerInputChange != null) {
            pointerInputChange.consume();
        }
    }

    public final List getHistorical() {
        List arrayList = this.historical;
        return arrayList == null ? CollectionsKt.emptyList() : arrayList;
    }

    public final boolean isConsumed() {
        RangeResult pointerInputChange = this.previous;
        if (pointerInputChange != null) {
            return pointerInputChange.isConsumed();
        }
        // Reached only at the end of the chain; the flags of a record that has a previous are
        // never read here.
        return this.isConsumedFlag || this.wasConsumed;
    }

    @Override
    public final String toString() {
        String strDescribeId = BitmapUtils.describeId(this.id);
        String strDescribe = FloatVector.describe(this.position);
        String strDescribe2 = FloatVector.describe(this.previousPosition);
        // Uses isConsumed rather than the flags, so a linked record prints the chain's state.
        boolean zIsConsumed = isConsumed();
        String strName = PointerTypes.name(this.type);
        List historical = getHistorical();
        String strDescribe3 = FloatVector.describe(this.scrollDelta);
        String strDescribe4 = FloatVector.describe(this.panOffset);
        StringBuilder sb = new StringBuilder("PointerInputChange(id=");
        sb.append(strDescribeId);
        sb.append(", uptimeMillis=");
        sb.append(this.uptimeMillis);
        sb.append(", position=");
        sb.append(strDescribe);
        sb.append(", pressed=");
        sb.append(this.pressed);
        sb.append(", pressure=");
        sb.append(this.pressure);
        sb.append(", previousUptimeMillis=");
        sb.append(this.previousUptimeMillis);
        sb.append(", previousPosition=");
        sb.append(strDescribe2);
        sb.append(", previousPressed=");
        sb.append(this.previousPressed);
        sb.append(", isConsumed=");
        sb.append(zIsConsumed);
        sb.append(", type=");
        sb.append(strName);
        sb.append(", historical=");
        sb.append(historical);
        sb.append(", scrollDelta=");
        sb.append(strDescribe3);
        sb.append(", scaleFactor=");
        sb.append(this.scaleFactor);
        sb.append(", panOffset=");
        sb.append(strDescribe4);
        sb.append(")");
        return sb.toString();
    }
}
