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

/**
 * One class serving many interfaces. kind decides what payload holds, and each method casts
 * payload to the type its own kind stores. Calling a method meant for another kind throws
 * ClassCastException.
 */
public final class IntentBuilder implements Buildable, SlotProvider, BitmapDrawer, QueryTextListener, ResettableSource,
        ModelLoaderFactory, ChunkedReader, Searchable, LaunchBuilder {
    public final byte kind;
    public Object payload;

    /**
     * Kind 21 marks the stream start with a read limit of 5242880 bytes (5 × 1024 × 1024).
     * resetAndGet can rewind to that mark as long as no more than this has been read.
     */
    public IntentBuilder(InputStream stream, ArrayPool arrayPool) {
        this.kind = 21;
        RecyclableStream recyclable = new RecyclableStream(stream, arrayPool);
        this.payload = recyclable;
        recyclable.mark(5242880);
    }

    /**
     * Kind 19 holds a ContentHolder and kind 28 a ValuesStore that enters composition at once.
     * Every other kind holds a DepthSortedSet.
     */
    public IntentBuilder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                this.payload = new ContentHolder((byte) 4);
                return;
            case 28: {
                ValuesStore store = new ValuesStore();
                this.payload = store;
                // A disposed store is left alone. A store already entered is reported through
                // StateChecks.fail, and entered is set only after enterComposition returns.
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

    public IntentBuilder(RawLaunchParams raw) {
        super();
        this.kind = 18;
        this.payload = raw;
    }

    /**
     * payload stays null, so build and getSlot create their values on demand.
     */
    public IntentBuilder(byte kind, boolean flag) {
        this.kind = kind;
    }

    @Override
    public BuildResult build() {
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
        if (key == 5) {
            return SlotConstants.NONE;
        }

        SlotPool slot = (SlotPool) this.payload;
        if (slot == null) {
            SlotPool newSlot = new SlotPool((byte) 14);
            this.payload = newSlot;
            slot = newSlot;
        }
        return slot;
    }

    public IntentBuilder(byte kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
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
        stream.reset();
        return (Object) stream;
    }

    public IntentBuilder(Uri contentUri, ClipDescription description, Uri linkUri) {
        super();
        this.kind = 20;
        // API 25 and later use ClipboardRecord. Older versions keep the same three values in a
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
        return null;
    }

    @Override
    public void search(String query) {
        FiPSearchView searchView = (FiPSearchView) this.payload;
        boolean isEmpty = true;
        if (query != null) {
            isEmpty = query.length() == 0;
        }

        if (isEmpty) {
            FiPSearchView.getResultsBar(searchView).setVisibility(8);
            searchView.resetResults();
        }

        int refreshInterval = FiPSearchView.REFRESH_INTERVAL;
        if (query == null || query.length() == 0) {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.clearMatches();
            }
        } else {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.findAllAsync(query);
            }
        }
    }

    @Override
    public Object createParams() {
        Object params;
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

    @Override
    public boolean onQuerySubmit(String query) {
        FiPSearchView searchView = (FiPSearchView) this.payload;
        int refreshInterval = FiPSearchView.REFRESH_INTERVAL;
        boolean isEmpty = true;
        if (query != null) {
            isEmpty = query.length() == 0;
        }

        if (isEmpty) {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.clearMatches();
            }
        } else {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.findAllAsync(query);
            }
        }

        searchView.getSearchView().clearFocus();
        return true;
    }

    /**
     * An unattached node is reported through Log2.error before the add.
     */
    public void addNode(LayoutNode node) {
        if (!node.isAttached()) {
            Log2.error("DepthSortedSet.add called on an unattached node");
        }
        ((DepthSortedSet) this.payload).add(node);
    }

    /**
     * Turns a RawLaunchParams payload into LaunchParams, parsing the extras from one flat string.
     */
    public LaunchParams toLaunchInfo() {
        RawLaunchParams raw = (RawLaunchParams) this.payload;
        String packageName = raw.packageName;
        String className = raw.className;
        String action = raw.action;
        String dataUri = raw.data;
        String mimeType = raw.type;

        ArrayList categories = ListUtils.toList(raw.categories);
        List intentFlags = ListUtils.toList(raw.flags);

        String serialized = raw.extras;
        ArrayList parsedItems;

        // Extras are entries separated by U+2021. Each entry holds key, value, type and isList
        // separated by U+2020. For example, "k†5†1†false" gives key k, value "5", type 1 and a
        // single value.
        if (serialized != null && serialized.length() != 0) {
            // Kotlin's Regex.split keeps trailing empty strings. A string made only of separators
            // therefore ends up as no entries.
            List<String> entries = new Regex("\u2021").split(serialized, 0);

            // trailing empty entries are dropped
            Collection trimmedEntries;
            trimEntries:
            {
                if (!entries.isEmpty()) {
                    ListIterator<String> iterator = entries.listIterator(entries.size());
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length() != 0) {
                            // After previous(), nextIndex() is the index just returned, so +1
                            // counts up to the last non-empty item. [a, b, "", ""] keeps 2.
                            trimmedEntries = CollectionsKt.take(entries, iterator.nextIndex() + 1);
                            break trimEntries;
                        }
                    }
                }
                trimmedEntries = CollectionsKt.emptyList();
            }
            String[] array = (String[]) trimmedEntries.toArray(new String[0]);

            Regex partSeparator = new Regex("\u2020");
            ArrayList items = new ArrayList<>(array.length);
            for (String entry : array) {
                List<String> parts = partSeparator.split(entry, 0);

                Collection trimmedParts;
                trimParts:
                {
                    if (!parts.isEmpty()) {
                        ListIterator<String> iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (iterator.previous().length() != 0) {
                                trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                break trimParts;
                            }
                        }
                    }
                    trimmedParts = CollectionsKt.emptyList();
                }
                String[] fields = (String[]) trimmedParts.toArray(new String[0]);

                // Each entry needs at least four fields, and fields[2] must be an int; neither
                // failure is caught here. parseBoolean gives true only for "true", ignoring case.
                String key = fields[0];
                String value = fields[1];
                int type = Integer.parseInt(fields[2]);
                boolean isList = Boolean.parseBoolean(fields[3]);

                items.add(new LaunchItem(key, value, type, isList));
            }

            parsedItems = new ArrayList<>(items);
        } else {
            parsedItems = new ArrayList<>();
        }

        boolean launchFlag = raw.launchFlag;
        return new LaunchParams(packageName, className, action, dataUri, mimeType, categories, intentFlags, parsedItems, launchFlag);
    }

    /**
     * Builds an Intent from a LaunchParams payload. Empty strings count as unset throughout.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        LaunchParams launch = (LaunchParams) this.payload;
        String type = launch.type;
        String data = launch.data;
        String action = launch.action;
        String className = launch.className;
        String packageName = launch.packageName;

        if (packageName == null || packageName.length() == 0) {
            packageName = null;
        }

        intent.setPackage(packageName);

        if (className == null || className.length() == 0) {
            className = null;
        }

        // The component is set only when both package and class are non-empty.
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }

        if (action == null || action.length() == 0) {
            // A missing action falls back to MAIN.
            action = "android.intent.action.MAIN";
        }

        intent.setAction(action);

        Uri dataUri = null;
        if (data != null && data.length() != 0) {
            dataUri = Uri.parse(data);
        }

        String mimeType = type;
        if (type == null || type.length() == 0) {
            mimeType = null;
        }

        // setDataAndType sets both values at once, because setData and setType each clear the
        // other.
        if (dataUri != null || mimeType != null) {
            intent.setDataAndType(dataUri, mimeType);
        }

        Collection cachedCategories = CategoryNames.cached;
        List categoryList = CategoryNames.toList(ThreadSafety.categoriesOf(launch));
        Iterator categoryIter = categoryList.iterator();
        while (categoryIter.hasNext()) {
            String category = (String) categoryIter.next();
            intent.addCategory(category);
        }

        Collection cachedFlags = IntentFlags.cachedNames;
        List flagsList = IntentFlags.getFlagValues(ThreadSafety.flagsOf(launch));
        Iterator flagIter = flagsList.iterator();
        while (flagIter.hasNext()) {
            int flag = ((Number) flagIter.next()).intValue();
            intent.addFlags(flag);
        }

        List extraItems = (List) launch.extras;
        Iterator extraIter = extraItems.iterator();
        while (extraIter.hasNext()) {
            LaunchItem item = (LaunchItem) extraIter.next();
            String key = item.key;
            int valueType = item.valueType;
            String valueString = item.value;
            boolean isList = item.isList;

            // Each extra is parsed on its own. A bad value logs and skips only that extra, and the
            // rest are still added.
            try {
                if (isList) {
                    List parts = StringsKt.K(valueString, new String[]{","});

                    // Type codes: 0 String, 1 int, 2 long, 3 float, 4 double, 5 boolean. The same
                    // codes apply to single values, and any other code adds nothing.
                    switch (valueType) {
                        case 0:
                            intent.putExtra(key, (String[]) parts.toArray(new String[0]));
                            break;
                        case 1:
                            // One unparsable part drops the whole array for this key.
                            ArrayList<Integer> intParts = new ArrayList<>(CollectionsKt.g(parts));
                            Iterator partIter = parts.iterator();
                            while (partIter.hasNext()) {
                                String part = (String) partIter.next();
                                intParts.add(Integer.parseInt(part));
                            }
                            intent.putExtra(key, CollectionsKt.toIntArray(intParts));
                            break;
                        case 2:
                            ArrayList<Long> longParts = new ArrayList<>(CollectionsKt.g(parts));
                            Iterator partIter2 = parts.iterator();
                            while (partIter2.hasNext()) {
                                String part = (String) partIter2.next();
                                longParts.add(Long.parseLong(part));
                            }
                            intent.putExtra(key, CollectionsKt.toLongArray(longParts));
                            break;
                        case 3:
                            ArrayList<Float> floatParts = new ArrayList<>(CollectionsKt.g(parts));
                            Iterator partIter3 = parts.iterator();
                            while (partIter3.hasNext()) {
                                String part = (String) partIter3.next();
                                floatParts.add(Float.parseFloat(part));
                            }
                            intent.putExtra(key, CollectionsKt.toFloatArray(floatParts));
                            break;
                        case 4:
                            ArrayList<Double> doubleParts = new ArrayList<>(CollectionsKt.g(parts));
                            Iterator partIter4 = parts.iterator();
                            while (partIter4.hasNext()) {
                                String part = (String) partIter4.next();
                                doubleParts.add(Double.parseDouble(part));
                            }
                            intent.putExtra(key, CollectionsKt.toDoubleArray(doubleParts));
                            break;
                        case 5:
                            ArrayList<Boolean> boolParts = new ArrayList<>(CollectionsKt.g(parts));
                            Iterator partIter5 = parts.iterator();
                            while (partIter5.hasNext()) {
                                String part = (String) partIter5.next();
                                // toBooleanStrict accepts exactly "true" or "false". Anything else
                                // throws, and the extra is skipped.
                                boolParts.add(StringsKt.toBooleanStrict(part));
                            }
                            intent.putExtra(key, CollectionsKt.toBooleanArray(boolParts));
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (valueType) {
                        case 0:
                            intent.putExtra(key, valueString);
                            break;
                        case 1:
                            int intValue = Integer.parseInt(valueString);
                            intent.putExtra(key, intValue);
                            break;
                        case 2:
                            long longValue = Long.parseLong(valueString);
                            intent.putExtra(key, longValue);
                            break;
                        case 3:
                            float floatValue = Float.parseFloat(valueString);
                            intent.putExtra(key, floatValue);
                            break;
                        case 4:
                            double doubleValue = Double.parseDouble(valueString);
                            intent.putExtra(key, doubleValue);
                            break;
                        case 5:
                            boolean boolValue = StringsKt.toBooleanStrict(valueString);
                            intent.putExtra(key, boolValue);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.instance.log("Failed to parse the value");
            }
        }

        return intent;
    }

    @Override
    public String toString() {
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
     * Writes one type byte (0, 1 or 2) chosen from the type bits. The float follows only when
     * those bits are not 0, so a reader must check the byte before reading a float.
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
        // With a count of exactly 1, returns an awaitable that is already true. Otherwise it
        // returns a result made from false and queues a callback holding it and this builder.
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
        // Invalidates the layout node that owns this draw node.
        DrawModifierNode node = (DrawModifierNode) this.payload;
        LayoutNode layoutNode = node.layoutOwner;
        layoutNode.invalidate();
    }

    public boolean removeNode(LayoutNode node) {
        // Same attachment check as addNode. Returns the set's remove result.
        if (!node.isAttached()) {
            Log2.error("DepthSortedSet.remove called on an unattached node");
        }
        return ((DepthSortedSet) this.payload).remove(node);
    }
}
