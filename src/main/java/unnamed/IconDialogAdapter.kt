/*
 * Backs a RecyclerView with a list of text rows held in data. submitItems replaces the list
 * contents and redraws everything, and getItemCount reports the list size. onCreateViewHolder
 * inflates one TextView row, and onBindViewHolder sets that row's text from the element at its
 * position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R

/** Mode 0 lists the icons and headers of an icon dialog, mode 1 a plain list of launch parameters. */
class IconDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  val viewType: Byte
  val data: Any

  /**
   * Starts with an empty list for submitItems to fill; data must stay an ArrayList because every
   * member casts it to one.
   */
  constructor() : super() {
    this.viewType = 1
    this.data = ArrayList<Any?>()
  }


  companion object {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun submitItems(adapter: IconDialogAdapter, list: ArrayList<*>) {
      val items = adapter.data as ArrayList<Any?>
      items.clear()
      if (list.isNotEmpty()) items.addAll(list)
      // Signals a full data change, so every visible row is rebound.
      adapter.notifyDataSetChanged()
    }
  }

  override fun getItemCount(): Int {
    return (data as ArrayList<*>).size
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as LaunchParamViewHolder).textView.text = (data as ArrayList<CharSequence>)[position]
  }

  override fun onCreateViewHolder(group: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
    val view: TextView = LayoutInflater.from(group.context)
        .inflate(
            R.layout.item_launch_param,
            group,
            false) as TextView

    val holder = LaunchParamViewHolder(view)
    holder.textView = view
    return holder
  }
}

/** A launch parameter's row: one TextView. */
class LaunchParamViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
  lateinit var textView: TextView
}
