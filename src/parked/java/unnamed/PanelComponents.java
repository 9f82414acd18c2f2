/*
 * Composable panel functions: PanelWithDefaults fills in a default modifier and colors and calls
 * PanelContainer, which emits a scrolling column with a shadow and background, and TextItem emits
 * one clickable row with an optional icon and text. All three follow the same composer protocol.
 * Each starts a restart group and folds per-parameter change bits into a mask, then runs the body
 * only when shouldExecute allows it, otherwise skipping to the group end. Each then gives the
 * returned scope an update block holding its arguments, so the scope can call the function again.
 * Every node is emitted by startReusableNode, createNode or useNode, the NodeUpdater setters, then
 * endGroup(true).
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

public abstract class PanelComponents {
    /**
     * Colors used by PanelWithDefaults when bit 1 of its defaults mask is set.
     */
    public static final PanelColors defaultColors;

    static {
        InheritMode inherit = InheritMode.Inherit;
        StyleValue style = StyleDefaults.DEFAULT;
        InheritMode inherit2 = InheritMode.Inherit;
        InheritMode inherit3 = InheritMode.Inherit;
        long content;
        // content is assigned inline, so the content color is read once and reused for two slots
        // and for both 0.38-alpha copies.
        defaultColors = new PanelColors(
            ColorUtils.SURFACE,
            content = ColorUtils.CONTENT,
            content,
            ColorUtils.withAlpha(0.38f, content),
            ColorUtils.withAlpha(0.38f, content)
        );
    }

    public static final void PanelContainer(PanelColors colors, UiModifier modifier, ContentLambda content, UiComposer composer, int i) {
        UiModifier original = modifier;
        composer.startRestartGroup(-527864079);
        int i2;
        // Each parameter owns a slot of bits in the mask: colors 2 or 4, modifier 16 or 32,
        // content 128 or 256. When the caller leaves a slot zero, the composer is asked, and the
        // higher value is set if the parameter changed; a nonzero slot from the caller is kept as
        // given.
        if ((i & 6) == 0) {
            i2 = (composer.changed(colors) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changed(modifier) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changedInstance(content) ? 256 : 128;
        }
        // 146 is 2+16+128, the pattern in which all three parameters are unchanged, and 147 adds
        // bit 0. A change breaks the pattern: with colors changed, its slot holds 4 instead of 2,
        // so i2 & 147 is 144, not 146.
        if (composer.shouldExecute(i2 & 1, (i2 & 147) != 146)) {
            VerticalAlignment shapes = PanelTokens.itemAlignment;
            CornerShape corner = CornerShapes.rounded(4.0f);
            boolean z;
            // Because 3.0 compares above 0.0, z is true and the modifier gets a ShadowElement with
            // 4.0 rounded corners before the background; the unmodified modifier is used only when
            // that comparison is not positive.
            if (Dimensions.compare(3.0f, 0.0f) > 0) {
                z = true;
            } else {
                z = false;
            }
            long tint = ShadowColors.DEFAULT;
            UiModifier e = Backgrounds.background(Dimensions.compare(3.0f, 0.0f) <= 0 && !z ? original : modifier.then(new ShadowElement(corner, z, tint, tint)), colors.containerColor, Shapes.RECTANGLE);
            IntrinsicMode widthMode = IntrinsicMode.Min;
            IntrinsicMode widthMode2 = IntrinsicMode.Min;
            UiModifier e2 = Paddings.symmetricPadding(e.then(new IntrinsicWidthElement()), 0.0f, PanelTokens.menuPadding, 1);
            Object[] inputs = new Object[0];
            boolean d = composer.changedInt(0);
            Object L = composer.rememberedValue();
            // The scroll state's init function is created on first composition, when the slot
            // holds ComposerConstants.EMPTY, or when changedInt(0) reports a change; otherwise the
            // remembered one is reused.
            if (d || L == ComposerConstants.EMPTY) {
                L = new SerializerFactory((byte) 19);
                composer.updateRememberedValue(L);
            }
            Function0 init = (Function0) L;
            UiModifier e3 = UiUtils.verticalScroll(e2, (ScrollPosition) StoreUtils.rememberSaved(inputs, ScrollPosition.SAVER, init, composer, 0));
            int i4 = (i2 << 3) & 7168;
            ColumnPolicy a = ColumnLayouts.policy(Arrangements.TOP, composer, 0);
            long keyHash = composer.compoundKeyHash;
            // XOR folds the 64-bit key hash into an int: 0x0000000100000002 gives 3.
            int hashCode = (int) (keyHash ^ (keyHash >>> 32));
            LocalValues reference = composer.currentLocalMap();
            UiModifier c = DefaultContent.materialize(composer, e3);
            UiNodes.COMPANION.getClass();
            composer.startReusableNode();
            // A node is created only while the composer is inserting; otherwise the existing node
            // is reused and the setters below update it.
            if (composer.inserting) {
                composer.createNode(NodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, a, ApplicationContainer.SET_POLICY);
            NodeUpdater.set(composer, reference, ApplicationContainer.SET_LOCALS);
            NodeUpdater.set(composer, hashCode, ApplicationContainer.SET_KEY_HASH);
            NodeUpdater.commit(composer);
            NodeUpdater.set(composer, c, ApplicationContainer.SET_MODIFIER);
            Integer flags = (i4 >> 6) & 112 | 6;
            content.invoke(ColumnContentScope.INSTANCE, composer, flags);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeRecord s = composer.endRestartGroup();
        if (s != null) {
            // The update block receives the caller's original mask i, not the filled-in i2.
            s.updateBlock = new ScopeUpdate(colors, modifier, content, i, (byte) 4);
        }
    }

    public static final void PanelWithDefaults(UiModifier modifier, PanelColors colors, Function1 content, UiComposer composer, int i, int i2) {
        composer.startRestartGroup(-625529233);
        // Bit 0 of i2 means modifier was omitted and bit 1 means colors was omitted. An omitted
        // parameter's slot is set straight to 6 or 48 without asking the composer, and the default
        // replaces it only inside the executed body.
        int modifierDefault = i2 & 1;
        int i3;
        if (modifierDefault != 0) {
            i3 = i | 6;
        } else {
            i3 = (composer.changed(modifier) ? 4 : 2) | i;
        }
        int colorsDefault = i2 & 2;
        int i4 = (colorsDefault != 0 ? i3 | 48 : i3 | (composer.changed(colors) ? 32 : 16)) | (composer.changedInstance(content) ? 256 : 128);
        if (composer.shouldExecute(i4 & 1, (i4 & 147) != 146)) {
            if (modifierDefault != 0) {
                modifier = ModifierRoot.EMPTY;
            }
            if (colorsDefault != 0) {
                colors = defaultColors;
            }
            // Repacks the mask in PanelContainer's parameter order. Modifier bits move up 3 and
            // colors bits move down 3, and 384 fills content's slot so PanelContainer does not ask
            // the composer about it. Example: modifier changed (4) and colors unchanged (16) give
            // 32|2|384 = 418.
            PanelContainer(colors, modifier, ThreadSafety.rememberLambda(-250345048, new PanelContentLambda(content, colors, (byte) 0), composer), composer, ((i4 << 3) & 112) | ((i4 >> 3) & 14 | 384));
        } else {
            composer.skipToGroupEnd();
        }
        // Read after the body, so when defaults were filled in, the restart block receives those
        // defaults together with the original i and i2.
        UiModifier usedModifier = modifier;
        PanelColors usedColors = colors;
        ScopeRecord s = composer.endRestartGroup();
        if (s != null) {
            s.updateBlock = new PanelDefaultsRestart(usedModifier, usedColors, content, i, i2);
        }
    }

    public static final void TextItem(String text, boolean enabled, PanelColors colors, UiModifier modifier, Function3 function3, Function0 onClick, UiComposer composer, int i) {
        composer.startRestartGroup(-2001167027);
        int i2;
        // Six parameters, six slots: text 2 or 4, enabled 16 or 32, colors 128 or 256, modifier
        // 1024 or 2048, function3 8192 or 16384, onClick 65536 or 131072.
        if ((i & 6) == 0) {
            i2 = (composer.changed(text) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changedBoolean(enabled) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changed(colors) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= composer.changed(modifier) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i2 |= composer.changedInstance(function3) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i2 |= composer.changedInstance(onClick) ? 131072 : 65536;
        }
        // 74898 is 2+16+128+1024+8192+65536, the pattern in which all six parameters are
        // unchanged; 74899 adds bit 0.
        if (composer.shouldExecute(i2 & 1, (74899 & i2) != 74898)) {
            VerticalAlignment shapes = PanelTokens.itemAlignment;
            float backgroundRadius = PanelTokens.itemPadding;
            SpacedArrangement border = new SpacedArrangement(backgroundRadius, new AlignmentFunction((byte) 1));
            // The click handler is rebuilt on first composition, or when the enabled slot (mask
            // 112) equals 32 or the onClick slot (mask 458752) equals 131072, meaning one of them
            // changed.
            int changedFlags = ((i2 & 112) == 32 ? 1 : 0) | ((i2 & 458752) == 131072 ? 1 : 0);
            Object L = composer.rememberedValue();
            if (changedFlags != 0 || L == ComposerConstants.EMPTY) {
                L = new ClickAction(enabled, onClick, (byte) 1);
                composer.updateRememberedValue(L);
            }
            Function0 clickHandler = (Function0) L;
            UiModifier c = Paddings.symmetricPadding(modifier.then(new ClickableElement(enabled, text, clickHandler)).then(Sizes.FILL_WIDTH).then(new SizeInElement(112.0f, 48.0f, 280.0f, 48.0f, true)), backgroundRadius, 0.0f, 2);
            RowPolicy a = PairMemo.rememberPair(border, shapes, composer, 54);
            long keyHash = composer.compoundKeyHash;
            int hashCode = (int) (keyHash ^ (keyHash >>> 32));
            LocalValues reference = composer.currentLocalMap();
            UiModifier e5 = DefaultContent.materialize(composer, c);
            UiNodes.COMPANION.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = NodeFactory.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = ApplicationContainer.SET_POLICY;
            NodeUpdater.set(composer, a, setPolicy);
            NodeSetter store = ApplicationContainer.SET_LOCALS;
            NodeUpdater.set(composer, reference, store);
            Integer keyHashValue = hashCode;
            NodeSetter setKeyHash = ApplicationContainer.SET_KEY_HASH;
            NodeUpdater.set(composer, keyHashValue, setKeyHash);
            NodeUpdater.commit(composer);
            NodeSetter setModifier = ApplicationContainer.SET_MODIFIER;
            NodeUpdater.set(composer, e5, setModifier);
            // Either branch emits a replace group, but the keys differ (-1597947094 without an
            // icon, -1597947093 with one), so the composer treats the two layouts as separate
            // groups when function3 switches between null and non-null.
            if (function3 == null) {
                composer.startReplaceGroup(-1597947094);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1597947093);
                float iconPadding = PanelTokens.iconPadding;
                UiModifier S = Sizes.padding(ModifierRoot.EMPTY, iconPadding, 0.0f, iconPadding, iconPadding, 2);
                BoxPolicy c2 = BoxLayouts.policy(MultiStrategy.TopStart, false);
                long iconKeyHash = composer.compoundKeyHash;
                LocalValues store2 = composer.currentLocalMap();
                UiModifier c3 = DefaultContent.materialize(composer, S);
                composer.startReusableNode();
                int iconHashCode = (int) (iconKeyHash ^ (iconKeyHash >>> 32));
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, c2, setPolicy);
                NodeUpdater.set(composer, store2, store);
                NodeUpdater.set(composer, iconHashCode, setKeyHash);
                NodeUpdater.commit(composer);
                NodeUpdater.set(composer, c3, setModifier);
                // When enabled is false, both the icon and the text use the disabled color
                // variants.
                long j = enabled ? colors.iconColor : colors.disabledIconColor;
                function3.invoke(new ColorUtils(j), composer, 0);
                // The first endGroup closes the icon's box node and the second closes the replace
                // group, in reverse order of opening.
                composer.endGroup(true);
                composer.endGroup(false);
            }
            long j2 = enabled ? colors.textColor : colors.disabledTextColor;
            byte textGravity = PanelTokens.textMode;
            long hintColor = PanelTokens.textSize;
            TextWeight textStyle = PanelTokens.textWeight;
            long lineColor = PanelTokens.textSpacing;
            long lineHeight = PanelTokens.lineHeight;
            TextStyleSpec style = new TextStyleSpec(j2, hintColor, textStyle, lineHeight, textGravity, lineColor, 16613240);
            // i2 & 14 passes text's change slot through unchanged, and the weight is
            // coerceAtMost(1.0, Float.MAX_VALUE), which is 1.0.
            Dimension.text(text, new WeightElement(RangesKt.coerceAtMost(1.0f, Float.MAX_VALUE), true), style, null, 0, false, 1, 0, composer, (i2 & 14) | 1572864, 952);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeRecord s2 = composer.endRestartGroup();
        if (s2 != null) {
            s2.updateBlock = new TextItemRestart(text, enabled, colors, modifier, function3, onClick, i);
        }
    }
}
