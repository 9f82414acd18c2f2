package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.activitymanager.R

/** Mode 0 lists the icons and headers of an icon dialog, mode 1 a plain list of launch parameters. */
class IconDialogAdapter : RecyclerAdapter {
  /**
   * Set once by the constructor: 0 for the dialog list backed by an IconDialogFragment, 1 for the
   * launch parameter list backed by an ArrayList.
   */
  val viewType: Byte
  val data: Any

  constructor(dialog: IconDialogFragment) : super() {
    this.viewType = 0
    this.data = dialog
    // Only the dialog list has stable ids; getItemId takes each one from its IconListItem.
    enableStableIds()
  }

  companion object {

    return if (viewType.toInt() == 0) {
      val listState = (data as IconDialogFragment).listState
      // No list state yet means an empty list.
      if (listState != null) (listState.items as ArrayList<*>).size else 0
  }

  override fun getItemId(position: Int): Long {
    return if (viewType.toInt() == 0) {
      val listState = (data as IconDialogFragment).listState
      if (listState != null) ((listState.items as ArrayList<*>)[position] as IconListItem).id else 0L
    } else super.getItemId(position)
  }

  override fun getItemViewType(position: Int): Int {
    return if (viewType.toInt() == 0) {
      val listState = (data as IconDialogFragment).listState
      // IconItem rows use view type 0; every other row is bound as a header.
      if (listState != null) if ((listState.items as ArrayList<*>)[position] is IconItem) 0 else 1 else 0
    } else super.getItemViewType(position)
  }

    if (viewType.toInt() == 0) {
      val dialog = data as IconDialogFragment
      if (holder is IconViewHolder) {
        val listState = dialog.listState
        if (listState != null) {
          val item = (listState.items as ArrayList<*>)[position] as IconItem
          val icon = item.icon
          val checked = item.isChecked
          // A missing icon falls back to the dialog's placeholder, drawn at 0.3 alpha below;
          // mutate keeps this view's changes off drawables sharing its state.
          val drawable = icon.copyDrawable() ?: (holder.adapter.data as IconDialogFragment).unavailableIconDrawable
          val mutableDrawable = drawable.mutate()
          val iconView = holder.iconView
          iconView.setImageDrawable(mutableDrawable)
          iconView.setChecked(checked)
          iconView.setAlpha(
              if (icon.copyDrawable() != null) 1f else 0.3f)
        }
      } else if (holder is HeaderViewHolder) {
        val listState = dialog.listState
        if (listState != null) {
          val item = (listState.items as ArrayList<*>)[position] as HeaderItem
          val info = item.info
          val titleView = holder.titleView
          val context: Context = (holder.adapter.data as IconDialogFragment).requireContext()
          val textRes = info.textRes
          // A textRes of 0 means no string resource, so the literal text is shown.
          val text: String? =
            if (textRes == 0) info.text else context.getString(textRes)
          titleView.text = text
        }
      }
    // Dialog mode always returns from this when; only launch parameter mode reaches the TextView
    // below.
    if (viewType.toInt() == 0) {
      val inflater = LayoutInflater.from(group.context)
      return when (itemViewType) {
        0 -> {
          val view = inflater.inflate(R.layout.icd_item_icon, group, false)
          IconViewHolder(this, view)
        }
        1 -> {
          val view = inflater.inflate(R.layout.icd_item_header, group, false)
          HeaderViewHolder(this, view)
        }
        2 -> {
          val view =
            inflater.inflate(R.layout.icd_item_sticky_header, group, false)
          HeaderViewHolder(this, view)
        }
        else -> {
          // If illegalState returns, null is handed back for the unknown type.
          Failures.illegalState("Unknown view type.")
          null
        }
      }
    }

  }
}
