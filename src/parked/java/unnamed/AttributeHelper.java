/*
 * Static helpers for Android attribute and resource reading, text-style defaults and system
 * properties, plus a base toString and hashCode. The attribute helpers first check that the XML
 * tag carries the named android-namespace attribute and only then read the TypedArray. A missing
 * attribute therefore gives null or a default without a lookup. mergeTextStyle fills unset span
 * and paragraph fields with defaults, resolving text direction against the given layout direction.
 * getSystemPropertyLong parses and range-checks a property, and getSystemPropertyInt wraps it with
 * a flag-selected upper bound.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.autofill.AutofillId;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeHelper {

    /**
     * Always 0, as set by the only constructor, so toString and hashCode take their class-name
     * branches.
     */
    public final byte kind;

    public AttributeHelper() {
        this.kind = (byte) 0;
    }

    /**
     * Binary search over a long array sorted ascending. It returns the index of key if found, else
     * -(insertion point + 1). For example, searching 5 in {1, 3, 7} ends with from = 2 and returns
     * -3. With duplicates any matching index may be returned.
     */
    public static final int binarySearch(long[] array, long key) {
        int from = 0;
        int to = array.length - 1;
        while (from <= to) {
            // The midpoint is computed in long and shifted unsigned, so from + to cannot overflow
            // an int.
            int i = (int) (((long) from + to) >>> 1);
            long midVal = array[i];
            int cmp = Long.compare(key, midVal);
            if (cmp > 0) {
                from = i + 1;
            } else if (cmp >= 0) {
                return i;
            } else {
                to = i - 1;
            }
        }
        return -(from + 1);
    }

    /**
     * Returns attrId if the current theme resolves it to a resource, otherwise fallbackAttrId. The
     * result is an attribute id, not the resolved resource.
     */
    public static int resolveThemeAttr(Context context, int attrId, int fallbackAttrId) {
        TypedValue resolvedAttr = new TypedValue();
        context.getTheme().resolveAttribute(attrId, resolvedAttr, true);
        if (resolvedAttr.resourceId != 0) {
            return attrId;
        }
        return fallbackAttrId;
    }

    /**
     * Returns null below API 26, where views have no autofill id.
     */
    public static AutofillIdWrapper getAutofillId(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            AutofillId autofillId = ViewAutofillHelper.autofillIdOf(view);
            return new AutofillIdWrapper(autofillId);
        }
        return null;
    }

    /**
     * Reads a tint color list from index 1, but only when the tag has android:tint. A plain color
     * becomes a single-color list, and any other value is treated as a color resource and inflated
     * from XML. Returns null when the attribute is absent or inflation fails; a failure is logged.
     */
    public static ColorStateList getColorStateList(TypedArray a, XmlPullParser parser, Resources.Theme theme) {
        if (hasAttribute(parser, "tint")) {
            TypedValue value = new TypedValue();
            a.getValue(1, value);
            int type = value.type;
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, an unresolved theme reference that cannot be
            // turned into colors here.
            if (type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + value);
            }
            // Types 28 to 31 are TypedValue's color-int range, so data already holds a packed
            // color.
            if (type >= 28 && type <= 31) {
                return ColorStateList.valueOf(value.data);
            }
            Resources resources = a.getResources();
            int resourceId = a.getResourceId(1, 0);
            ThreadLocal threadLocal = ColorStateListInflater.TEMP_VALUES;
            try {
                return ColorStateListInflater.inflate(resources, resources.getXml(resourceId), theme);
            } catch (Exception e) {
                Log.e("CSLCompat", "Failed to inflate ColorStateList.", e);
            }
        }
        return null;
    }

    /**
     * Same flow as getColorStateList for any attribute name and index, but it never returns null.
     * A direct color gives a holder with just that color. An absent attribute, a failed inflation
     * or a null result gives a holder with color 0.
     */
    public static ComplexColorHolder getComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (hasAttribute(parser, attrName)) {
            TypedValue value = new TypedValue();
            a.getValue(index, value);
            int type = value.type;
            if (type >= 28 && type <= 31) {
                return new ComplexColorHolder(null, null, value.data);
            }
            Resources resources = a.getResources();
            int resourceId = a.getResourceId(index, 0);
            ComplexColorHolder inflate = null;
            try {
                inflate = ComplexColorHolder.inflate(resources, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
            if (inflate != null) {
                return inflate;
            }
        }
        return new ComplexColorHolder(null, null, 0);
    }

    /**
     * Returns null when the tag lacks the attribute, even if a style could supply a value at this
     * index.
     */
    public static String getStringAttribute(TypedArray a, XmlPullParser parser, String attrName, int index) {
        if (!hasAttribute(parser, attrName)) {
            return null;
        }
        return a.getString(index);
    }

    /**
     * Checks only the android namespace, so an app-namespace attribute of the same name is not
     * found.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Without a theme, values come from resources alone and theme references stay unresolved.
     */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static final TextStyleSpec mergeTextStyle(TextStyleSpec current, TextLayoutDirection layoutDirection) {
        Object parent = TextStyleSpec.DEFAULT;

        SpanStyleSpec currentSpan = current.spanStyle;

        ForegroundStyle defaultForeground = SpanStyleDefaults.FOREGROUND;
        // An unset foreground falls back to the replacement given to orElse.
        ForegroundStyle resolvedForeground = currentSpan.foreground.orElse(new SerializerFactory((byte) 23));

        long fontSize = currentSpan.fontSize;
        TextUnitKind[] unitKinds = TextUnits.KINDS;
        // an unspecified unit has no type bits set
        if ((fontSize & 0xff00000000L) == 0L) {
            // For example, a packed value whose bits 32 to 39 are all zero takes the default font
            // size. The same test is applied to letter spacing and line height below.
            fontSize = SpanStyleDefaults.FONT_SIZE;
        }

        FontWeightValue fontWeight = currentSpan.fontWeight;
        if (fontWeight == null) {
            fontWeight = FontWeightValue.NORMAL;
        }

        FontStyleValue fontStyleOrNormal = currentSpan.fontStyle;
        // A null font style becomes value 0 and a null synthesis below becomes 65535. Both are
        // rebuilt as new objects even when set.
        FontStyleValue fontStyle = new FontStyleValue(fontStyleOrNormal != null ? fontStyleOrNormal.value : 0);

        FontSynthesisValue fontSynthesisOrAll = currentSpan.fontSynthesis;
        FontSynthesisValue fontSynthesis = new FontSynthesisValue(fontSynthesisOrAll != null ? fontSynthesisOrAll.value : 65535);

        FontFamilySpec fontFamily = currentSpan.fontFamily;
        if (fontFamily == null) {
            fontFamily = FontFamilySpec.DEFAULT;
        }

        String fontFeatureSettings = currentSpan.fontFeatureSettings;
        if (fontFeatureSettings == null) {
            fontFeatureSettings = "";
        }

        long letterSpacing = currentSpan.letterSpacing;
        if ((letterSpacing & 0xff00000000L) == 0L) {
            letterSpacing = SpanStyleDefaults.LETTER_SPACING;
        }

        BaselineShiftValue baselineShift = currentSpan.baselineShift;
        float shift = baselineShift != null ? baselineShift.multiplier : 0.0f;
        // A NaN multiplier, like a null shift, becomes 0.
        BaselineShiftValue baselineShift2 = new BaselineShiftValue(!Float.isNaN(shift) ? shift : 0.0f);

        GeometricTransform geometricTransform = currentSpan.geometricTransform;
        if (geometricTransform == null) {
            geometricTransform = GeometricTransform.NONE;
        }

        LocaleListSpec localeList = currentSpan.localeList;
        if (localeList == null) {
            LocaleListSpec emptyList = LocaleListSpec.EMPTY;
            // An unset locale list takes the platform's current locales rather than the empty
            // list.
            localeList = PlatformLocales.DELEGATE.current();
        }

        long background = currentSpan.background;
        // A background of 16 counts as unset and is swapped for the default.
        if (background == 16L) {
            background = SpanStyleDefaults.BACKGROUND;
        }

        TextDecorationSpec decoration = currentSpan.decoration;
        if (decoration == null) {
            decoration = TextDecorationSpec.NONE;
        }

        ShadowSpec shadow = currentSpan.shadow;
        if (shadow == null) {
            shadow = ShadowSpec.NONE;
        }

        DrawStyleSpec drawStyle = currentSpan.drawStyle;
        if (drawStyle == null) {
            drawStyle = DrawStyles.FILL;
        }

        SpanStyleSpec spanStyle = new SpanStyleSpec(resolvedForeground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift2, geometricTransform, localeList, background, decoration, shadow, drawStyle);

        ParagraphStyleSpec dstPar = current.paragraphStyle;
        int par = ParagraphDefaults.DEFAULT_ALIGN;
        int textAlignment = dstPar.textAlign;
        // Alignment 0 means unset and becomes 5.
        int dstAlign = textAlignment == 0 ? 5 : textAlignment;

        // Direction 3 resolves to 4 or stays 5, depending on the layout direction. Direction 0
        // resolves to 1 or 2, and any other value is kept. For example, direction 0 with a layout
        // direction mapped to slot 1 gives 1.
        int layoutDirection2 = 5;
        int logicalTextDirection = dstPar.textDirection;
        if (logicalTextDirection == 3) {
            switch (TextDirectionMap.$EnumSwitchMapping$0[layoutDirection.ordinal()]) {
                case 1:
                    layoutDirection2 = 4;
                    break;
                case 2:
                    break;
                default:
                    WhenErrors.noBranchMatched();
                    return null;
            }
        } else if (logicalTextDirection == 0) {
            switch (TextDirectionMap.$EnumSwitchMapping$0[layoutDirection.ordinal()]) {
                case 1:
                    layoutDirection2 = 1;
                    break;
                case 2:
                    layoutDirection2 = 2;
                    break;
                default:
                    WhenErrors.noBranchMatched();
                    return null;
            }
        } else {
            layoutDirection2 = logicalTextDirection;
        }

        long lineHeight = dstPar.lineHeight;
        if ((lineHeight & 0xff00000000L) == 0L) {
            lineHeight = ParagraphDefaults.LINE_HEIGHT;
        }

        TextIndentSpec textIndent = dstPar.textIndent;
        if (textIndent == null) {
            textIndent = TextIndentSpec.NONE;
        }

        // Platform options and line-height style pass through unchanged, so they may stay null.
        PlatformParagraphOptions platformParagraph = dstPar.platformStyle;

        LineHeightStyleSpec lineHeightStyle = dstPar.lineHeightStyle;

        int lineBreak = dstPar.lineBreak;
        // Zero line break and zero hyphens count as unset, and hyphens default to 1.
        if (lineBreak == 0) {
            lineBreak = LineBreakSpec.SIMPLE;
        }

        int hyphens = dstPar.hyphens;
        if (hyphens == 0) {
            hyphens = 1;
        }

        TextMotionSpec textMotion = dstPar.textMotion;
        if (textMotion == null) {
            textMotion = TextMotionSpec.STATIC;
        }

        ParagraphStyleSpec paragraphStyle = new ParagraphStyleSpec(dstAlign, layoutDirection2, lineHeight, textIndent, platformParagraph, lineHeightStyle, lineBreak, hyphens, textMotion);

        PlatformSpanOptions spanStyleWithoutParagraphAttributes = current.platformStyle;

        // The span and paragraph parts are newly built, while the platform span options are passed
        // through from current.
        return new TextStyleSpec(spanStyle, paragraphStyle, spanStyleWithoutParagraphAttributes);
    }

    /**
     * Returns defaultValue when the property is unset or unreadable under a security manager.
     * Throws IllegalStateException when the value is not a long or lies outside min..max. For
     * example, "7" with range 1..4 throws.
     */
    public static final long getSystemPropertyLong(String key, long defaultValue, long min, long max) {
        int i = SystemProps.PROCESSORS;

        String str = null;

        try {
            str = System.getProperty(key);
        } catch (SecurityException ignore) {
            // Ignore
        }

        if (str == null) {
            return defaultValue;
        }

        Long value = StringsKt.toLongOrNull(str);
        if (value != null) {
            long value2 = value;
            if (min <= value2 && value2 <= max) {
                return value;
            } else {
                throw new IllegalStateException(("System property '" + key + "' should be in range " + min + ".." + max + ", but is '" + value2 + "'").toString());
            }
        }

        throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + str + "'").toString());
    }

    /**
     * When the flag value 8 is set in the second argument, the upper bound is Integer.MAX_VALUE,
     * otherwise 2097150. The lower bound is always 1. The int cast loses nothing, since both
     * bounds and the int default fit in an int.
     */
    public static int getSystemPropertyInt(int i, int i2, String str) {
        long max;
        if ((i2 & 8) != 0) {
            max = Integer.MAX_VALUE;
        } else {
            max = 2097150;
        }

        return (int) getSystemPropertyLong(str, i, 1, max);
    }

    public static NamedInsets createNamed(int i, String str) {
        EdgeValues empty = new EdgeValues(0, 0, 0, 0);
        // Pairs the name with edge values that are all zero.
        return new NamedInsets(empty, str);
    }

    @Override
    public int hashCode() {
        int i = this.kind;
        switch (i) {
            case 0:
                // Derived from the class name, so all instances of one class hash alike.
                return this.toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        int i = this.kind;
        switch (i) {
            case 0:
                // The simple Kotlin class name; for example, a subclass named Foo prints Foo.
                return Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
            default:
                return super.toString();
        }
    }
}
