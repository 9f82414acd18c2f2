/*
 * A ValueSource that forwards every getter to upstream and, on refresh, stores index in the shared
 * MapOwner, refreshes source, then trims. Kind 0 stores the index as currentIndex and, after
 * refreshing, sweeps mapOwner.registry to drop entries whose key is missing from the bucket
 * segment or sits at or past that index. Any other kind stores lastIndex and trims only when
 * nothing is pending. The getters read upstream while refresh works on source.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingDelegate implements ValueSource {

    /**
     * 0 selects the sweeping refresh and any other value selects the lastIndex refresh; the
     * getters ignore it.
     */
    public final byte kind;

    public final MapOwner mapOwner;

    public final int index;

    public final ValueSource source;

    public final ValueSource upstream;

    public ForwardingDelegate(ValueSource upstream, MapOwner mapOwner, int index, ValueSource source, byte kind) {
        this.kind = kind;
        this.mapOwner = mapOwner;
        this.index = index;
        this.source = source;
        this.upstream = upstream;
    }

    @Override
    public final Map getEntries() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getEntries();
            default:
                return source.getEntries();
        }
    }

    @Override
    public final int getCapacity() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getCapacity();
            default:
                return source.getCapacity();
        }
    }

    @Override
    public final void refresh() {
        byte kind = this.kind;
        ValueSource source = this.source;
        int index = this.index;
        MapOwner mapOwner = this.mapOwner;
        switch (kind) {
            case 0:
                // Stored before the sweep, which compares each key's segment position against it.
                mapOwner.currentIndex = index;
                source.refresh();
                BucketSegment bucketSegment = mapOwner.bucketSegment;
                ValueRegistry valueRegistry = mapOwner.registry;
                long[] jArr = valueRegistry.control;
                // Groups 0 through length are scanned, which leaves the last long of control out:
                // with 4 longs, length is 2 and groups 0, 1 and 2 are visited. A control array
                // shorter than two longs gives a negative length and skips the sweep.
                int length = jArr.length - 2;
                if (length >= 0) {
                    int i = 0;
                    while (true) {
                        long control = jArr[i];
                        // skip control groups whose slots are all empty or deleted
                        if ((~control << 7 & control & 0x8080808080808080L) != -9187201950435737472L) {
                            // Evaluates to 8 for every group before the last and to 7 for the
                            // last. At i == length, ~0 >>> 31 is 1; for i < length the difference
                            // is negative, so its complement is non-negative and the shift gives
                            // 0.
                            int i2 = 8 - (~(i - length) >>> 31);
                            for (int i3 = 0; i3 < i2; i3++) {
                                // Bytes are tested lowest first and then shifted out; only bytes
                                // below 128 are treated as holding an entry, and i*8 + i3 is that
                                // entry's slot in keys and values.
                                if ((0xffL & control) < 128L) {
                                    int i4 = (i << 3) + i3;
                                    Object obj = valueRegistry.keys[i4];
                                    ValueSlot valueSlot = (ValueSlot) valueRegistry.values[i4];
                                    int iIndexOf = bucketSegment.indexOf(obj);
                                    // An entry whose key sits before currentIndex in the segment
                                    // is kept; a key missing from the segment, or at or after
                                    // currentIndex, is removed. Example: with currentIndex 3, a
                                    // key at position 1 is kept and a key at position 4 is
                                    // removed.
                                    if (iIndexOf < 0 || iIndexOf >= mapOwner.currentIndex) {
                                        if (iIndexOf >= 0) {
                                            Object tombstone = ActivityContextWrapper.TOMBSTONE;
                                            Object[] objArr2 = bucketSegment.entries;
                                            Object obj2 = objArr2[iIndexOf];
                                            // The segment slot is overwritten with TOMBSTONE
                                            // rather than cleared.
                                            objArr2[iIndexOf] = tombstone;
                                        }
                                        // Only keys in releaseSet have their slot released before
                                        // removal; the others are just removed from the registry.
                                        if (mapOwner.releaseSet.contains(obj)) {
                                            valueSlot.release();
                                        }
                                        valueRegistry.remove(i4);
                                    }
                                }
                                control >>= 8;
                            }
                            // Only the last group scans 7 bytes, so a partial group ends the loop.
                            if (i2 != 8) {
                                break;
                            }
                        }
                        if (i == length) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                mapOwner.trim(mapOwner.lastIndex);
                return;
            default:
                mapOwner.lastIndex = index;
                source.refresh();
                // Trimming is skipped while state.pending holds something.
                if (mapOwner.state.pending == null) {
                    mapOwner.trim(mapOwner.lastIndex);
                    return;
                }
                return;
        }
    }

    @Override
    public final Function2 getTransformation() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getTransformation();
            default:
                return source.getTransformation();
        }
    }

    @Override
    public final Function1 getFilter() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getFilter();
            default:
                return source.getFilter();
        }
    }

    @Override
    public final Function1 getPredicate() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getPredicate();
            default:
                return source.getPredicate();
        }
    }

    @Override
    public final int getVersion() {
        byte kind = this.kind;
        ValueSource source = this.upstream;
        switch (kind) {
            case 0:
                return source.getVersion();
            default:
                return source.getVersion();
        }
    }
}
