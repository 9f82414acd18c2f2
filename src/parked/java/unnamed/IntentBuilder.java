/*
 * Bundles unrelated jobs behind many interfaces using a kind byte and one untyped payload: a
 * rewindable stream, a bitmap cache, a slot pool, a depth-sorted node set, a parcel writer, view
 * proxies and more. Each constructor chooses the payload, and each method casts it to the one type
 * it needs, so only the methods matching that payload work and the rest throw ClassCastException.
 * getSlot creates its payload lazily when it is null, while build falls back to a new result
 * without storing it.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.yupo.browserfiplib.FiPSearchView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class IntentBuilder implements Buildable, SlotProvider, BitmapDrawer, QueryTextListener, ResettableSource,
        ModelLoaderFactory, ChunkedReader, Searchable, LaunchBuilder {
    /**
     * Set by each constructor; createParams and toString branch on it.
     */
    public final byte kind;
    public Object payload;

    /**
     * Marking 5242880 bytes (5 MiB) up front lets resetAndGet rewind the stream as long as no more
     * than that has been read since.
     */
    public IntentBuilder(InputStream stream, ArrayPool arrayPool) {
        this.kind = 21;
        RecyclableStream recyclable = new RecyclableStream(stream, arrayPool);
        this.payload = recyclable;
        recyclable.mark(5242880);
    }

    public IntentBuilder(byte kind) {
        this.kind = kind;
        // Kind 19 gets a ContentHolder, 28 a values store entered into composition, and any other
        // kind a DepthSortedSet ordered by NodeComparator.DEFAULT.
        switch (kind) {
            case 19:
                this.payload = new ContentHolder((byte) 4);
                return;
            case 28: {
                ValuesStore store = new ValuesStore();
                this.payload = store;
                // A disposed store is kept but not entered; the entered flag guards against
                // entering the same store twice.
                if (!store.disposed) {
                    if (store.entered) {
                        StateChecks.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.enterComposition();
                    store.entered = true;
                }
                return;
            }
            default:
                this.payload = new DepthSortedSet(NodeComparator.DEFAULT);
                return;
        }
    }

    @Override
    public void drawBitmap(CacheKey cacheKey, Bitmap bitmap, Map headers) {
        ((ReferenceLruCache) this.payload).put(cacheKey, bitmap, headers, BitmapUtils.byteCount(bitmap));
    }

    @Override
    public void flush() {
        ((RecyclableStream) this.payload).release();
    }


    /**
     * Leaves payload null; build and getSlot deal with that case.
     */
    public IntentBuilder(byte kind, boolean flag) {
        this.kind = kind;
    }

    @Override
    public BuildResult build() {
        // A null payload yields a fresh BuildResult on every call, which is not stored.
        if (this.payload != null) {
            return (BuildResult) this.payload;
        }

        BuildResult result = new BuildResult();
        return result;
    }

    @Override
    public void prepare(int key) {
    }

    @Override
    public Slot getSlot(int key) {
        // Key 5 always maps to SlotConstants.NONE without touching the payload.
        if (key == 5) {
            return SlotConstants.NONE;
        }

        SlotPool slot = (SlotPool) this.payload;
        // The pool is created once and kept, so later keys share it.
        if (slot == null) {
            SlotPool newSlot = new SlotPool((byte) 14);
            this.payload = newSlot;
            slot = newSlot;
        }
        return slot;
    }
    public IntentBuilder(Context context) {
        this.kind = 23;
        ContextHolder holder = new ContextHolder(context, (byte) 9, false);
        this.payload = holder;
    }

    @Override
    public ModelLoader2 createEncoder(BufferSource source) {
        return new BufferLoader((ContentHolder) this.payload);
    }

    public IntentBuilder(TextView textView) {
        super();
        this.kind = 6;
        TextViewProxy proxy = new TextViewProxy(textView);
        this.payload = proxy;
    }

    public IntentBuilder(EditText edit) {
        this.kind = 5;
        EditTextProxy proxy = new EditTextProxy(edit, (byte) 24);
        this.payload = proxy;
    }

    @Override
    public Object resetAndGet() {
        RecyclableStream stream = (RecyclableStream) this.payload;
        // Rewinds to the mark set in the constructor before returning the same stream.
        stream.reset();
        return (Object) stream;
    }

    public IntentBuilder(Uri contentUri, ClipDescription description, Uri linkUri) {
        super();
        this.kind = 20;
        // API 25 and later get a ClipboardRecord; older releases keep the three values in a
        // BufferSource.
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = new ClipboardRecord(contentUri, description, linkUri);
        } else {
            BufferSource source = new BufferSource(contentUri, description, linkUri, (byte) 23);
            this.payload = source;
        }
    }

    @Override
    public CachedImage lookup(CacheKey cacheKey) {
        // Always reports a miss.
        return null;
    }


    @Override
    public Object createParams() {
        Object params;
        // Kind 9 expects a ComplexColorCompat payload; every other kind expects a
        // DialogActivityMenuBinding.
        if (this.kind != 9) {
            DialogActivityMenuBinding binding = (DialogActivityMenuBinding) this.payload;
            params = new MenuBindingResult(
                    (MenuEntry) binding.secondEntry,
                    (MenuEntry) binding.thirdEntry,
                    (MenuEntry) binding.firstEntry,
                    (MenuEntry) binding.fourthEntry,
                    (MenuOption) binding.firstOption,
                    (MenuOption) binding.secondOption,
                    (BufferSource) binding.source
            );
        } else {
            ComplexColorCompat color = (ComplexColorCompat) this.payload;
            params = new ColorResult(
                    (ColorSpec) color.spec,
                    (BufferSource) color.buffer
            );
        }
        return params;
    }


    public void addNode(LayoutNode node) {
        // The error is only logged, and the node is added regardless.
        if (!node.isAttached()) {
            Log2.error("DepthSortedSet.add called on an unattached node");
        }
        ((DepthSortedSet) this.payload).add(node);
    }



    @Override
    public String toString() {
        // Only kind 1 prints the node set; other kinds fall back to Object.toString.
        switch (kind) {
            case 1:
                return ((DepthSortedSet) this.payload).toString();
            default:
                return super.toString();
        }
    }

    public void writeByte2(byte b) {
        ((Parcel) this.payload).writeByte(b);
    }

    public void writeFloat2(float value) {
        ((Parcel) this.payload).writeFloat(value);
    }

    /**
     * Writes one type byte, then the float only when the type bits are not zero: 0x100000000
     * writes 1 and the float, 0x200000000 writes 2 and the float, and 0 writes just the byte 0.
     */
    public void writePackedValue(long packedValue) {
        long typeBits = PackedValue.typeBits(packedValue);
        byte typeCode = 0;
        if (LongBits.matches(typeBits, 0x00L)) {
            typeCode = 0;
        } else if (LongBits.matches(typeBits, 0x100000000L)) {
            typeCode = 1;
        } else if (LongBits.matches(typeBits, 0x200000000L)) {
            typeCode = 2;
        }

        byte typeByte = typeCode;
        this.writeByte2(typeByte);

        typeBits = PackedValue.typeBits(packedValue);
        boolean isUnspecified = LongBits.matches(typeBits, 0x00L);
        if (!isUnspecified) {
            float floatValue = PackedValue.floatValue(packedValue);
            this.writeFloat2(floatValue);
        }
    }

    public Awaitable awaitResult() {
        MainScheduler scheduler = MainScheduler.getInstance();
        // With a count of exactly 1 the result is ready at once as true; otherwise a result seeded
        // with false is returned and an AwaitCallback holding it and this is queued on the
        // scheduler.
        if (scheduler.count() == 1) {
            return new ReadyAwaitable(true);
        } else {
            Boolean initialValue = false;
            CompletableResult result = Futures.completed(initialValue);
            AwaitCallback callback = new AwaitCallback(result, this);
            scheduler.enqueue(callback);
            Awaitable awaitable = (Awaitable) result;
            return awaitable;
        }
    }

    public void refresh() {
        DrawModifierNode node = (DrawModifierNode) this.payload;
        LayoutNode layoutNode = node.layoutOwner;
        // Asks the draw node's layout owner to invalidate.
        layoutNode.invalidate();
    }

    public boolean removeNode(LayoutNode node) {
        // As with addNode, an unattached node is only logged before removal is attempted.
        if (!node.isAttached()) {
            Log2.error("DepthSortedSet.remove called on an unattached node");
        }
        return ((DepthSortedSet) this.payload).remove(node);
    }
}
