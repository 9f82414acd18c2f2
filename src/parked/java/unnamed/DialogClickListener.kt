/*
 * Runs one of four actions on a click, chosen by the `mode` byte given at construction: confirm,
 * clear the search, refresh the icons, or clear the selection. Each action goes through the dialog
 * view's builder and does nothing when that builder is null.
 */
package unnamed

import android.view.View

private const val DIALOG_SEARCH = 0
private const val DIALOG_CONFIRM = 1
private const val DIALOG_REFRESH = 2

class DialogClickListener(val view: IconDialogView, val mode: Byte): View.OnClickListener {
  override fun onClick(view: View) {
    // Any mode other than 0, 1 or 2 takes the selection-clearing branch. The clicked `view`
    // parameter shadows the field and is never read.
    when (mode.toInt()) {
      DIALOG_CONFIRM -> {
        this.view.builder?.confirm()
      }

      DIALOG_SEARCH -> {
        this.view.builder?.apply {
          search("")
          this.view?.apply {
            searchEdt.setText("")
            setSearchVisible(false)
          }
        }
      }

      DIALOG_REFRESH -> {
        this.view.builder?.apply {
          this.view?.apply {
            // A queued progress task is unscheduled and dropped before the refresh, so it cannot
            // run after loading has been switched off.
            val handler = progressHandler
            val task = progressTask
            if (task != null) {
              handler.removeCallbacks(task)
              progressTask = null
            }
            refreshIcons()
            setLoading(false, false)
          }
        }
      }

      else -> {
        // Deselect every selected icon and leave selection mode
        this.view.builder?.apply {
          selectedIds.forEach { iconId ->
            val index = indexOfIcon(iconId).takeIf { it != -1 } ?: return@forEach
            (icons[index] as IconListItem).selected = false
            this.view?.updateItem(index)
          }
          // The ids are cleared only after the loop has visited every one of them.
          selectedIds.clear()
          this.view?.setSelectionMode(false)
          this.view?.setSelectAllEnabled(false)
        }
      }
    }
  }
}
