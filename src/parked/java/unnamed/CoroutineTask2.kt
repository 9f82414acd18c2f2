package unnamed

/**
 * Suspend block that either stores [isUserAction] through [FlagSetterLambda] (types 0 to 8)
 * or copies the selected text of a [TextFieldProcessor] to the clipboard.
 */
class CoroutineTask2(
    private val payload: Any,
    private val isUserAction: Boolean,
    private val type: Byte,
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        // The when has only an else branch, so every type runs the copy below.
        when (type) {
            else -> {
                // Clipboard copy operation logic
                val processor = payload as TextFieldProcessor
                // Stays null for a collapsed selection, which ends the block before the clipboard
                // is touched.
                var dataToPaste: StyledText? = null

                // 1. Get selected text from editing buffer
                if (!TextRange.isCollapsed(processor.currentValue().selection)) {
                    dataToPaste = TextFieldTextHelper.selectedText(processor.currentValue())

                    // The text is read before the collapse, because afterwards the selection is
                    // empty.
                    if (isUserAction) {
                        // Collapse the selection to its end
                        val end = TextRange.max(processor.currentValue().selection)
                        // The text is kept as it is; only the selection changes.
                        val newBuffer = TextFieldProcessor.createValue(
                            processor.currentValue().text, ViewBinder.range(end, end)
                        )
                        // The new value goes through onValueChange first, then the selection UI is
                        // cleared.
                        processor.onValueChange.invoke(newBuffer) // Update state via onValueChange
                        processor.setSelectionState(TextSelectionState.None)
                    }
                }

                // 2. Copy to clipboard manager if we have data
                if (dataToPaste == null) {
                    return
                }
                val clipboard = processor.clipboard
                // Without a clipboard the copy is skipped, but a user action has already collapsed
                // the selection.
                if (clipboard != null) {
                    (clipboard as PlatformClipboard).setEntry(
                        BitmapUtils.toClipEntry(dataToPaste)
                    )
                }
            }
        }
    }
}
