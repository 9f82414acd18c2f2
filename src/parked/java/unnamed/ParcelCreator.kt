/*
 * One Parcelable.Creator serves many types, and the kind byte selects which. For that kind,
 * createFromParcel reads fields in a fixed order and builds the matching object, and newArray
 * returns a null-filled array of that same type. Each branch must read values in exactly the order
 * the matching writer wrote them, or every later value is misread. Any kind outside 0 to 23 falls
 * through to the StaggeredScrollState layout.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import kotlin.text.Regex
import moe.shizuku.api.BinderContainer

class ParcelCreator(
    @JvmField val kind: Byte
) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? {
        when (kind) {
            // The int code comes first, then an int presence flag; a non-zero flag means an Intent
            // follows, and zero yields a null intent.
            0.toByte() -> {
                val codeValue = parcel.readInt()
                val intent: Intent? = if (parcel.readInt() != 0) {
                    Intent.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                return IntentResult(intent, codeValue)
            }
            1.toByte() -> {
                // The constructor is handed the parcel before the checked byte is read, so
                // whatever it consumes must come before that byte; any non-zero byte means true.
                val instance = CheckedSavedState(parcel)
                instance.checked = parcel.readByte().toInt() != 0
                return instance
            }
            // Kinds 2, 3 and 9 pass the parcel straight to their constructors.
            2.toByte() -> return BackStackRecordSnapshot(parcel)
            3.toByte() -> return BackStackSnapshot(parcel)
            4.toByte() -> {
                // Only the strong binder is stored, and it is null when null was written.
                return BinderContainer().apply {
                    binder = parcel.readStrongBinder()
                }
            }
            5.toByte() -> {
                val instance = SearchIconFilter()
                // The bundle is read with this class's loader and must be present, or the non-null
                // assertion throws. A missing termSplitPattern leaves the pattern null, and
                // missing booleans read as false.
                val bundle = parcel.readBundle(SearchIconFilter::class.java.classLoader)!!
                instance.termSplitPattern = bundle.getString("termSplitPattern")?.let { Regex(it) }
                instance.queryNormalized = bundle.getBoolean("queryNormalized")
                instance.idSearchEnabled = bundle.getBoolean("idSearchEnabled")
                return instance
            }
            6.toByte() -> {
                val modeValue = parcel.readInt()
                return IntHolder(modeValue)
            }
            7.toByte() -> {
                val instance = LaunchedFragmentRecord()
                instance.who = parcel.readString()
                instance.requestCode = parcel.readInt()
                return instance
            }
            8.toByte() -> {
                // Defaults are set first and then overwritten by the reads below, in written
                // order: two string lists, the back stack array, its index, the primary nav id,
                // the state keys, the states and the launched fragments.
                val instance = FragmentManagerSnapshot()
                instance.primaryNavActiveWho = null
                instance.backStackStateKeys = ArrayList()
                instance.backStackStates = ArrayList()
                instance.active = parcel.createStringArrayList()
                instance.added = parcel.createStringArrayList()
                // Nested arrays and lists are read with each element type's own CREATOR.
                instance.backStack = parcel.createTypedArray(BackStackRecordSnapshot.CREATOR)
                instance.backStackIndex = parcel.readInt()
                instance.primaryNavActiveWho = parcel.readString()
                instance.backStackStateKeys = parcel.createStringArrayList()
                instance.backStackStates = parcel.createTypedArrayList(BackStackSnapshot.CREATOR)
                instance.launchedFragments = parcel.createTypedArrayList(LaunchedFragmentRecord.CREATOR)
                return instance
            }
            9.toByte() -> return FragmentSnapshot(parcel)
            10.toByte() -> {
                val instance = IconDialogSettingsBuilder()
                // Values are looked up by key, so their order inside the bundle does not matter;
                // the builder only gathers them for the IconDialogSettings constructor, and that
                // settings object is what gets returned.
                val bundle = parcel.readBundle(IconDialogSettings::class.java.classLoader)!!
                instance.iconFilter = bundle.getParcelable("iconFilter")!!
                // A missing key gives null, which the cast to a non-null type rejects with an
                // exception; missing ints read as 0 and missing booleans as false.
                instance.searchVisibility = bundle.getSerializable("searchVisibility") as SearchVisibilityMode
                instance.headersVisibility = bundle.getSerializable("headersVisibility") as HeadersVisibilityMode
                instance.titleVisibility = bundle.getSerializable("titleVisibility") as TitleVisibilityMode
                instance.dialogTitle = bundle.getInt("dialogTitle")
                instance.maxSelection = bundle.getInt("maxSelection")
                instance.showMaxSelectionMessage = bundle.getBoolean("showMaxSelectionMessage")
                instance.showSelectBtn = bundle.getBoolean("showSelectBtn")
                instance.showClearBtn = bundle.getBoolean("showClearBtn")
                return IconDialogSettings(
                    instance.iconFilter,
                    instance.searchVisibility,
                    instance.headersVisibility,
                    instance.titleVisibility,
                    instance.dialogTitle,
                    instance.maxSelection,
                    instance.showMaxSelectionMessage,
                    instance.showSelectBtn,
                    instance.showClearBtn
                )
            }
            11.toByte() -> {
                // The IntentSender is required while the fill-in Intent may be null; two int flag
                // words follow in that order.
                val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flags = parcel.readInt()
                val extraFlags = parcel.readInt()
                return IntentSenderRequestData(intentSender, fillInIntent, flags, extraFlags)
            }
            12.toByte() -> {
                val title = parcel.readString()
                val itemName = parcel.readString()
                val relativePath = parcel.readString()
                val summary = parcel.readString()
                val ringtoneTitle = parcel.readString()
                // Five nullable strings come first, then three count-prefixed lists: type ints,
                // ringtone type ints and PickerResult records. A zero count gives an empty list,
                // and a negative count makes the ArrayList constructor throw.
                val typeCount = parcel.readInt()
                val types = ArrayList<Int>(typeCount)
                for (i in 0 until typeCount) {
                    types.add(parcel.readInt())
                }
                val ringtoneTypeCount = parcel.readInt()
                val ringtoneTypes = ArrayList<Int>(ringtoneTypeCount)
                for (i in 0 until ringtoneTypeCount) {
                    ringtoneTypes.add(parcel.readInt())
                }
                val resultCount = parcel.readInt()
                val results = ArrayList<PickerResult>(resultCount)
                for (i in 0 until resultCount) {
                    // Results are stored inline, with no per-element presence flag.
                    results.add(PickerResult.CREATOR.createFromParcel(parcel))
                }
                // The boolean is stored as an int, and any non-zero value means true.
                val selectMultiple = parcel.readInt() != 0
                return PickerRequest(
                    title,
                    itemName,
                    relativePath,
                    summary,
                    ringtoneTitle,
                    types,
                    ringtoneTypes,
                    results,
                    selectMultiple
                )
            }
            13.toByte() -> {
                val path = parcel.readString()
                val title = parcel.readString()
                val type = parcel.readInt()
                val isDirectory = parcel.readInt() != 0
                return PickerResult(path, title, type, isDirectory)
            }
            14.toByte() -> {
                val instance = LinearScrollState()
                instance.anchorPosition = parcel.readInt()
                instance.anchorOffset = parcel.readInt()
                // Here only exactly 1 counts as true, unlike the non-zero checks used by other
                // kinds.
                instance.anchorLayoutFromEnd = parcel.readInt() == 1
                return instance
            }
            15.toByte() -> {
                val instance = OptionalIntSavedState(parcel)
                // readValue returns a boxed Int or null, so an absent value stays distinct from
                // every number.
                instance.value = parcel.readValue(OptionalIntSavedState::class.java.classLoader) as Int?
                return instance
            }
            16.toByte() -> {
                // The package name and every key and value must be non-null. The count-prefixed
                // entries go into a LinkedHashMap, which keeps their written order; a repeated key
                // keeps its first position and takes the later value.
                val packageName = parcel.readString()!!
                val size = parcel.readInt()
                val map = LinkedHashMap<String, String>(size)
                for (i in 0 until size) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    map.put(key, value)
                }
                return NamedStringMap(packageName, map)
            }
            17.toByte() -> {
                val instance = IntSavedState(parcel)
                instance.value = parcel.readInt()
                return instance
            }
            18.toByte() -> {
                return ParcelImpl(parcel)
            }
            19.toByte() -> {
                // Kinds 19 to 21 each read a single primitive, a float, an int or a long, and wrap
                // it.
                val value = parcel.readFloat()
                return ParcelableFloatState(value)
            }
            20.toByte() -> {
                val value = parcel.readInt()
                return ParcelableIntState(value)
            }
            21.toByte() -> {
                val value = parcel.readLong()
                return ParcelableLongState(value)
            }
            22.toByte() -> {
                val instance = RemoteProcessHolder()
                // A null binder yields a null process. Otherwise, a local object registered under
                // that descriptor is used directly when it implements RemoteProcessInterface, and
                // any other binder is wrapped in a RemoteProcessProxy that holds it.
                val binder = parcel.readStrongBinder()
                instance.process = if (binder == null) {
                    null
                } else {
                    val existing = binder.queryLocalInterface("moe.shizuku.server.IRemoteProcess")
                    if (existing != null && existing is RemoteProcessInterface) {
                        existing
                    } else {
                        RemoteProcessProxy().apply {
                            remote = binder
                        }
                    }
                }
                return instance
            }
            23.toByte() -> {
                val instance = FullSpanRecord()
                instance.position = parcel.readInt()
                instance.gapDirection = parcel.readInt()
                instance.hasUnwantedGapAfter = parcel.readInt() == 1
                // The count sizes the following int array, and zero or a negative count leaves
                // gapPerSpan unset with no array read. Parcel.readIntArray reads its own length
                // prefix and throws if it differs from the array's size.
                val colorCount = parcel.readInt()
                if (colorCount > 0) {
                    instance.gapPerSpan = IntArray(colorCount)
                    parcel.readIntArray(instance.gapPerSpan!!)
                }
                return instance
            }
            else -> {
                // Every other kind uses this layout: anchor and visible anchor positions, two
                // count-prefixed int arrays, three flags where only 1 means true, and a list of
                // FullSpanRecord read with that class's loader.
                val instance = StaggeredScrollState()
                instance.anchorPosition = parcel.readInt()
                instance.visibleAnchorPosition = parcel.readInt()
                val leftShadowColorCount = parcel.readInt()
                // The count is stored even when it is zero or negative, while the array is
                // allocated only for a positive count.
                instance.spanOffsetsSize = leftShadowColorCount
                if (leftShadowColorCount > 0) {
                    instance.spanOffsets = IntArray(leftShadowColorCount)
                    parcel.readIntArray(instance.spanOffsets!!)
                }
                val rightShadowColorCount = parcel.readInt()
                instance.spanLookupSize = rightShadowColorCount
                if (rightShadowColorCount > 0) {
                    instance.spanLookup = IntArray(rightShadowColorCount)
                    parcel.readIntArray(instance.spanLookup!!)
                }
                instance.reverseLayout = parcel.readInt() == 1
                instance.anchorLayoutFromEnd = parcel.readInt() == 1
                instance.lastLayoutRtl = parcel.readInt() == 1
                instance.fullSpanRecords = parcel.readArrayList(FullSpanRecord::class.java.classLoader)
                return instance
            }
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        // Mirrors the kind mapping of createFromParcel, so each array's element type matches the
        // objects built. The cast to Array<Any?> succeeds at runtime because only the array class
        // is checked, and the element type is kept.
        when (kind) {
            0.toByte() -> return arrayOfNulls<IntentResult>(size) as Array<Any?>
            1.toByte() -> return arrayOfNulls<CheckedSavedState>(size) as Array<Any?>
            2.toByte() -> return arrayOfNulls<BackStackRecordSnapshot>(size) as Array<Any?>
            3.toByte() -> return arrayOfNulls<BackStackSnapshot>(size) as Array<Any?>
            4.toByte() -> return arrayOfNulls<BinderContainer>(size) as Array<Any?>
            5.toByte() -> return arrayOfNulls<SearchIconFilter>(size) as Array<Any?>
            6.toByte() -> return arrayOfNulls<IntHolder>(size) as Array<Any?>
            7.toByte() -> return arrayOfNulls<LaunchedFragmentRecord>(size) as Array<Any?>
            8.toByte() -> return arrayOfNulls<FragmentManagerSnapshot>(size) as Array<Any?>
            9.toByte() -> return arrayOfNulls<FragmentSnapshot>(size) as Array<Any?>
            10.toByte() -> return arrayOfNulls<IconDialogSettings>(size) as Array<Any?>
            11.toByte() -> return arrayOfNulls<IntentSenderRequestData>(size) as Array<Any?>
            12.toByte() -> return arrayOfNulls<PickerRequest>(size) as Array<Any?>
            13.toByte() -> return arrayOfNulls<PickerResult>(size) as Array<Any?>
            14.toByte() -> return arrayOfNulls<LinearScrollState>(size) as Array<Any?>
            15.toByte() -> return arrayOfNulls<OptionalIntSavedState>(size) as Array<Any?>
            16.toByte() -> return arrayOfNulls<NamedStringMap>(size) as Array<Any?>
            17.toByte() -> return arrayOfNulls<IntSavedState>(size) as Array<Any?>
            18.toByte() -> return arrayOfNulls<ParcelImpl>(size) as Array<Any?>
            19.toByte() -> return arrayOfNulls<ParcelableFloatState>(size) as Array<Any?>
            20.toByte() -> return arrayOfNulls<ParcelableIntState>(size) as Array<Any?>
            21.toByte() -> return arrayOfNulls<ParcelableLongState>(size) as Array<Any?>
            22.toByte() -> return arrayOfNulls<RemoteProcessHolder>(size) as Array<Any?>
            23.toByte() -> return arrayOfNulls<FullSpanRecord>(size) as Array<Any?>
            else -> return arrayOfNulls<StaggeredScrollState>(size) as Array<Any?>
        }
    }
}
