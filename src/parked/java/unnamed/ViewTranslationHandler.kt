/*
 * Implements the platform translation callbacks for a Compose host view by walking every current
 * semantics node and calling that node's translation action. Each callback first sets the content
 * capture manager's translate status. It then scans the node map's metadata words and acts only on
 * full slots. Show and hide call the shown-setter on nodes whose showing flag has the opposite
 * value, while clear calls the clear action on any node that has the flag at all. All three return
 * true on every path.
 */
package unnamed

import android.view.View
import android.view.translation.ViewTranslationCallback

public object ViewTranslationHandler : ViewTranslationCallback {

    // android.view.translation.ViewTranslationCallback
    override fun onClearTranslation(view: View): Boolean {
        // The view must be a ComposeHostView, or the cast throws.
        val manager = (view as ComposeHostView).contentCaptureManager
        manager.translateStatus = TranslateStatus.SHOW_ORIGINAL
        val nodes = manager.currentSemanticsNodes()
        val values = nodes.values
        val metadata = nodes.metadata
        // lastIndex is the second-to-last metadata word, so an array shorter than 2 skips the walk
        // and still returns true.
        val lastIndex = metadata.size - 2
        // walk the full slots recorded in the metadata words
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // Any word that fails this mask test is skipped whole.
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // For example, with 3 metadata words lastIndex is 1. Word 0 then checks 8
                    // bytes and word 1 checks 7, because the shifted inverted difference is 0
                    // before lastIndex and 1 at it.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    var j = 0
                    while (j < count) {
                        // A byte below 128 marks a full slot, and its entry is values at index i
                        // times 8 plus j.
                        if ((slot and 0xffL) < 128L) {
                            val config = (values[(i shl 3) + j] as SemanticsNodeEntry).node.semanticsHolder.config
                            val showing = config.getOrNull(SemanticsKeys.showingTranslation)
                            // Any present showing value, true or false, qualifies the node for
                            // clearing; a missing action or a null function is skipped.
                            if (showing != null) {
                                val action = config.getOrNull(SemanticsActionKeys.clearTranslation) as AccessibilityAction?
                                if (action != null) {
                                    (action.action as Function0<*>?)?.invoke()
                                }
                            }
                        }
                        slot = slot shr 8
                        j += 1
                    }
                    // A short count means lastIndex was reached, so the scan ends here.
                    if (count != 8) {
                        return true
                    }
                }
                if (i == lastIndex) {
                    return true
                } else {
                    i += 1
                }
            }
        }
        return true
    }

    // android.view.translation.ViewTranslationCallback
    override fun onHideTranslation(view: View): Boolean {
        val manager = (view as ComposeHostView).contentCaptureManager
        manager.translateStatus = TranslateStatus.SHOW_ORIGINAL
        val nodes = manager.currentSemanticsNodes()
        val values = nodes.values
        val metadata = nodes.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    var j = 0
                    while (j < count) {
                        if ((slot and 0xffL) < 128L) {
                            val config = (values[(i shl 3) + j] as SemanticsNodeEntry).node.semanticsHolder.config
                            val showing = config.getOrNull(SemanticsKeys.showingTranslation)
                            // Only nodes currently showing a translation are switched back; an
                            // absent flag or false is left alone.
                            if (showing == true) {
                                // The shown-setter is called with false, and a missing action or
                                // null function is skipped.
                                val action = config.getOrNull(SemanticsActionKeys.setTranslationShown) as AccessibilityAction?
                                if (action != null) {
                                    (action.action as Function1<Boolean, *>?)?.invoke(false)
                                }
                            }
                        }
                        slot = slot shr 8
                        j += 1
                    }
                    if (count != 8) {
                        return true
                    }
                }
                if (i == lastIndex) {
                    return true
                } else {
                    i += 1
                }
            }
        }
        return true
    }


    // android.view.translation.ViewTranslationCallback
    override fun onShowTranslation(view: View): Boolean {
        val manager = (view as ComposeHostView).contentCaptureManager
        // The status becomes translated, and only nodes whose flag is false are switched to true;
        // nodes without the flag are untouched.
        manager.translateStatus = TranslateStatus.SHOW_TRANSLATED
        val nodes = manager.currentSemanticsNodes()
        val values = nodes.values
        val metadata = nodes.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    var j = 0
                    while (j < count) {
                        if ((slot and 0xffL) < 128L) {
                            val config = (values[(i shl 3) + j] as SemanticsNodeEntry).node.semanticsHolder.config
                            val showing = config.getOrNull(SemanticsKeys.showingTranslation)
                            if (showing == false) {
                                val action = config.getOrNull(SemanticsActionKeys.setTranslationShown) as AccessibilityAction?
                                if (action != null) {
                                    (action.action as Function1<Boolean, *>?)?.invoke(true)
                                }
                            }
                        }
                        slot = slot shr 8
                        j += 1
                    }
                    if (count != 8) {
                        return true
                    }
                }
                if (i == lastIndex) {
                    return true
                } else {
                    i += 1
                }
            }
        }
        return true
    }
}
