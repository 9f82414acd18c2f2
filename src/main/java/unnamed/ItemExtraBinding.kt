package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.activitymanager.R

/** The views of item_extra: an extra's key (title) and value (subtitle), and its remove button. */
class ItemExtraBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleView: TextView,
    @JvmField val subtitleView: TextView,
    @JvmField val actionButton: ImageButton,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemExtraBinding {
            // Not attached here, because RecyclerView adds the row itself. The parent only
            // supplies the layout params.
            val root = inflater.inflate(R.layout.item_extra, parent, false) as ConstraintLayout
            // requireViewById throws if an id is missing, so a layout without one fails here.
            return ItemExtraBinding(root, root.requireViewById(R.id.title), root.requireViewById(R.id.subtitle), root.requireViewById(R.id.remove))
        }
    }
}

/** A row of the extras list. */
class ItemViewHolder(@JvmField val binding: ItemExtraBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)
