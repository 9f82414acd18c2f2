/*
 * Combines an abstract enabled-state contract with static helpers: serial-descriptor factories
 * that reject blank names, two Compose chip functions in lowered form, and helpers that pack a
 * text range into one Long and clamp it. Each chip function first builds bit masks that record
 * which arguments changed, using the composer's comparisons. It skips the body when nothing
 * changed. Otherwise it picks shape, colors, scale, border and elevation from the enabled, hover
 * and press state (and selection) and passes them to ChipLayout.chipSurface, then registers a
 * restart block that re-runs it with the same arguments. coerceTextRange depends on textRange's
 * layout: start in the high 32 bits, end in the low 32.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Subclasses supply the enabled flag; onVisibilityChanged and reset are optional hooks that do
 * nothing by default.
 */
abstract class ViewBinder {
    abstract fun isEnabledState(): Boolean

    abstract fun setEnabledState(enabled: Boolean)

    open fun onVisibilityChanged(visible: Boolean) {
    }

    open fun reset() {
    }

    companion object {
        /**
         * Builds a WrappedDescriptor from serialName and original after three checks: the name
         * must not be blank, it must differ from original's name, and for an original of primitive
         * kind it is also passed to PrimitiveNames.checkNotPrimitive.
         */
        @JvmStatic
        fun wrappedDescriptor(serialName: String, original: TypeDescriptor): WrappedDescriptor? {
            if (!serialName.isBlank()) {
                // Reusing the original's name throws IllegalArgumentException, with both names in
                // the message.
                if (serialName == original.serialName()) {
                    val message = "The name of the wrapped descriptor (" + serialName +
                        ") cannot be the same as the name of the original descriptor (" + original.serialName() + ")"
                    throw IllegalArgumentException(message)
                }
                if (original.kind is PrimitiveTypeKind) {
                    PrimitiveNames.checkNotPrimitive(serialName)
                }
                return WrappedDescriptor(serialName, original)
            }
            // isBlank is true for empty and whitespace-only names, so both end here.
            Failures.illegalArgument("Blank serial names are prohibited")
            return null
        }

        /**
         * A chip composable in lowered form. changed and changed1 hold one small bit field per
         * parameter that the caller may already know about. defaults marks parameters that take
         * default values; only bit 8, for enabled, is read. The composer fills in any unknown
         * fields by comparison before deciding whether to run the body.
         */
        @JvmStatic
        fun chip(
            onClick: () -> Unit,
            modifier: UiModifier,
            enabled: Boolean,
            shapes: ChipShapes,
            colors: ChipColors,
            scales: ChipScales,
            borders: ChipBorders,
            elevations: ChipElevations,
            interactionSource: MutableInteractions?,
            content: ComposableContent,
            composer: ComposeContext,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            var isEnabled = enabled
            composer.startRestartGroup(-760788112)
            // A field of zero means unknown, so the composer compares the value and sets 4 if it
            // changed or 2 if it did not. For example, a new onClick instance turns field 0x6 into
            // 4. Later fields follow the same rule, with both values shifted three bits per field
            // (32/16, 256/128, and so on).
            var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // This slot is compared with a constant null, so its result depends on no
                // argument.
                dirty = dirty or (if (composer.changedInstance(null)) 256 else 128)
            }
            val enabledDefault = defaults and 8
            // A defaulted enabled sets its field in full (0xc00), which includes the unchanged bit
            // 1024.
            if (enabledDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedBoolean(isEnabled)) 2048 else 1024)
            }
            // The 0x6000 field is always set in full, so it never asks for the body by itself.
            var dirtyAll = dirty or 0x6000
            if ((changed and 0x30000) == 0) {
                dirtyAll = dirtyAll or (if (composer.changed(shapes)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirtyAll = dirtyAll or (if (composer.changed(colors)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirtyAll = dirtyAll or (if (composer.changed(scales)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirtyAll = dirtyAll or (if (composer.changed(borders)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirtyAll = dirtyAll or (if (composer.changed(elevations)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.changed(interactionSource)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.changedInstance(content)) 32 else 16)
            }
            // Worked numbers: 306783378 is the sum of the ten unchanged values
            // 2+16+128+1024+8192+65536+524288+4194304+33554432+268435456, and 0x12492493 keeps bit
            // 0 plus exactly those bits. So the body is asked for unless bit 0 is clear, every
            // dirtyAll field reports unchanged, and both dirty1 fields do too (2+16 = 18 under
            // mask 0x13).
            if (composer.shouldExecute(dirtyAll and 1, (0x12492493 and dirtyAll) != 306783378 || (dirty1 and 0x13) != 18)) {
                composer.startDefaults()
                // When bit 0 of changed is set and defaults are still valid, the default block is
                // skipped and enabled keeps the value passed in. Otherwise a defaulted enabled
                // becomes true.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                } else if (enabledDefault != 0) {
                    isEnabled = true
                }
                composer.endDefaults()
                val source: MutableInteractions
                // With no interactionSource, one MutableInteractions is remembered in the slot
                // table and reused on later recompositions; ComposeMarkers.empty means nothing has
                // been stored yet. The two branches use different group keys, so their slots stay
                // apart when the argument switches between null and non-null.
                if (interactionSource == null) {
                    composer.startReplaceGroup(-95518069)
                    var remembered = composer.rememberedValue()
                    if (remembered == ComposeMarkers.empty) {
                        remembered = MutableInteractions()
                        composer.updateRememberedValue(remembered)
                    }
                    source = remembered as MutableInteractions
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(-972913204)
                    composer.endGroup(false)
                    source = interactionSource
                }
                val hoveredState = ComposeUtils.observeHovered(source, composer)
                val pressedState = InteractionStates.observePressed(source, composer)
                // onClick is wired into the pointer input through ClickHandler, with no long-click
                // action, and also into the click semantics.
                val clickHandler = ClickHandler(isEnabled, source, null, onClick)
                val clickable = ModifierExtensions.withInteractions(modifier.then(PointerInputElement(clickHandler)), true, source)
                val semantics = ClickSemantics(isEnabled, onClick)
                val chipModifier = clickable.then(SemanticsElement(semantics, true))
                val hovered0 = hoveredState.value as Boolean
                // Press outranks hover, and both count only while enabled, except that a disabled
                // chip has its own hovered shape. Example: enabled, pressed and hovered gives
                // shapes.pressed; disabled and hovered gives shapes.disabledHovered.
                val shape = when {
                    (pressedState.value as Boolean) && isEnabled -> shapes.pressed
                    hovered0 && isEnabled -> shapes.hovered
                    hovered0 && !isEnabled -> shapes.disabledHovered
                    isEnabled -> shapes.normal
                    else -> shapes.disabled
                }
                val hovered1 = hoveredState.value as Boolean
                // Unlike shape and border, colors have no disabled-hovered case, so a disabled
                // chip always uses the disabled colors.
                val containerColor = when {
                    (pressedState.value as Boolean) && isEnabled -> colors.pressedContainerColor
                    hovered1 && isEnabled -> colors.hoveredContainerColor
                    isEnabled -> colors.containerColor
                    else -> colors.disabledContainerColor
                }
                val hovered2 = hoveredState.value as Boolean
                val contentColor = when {
                    (pressedState.value as Boolean) && isEnabled -> colors.pressedContentColor
                    hovered2 && isEnabled -> colors.hoveredContentColor
                    isEnabled -> colors.contentColor
                    else -> colors.disabledContentColor
                }
                val hovered3 = hoveredState.value as Boolean
                // Scale grows only while the chip is enabled, hovered and not pressed. Pressing it
                // or disabling it leaves the scale at 1.0.
                val scale = if ((!(pressedState.value as Boolean) || !isEnabled) && hovered3 && isEnabled) scales.hoveredScale else 1.0f
                val hovered4 = hoveredState.value as Boolean
                val border = when {
                    (pressedState.value as Boolean) && isEnabled -> borders.pressed
                    hovered4 && isEnabled -> borders.hovered
                    hovered4 && !isEnabled -> borders.disabledHovered
                    isEnabled -> borders.normal
                    else -> borders.disabled
                }
                val hovered5 = hoveredState.value as Boolean
                val pressed5 = pressedState.value as Boolean
                // Disabled is tested first, so a disabled chip gets NoneValues.NONE even when
                // hovered or pressed.
                val elevation = when {
                    !isEnabled -> NoneValues.NONE
                    pressed5 -> elevations.pressed
                    hovered5 -> elevations.hovered
                    else -> elevations.normal
                }
                // The last two arguments repack parts of the masks. Bits 0x1c00 of dirtyAll, which
                // hold the enabled field, move down three bits to 0x380. 0x30 is or-ed in as a
                // fixed value, and dirty1's content bits 0x70 pass through unchanged.
                ChipLayout.chipSurface(
                    chipModifier, false, isEnabled, shape, containerColor, contentColor, scale, border, elevation,
                    source, content, composer,
                    ((dirtyAll shr 3) and 0x380) or 0x30 or ((dirtyAll shl 15) and 0x70000000),
                    dirty1 and 0x70
                )
            } else {
                // Nothing changed and skipping was allowed, so the previous output stays in place.
                composer.skipToGroupEnd()
            }
            // A non-null scope gets a ChipRestart that holds the same arguments and change masks,
            // so this group can recompose on its own. isEnabled is stored as resolved, after any
            // default was applied.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ChipRestart(
                    onClick, modifier, isEnabled, shapes, colors, scales, borders, elevations, interactionSource,
                    content, changed, changed1, defaults
                )
            }
        }

        /**
         * The selectable version of chip, using the same mask scheme with ten fields in dirty and
         * three in dirty1 (elevations, a constant null, content), plus a long-click action. It has
         * no interactionSource parameter and applies no default to enabled.
         */
        @JvmStatic
        fun selectableChip(
            selected: Boolean,
            onClick: () -> Unit,
            modifier: UiModifier,
            enabled: Boolean,
            onLongClick: () -> Unit,
            shapes: SelectableChipShapes,
            colors: SelectableChipColors,
            scales: SelectableChipScales,
            borders: SelectableChipBorders,
            elevations: SelectableChipElevations,
            content: ComposableContent,
            composer: ComposeContext,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(-1686649872)
            var dirty = if ((changed and 6) == 0) (if (composer.changedBoolean(selected)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedBoolean(enabled)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onLongClick)) 16384 else 8192)
            }
            // Defaults bit 0x20 sets this field in full. Otherwise the field is compared with the
            // constant 0.0f rather than with any argument.
            if ((defaults and 0x20) != 0) {
                dirty = dirty or 0x30000
            } else if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedFloat(0.0f)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(shapes)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(colors)) 8388608 else 4194304)
            }
            if ((0x6000000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(scales)) 67108864 else 33554432)
            }
            if ((0x30000000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(borders)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) (if (composer.changed(elevations)) 4 else 2) or changed1 else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.changed(null)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (composer.changedInstance(content)) 256 else 128)
            }
            // Here the unchanged sum is the same 306783378 over dirty's ten fields, and dirty1
            // must read 2+16+128 = 146 under mask 0x93 for its three fields.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x93) != 146)) {
                composer.startDefaults()
                // Unlike chip, nothing follows this check, so enabled is always used as passed.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                }
                composer.endDefaults()
                // The interaction source is always a remembered one, created the first time this
                // slot is empty.
                composer.startReplaceGroup(-163190677)
                var remembered = composer.rememberedValue()
                if (remembered == ComposeMarkers.empty) {
                    remembered = MutableInteractions()
                    composer.updateRememberedValue(remembered)
                }
                val source = remembered as MutableInteractions
                composer.endGroup(false)
                val hoveredState = ComposeUtils.observeHovered(source, composer)
                val pressedState = InteractionStates.observePressed(source, composer)
                // The long click is wired into both the pointer handler and the semantics, and the
                // semantics also receive selected.
                val clickHandler = ClickHandler(enabled, source, onLongClick, onClick)
                val clickable = ModifierExtensions.withInteractions(modifier.then(PointerInputElement(clickHandler)), true, source)
                val semantics = SelectableSemantics(selected, enabled, onClick, onLongClick)
                val chipModifier = clickable.then(SemanticsElement(semantics, true))
                val hovered0 = hoveredState.value as Boolean
                val pressed0 = pressedState.value as Boolean
                // The order is enabled before disabled, then selected before unselected, then
                // pressed before hovered; disabled states ignore press. Example: enabled,
                // unselected, pressed and hovered gives shapes.pressed.
                val shape = when {
                    enabled && selected && pressed0 -> shapes.selectedPressed
                    enabled && selected && hovered0 -> shapes.selectedHovered
                    enabled && selected -> shapes.selected
                    enabled && pressed0 -> shapes.pressed
                    enabled && hovered0 -> shapes.hovered
                    enabled -> shapes.normal
                    !enabled && selected && hovered0 -> shapes.disabledSelectedHovered
                    !enabled && selected -> shapes.disabledSelected
                    !enabled && hovered0 -> shapes.disabledHovered
                    else -> shapes.disabled
                }
                val hovered2 = hoveredState.value as Boolean
                val pressed3 = pressedState.value as Boolean
                // Colors fold every disabled case into one disabled color, whatever the selection
                // or hover.
                val containerColor = when {
                    enabled && selected && pressed3 -> colors.selectedPressedContainerColor
                    enabled && selected && hovered2 -> colors.selectedHoveredContainerColor
                    enabled && selected -> colors.selectedContainerColor
                    enabled && pressed3 -> colors.pressedContainerColor
                    enabled && hovered2 -> colors.hoveredContainerColor
                    enabled -> colors.containerColor
                    else -> colors.disabledContainerColor
                }
                val hovered4 = hoveredState.value as Boolean
                val pressed5 = pressedState.value as Boolean
                val contentColor = when {
                    enabled && selected && pressed5 -> colors.selectedPressedContentColor
                    enabled && selected && hovered4 -> colors.selectedHoveredContentColor
                    enabled && selected -> colors.selectedContentColor
                    enabled && pressed5 -> colors.pressedContentColor
                    enabled && hovered4 -> colors.hoveredContentColor
                    enabled -> colors.contentColor
                    else -> colors.disabledContentColor
                }
                val hovered6 = hoveredState.value as Boolean
                val pressed7 = pressedState.value as Boolean
                // Trace: enabled, selected and pressed keeps 1.0. Enabled and selected while
                // hovered but not pressed gives selectedHoveredScale. Enabled, unselected, not
                // pressed and hovered gives hoveredScale. Any disabled state keeps 1.0.
                var scale = 1.0f
                if (!enabled || !selected || !pressed7) {
                    if (enabled && selected && hovered6) {
                        scale = scales.selectedHoveredScale
                    } else if ((!enabled || !selected) && (!enabled || !pressed7) && enabled && hovered6) {
                        scale = scales.hoveredScale
                    }
                }
                val hovered8 = hoveredState.value as Boolean
                val pressed9 = pressedState.value as Boolean
                // Borders follow the same ten-way order as shape.
                val border = when {
                    enabled && selected && pressed9 -> borders.selectedPressed
                    enabled && selected && hovered8 -> borders.selectedHovered
                    enabled && selected -> borders.selected
                    enabled && pressed9 -> borders.pressed
                    enabled && hovered8 -> borders.hovered
                    enabled -> borders.normal
                    !enabled && selected && hovered8 -> borders.disabledSelectedHovered
                    !enabled && selected -> borders.disabledSelected
                    !enabled && hovered8 -> borders.disabledHovered
                    else -> borders.disabled
                }
                val hovered10 = hoveredState.value as Boolean
                val pressed11 = pressedState.value as Boolean
                // Only enabled states get an elevation; every disabled state, selected or not,
                // falls through to NoneValues.NONE.
                val elevation = when {
                    enabled && selected && pressed11 -> elevations.selectedPressed
                    enabled && selected && hovered10 -> elevations.selectedHovered
                    enabled && selected -> elevations.selected
                    enabled && pressed11 -> elevations.pressed
                    enabled && hovered10 -> elevations.hovered
                    enabled -> elevations.normal
                    else -> NoneValues.NONE
                }
                // The repacking moves selected's bits 0xe up to 0x70, enabled's 0x1c00 down to
                // 0x380, and the 0.0f slot's 0x70000 up to 0x70000000. dirty1's content bits 0x380
                // move down to 0x70.
                ChipLayout.chipSurface(
                    chipModifier, selected, enabled, shape, containerColor, contentColor, scale, border, elevation,
                    source, content, composer,
                    ((dirty shl 3) and 0x70) or ((dirty shr 3) and 0x380) or ((dirty shl 12) and 0x70000000),
                    (dirty1 shr 3) and 0x70
                )
            } else {
                composer.skipToGroupEnd()
            }
            // A non-null scope stores a SelectableChipRestart with every argument and mask, so
            // this group can recompose on its own.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = SelectableChipRestart(
                    selected, onClick, modifier, enabled, onLongClick, shapes, colors, scales, borders, elevations,
                    content, changed, changed1, defaults
                )
            }
        }

        // Packs start into the high 32 bits and end into the low 32 bits
        @JvmStatic
        fun textRange(start: Int, end: Int): Long {
            // Zero is allowed for both ends; only negative values are reported to
            // ArgumentChecks.fail, with both values in the message.
            if (start < 0 || end < 0) {
                ArgumentChecks.fail("start and end cannot be negative. [start: " + start + ", end: " + end + "]")
            }
            // Example: start 2 and end 5 pack to 0x0000000200000005. Masking end to its low 32
            // bits keeps any sign extension out of start's half.
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        /**
         * Builds a class-kind DescriptorImpl for a non-blank name. The element count is read from
         * a fresh ClassDescriptorBuilder that no action fills, while the elements array is copied
         * into a list.
         */
        @JvmStatic
        fun classDescriptor(serialName: String, elements: Array<TypeDescriptor>): DescriptorImpl? {
            if (!serialName.isBlank()) {
                val builder = ClassDescriptorBuilder(serialName)
                return DescriptorImpl(serialName, StructureKinds.classKind, builder.elementNames.size, elements.toList(), builder)
            }
            Failures.illegalArgument("Blank serial names are prohibited")
            return null
        }

        /**
         * Works like classDescriptor for any kind other than StructureKinds.classKind, which is
         * refused with a pointer to buildClassSerialDescriptor. builderAction runs before
         * DescriptorImpl is built, so the element count is builder.elementNames after the action
         * has run.
         */
        @JvmStatic
        fun descriptor(
            serialName: String,
            kind: DescriptorKind,
            elements: Array<TypeDescriptor>,
            builderAction: (ClassDescriptorBuilder) -> Unit
        ): DescriptorImpl? {
            if (!serialName.isBlank()) {
                if (kind != StructureKinds.classKind) {
                    val builder = ClassDescriptorBuilder(serialName)
                    builderAction(builder)
                    return DescriptorImpl(serialName, kind, builder.elementNames.size, elements.toList(), builder)
                }
                Failures.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                return null
            }
            // The blank check is the outer test, so a blank name with classKind reports the blank
            // name, not the kind.
            Failures.illegalArgument("Blank serial names are prohibited")
            return null
        }

        // Clamps both ends of a packed range into [0, length]
        @JvmStatic
        fun coerceTextRange(length: Int, range: Long): Long {
            // start is the high half read back as an Int; a negative value is raised to 0 and
            // anything above length is lowered to length.
            val start = (range shr 32).toInt()
            var end = 0
            var coercedStart = if (start < 0) 0 else start
            if (coercedStart > length) {
                coercedStart = length
            }
            // The low half is read back as an Int, so an end with bit 31 set comes back negative
            // and is left at 0.
            val rawEnd = (0xffffffffL and range).toInt()
            if (rawEnd >= 0) {
                end = rawEnd
            }
            var coercedEnd = length
            if (end <= coercedEnd) {
                coercedEnd = end
            }
            // If neither end moved, the original Long is returned as it is. Example with length 5:
            // (1, 3) comes back unchanged, (2, 9) becomes textRange(2, 5), and a start of -1 with
            // end 3 becomes textRange(0, 3).
            if (coercedStart == start && coercedEnd == rawEnd) {
                return range
            }
            return textRange(coercedStart, coercedEnd)
        }

    }
}
