/*
 * Adapts SheetContent to a (UiComposer, Int) callback, holding the sheet's state, dismiss handler
 * and style specs so each invocation renders SheetContent with the supplied composer.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1

class ChangedFlagsLambda(
  private val state: ContentState,
  private val onDismiss: Function1<Any?, Any?>,
  private val sheet: SheetSpec,
  private val palette: PaletteSpec,
  private val theme: ThemeSpec,
  private val flags: Int,
) : (UiComposer, Int) -> Unit {

  override fun invoke(composer: UiComposer, changed: Int): Unit {
    // Bit 0 is forced on before merging; for example, captured flags 6 become 7.
    val changedFlags: Int = mergeChangedFlags(flags or 1)
    SheetContent(
        state = state,
        onDismiss = onDismiss,
        sheet = sheet,
        palette = palette,
        theme = theme,
        composer = composer,
        changed = changedFlags,
    )
    return Unit
  }
}
