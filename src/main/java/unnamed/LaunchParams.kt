package unnamed

import android.os.Parcel
import android.os.Parcelable

/** What the intent builder edits: the intent's parts, its extras (items), and whether root starts it. */
data class LaunchParams(
    @JvmField val packageName: String = "",
    @JvmField val className: String = "",
    @JvmField val action: String = "",
    @JvmField val data: String = "",
    @JvmField val mimeType: String = "",
    @JvmField val categories: ArrayList<String> = ArrayList(),
    @JvmField val flags: ArrayList<String> = ArrayList(),
    @JvmField val items: ArrayList<LaunchItem> = ArrayList(),
    @JvmField val useRoot: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The five strings go as one list and are read back by index 0 to 4, in this order.
        parcel.writeStringList(listOf(packageName, className, action, data, mimeType))
        parcel.writeStringList(categories)
        // this.flags is needed here because the flags parameter shadows the property.
        parcel.writeStringList(this.flags)
        parcel.writeTypedList(items)
        // useRoot is written as 1 or 0. Reading it back compares the value with 1.
        parcel.writeInt(if (useRoot) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LaunchParams> {
        override fun createFromParcel(parcel: Parcel): LaunchParams {
            // The reads follow the write order exactly. Changing one side alone shifts every field
            // after it.
            val parts = parcel.createStringArrayList()!!
            return LaunchParams(
                parts[0], parts[1], parts[2], parts[3], parts[4],
                parcel.createStringArrayList()!!, parcel.createStringArrayList()!!,
                parcel.createTypedArrayList(LaunchItem.CREATOR)!!, parcel.readInt() == 1,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<LaunchParams>(size)
    }
}

/** One extra: its key, its value as typed, the value's type (0 String ... 5 boolean), and whether it is a comma-separated list. */
data class LaunchItem(
    @JvmField val key: String,
    @JvmField val value: String,
    @JvmField val valueType: Int,
    @JvmField val isList: Boolean,
) : Parcelable {
    /** An intent URI carries no arrays: a list extra is left out of it. */
    val needsWarning get() = isList

    override fun describeContents() = 0

    /**
     * The fields are written in this order, and createFromParcel reads them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeInt(valueType)
        parcel.writeInt(if (isList) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LaunchItem> {
        /**
         * key and value are always written non-null, so these readString calls are not null.
         */
        override fun createFromParcel(parcel: Parcel) =
            LaunchItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<LaunchItem>(size)
    }
}
