/*
 * Chooses tint colours for AppCompat drawables by resource ID, and builds the tinted or layered
 * drawables that go with them. getTintList checks single IDs first and then the ID groups stored
 * in the fields. It returns a ColorStateList taken from a color resource, from theme attributes,
 * or from createRippleTint. applyTint and createRatingDrawable are static helpers that do not
 * touch the fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activitymanager.R;

/**
 * Holds one of two kinds of data, depending on the constructor. The no-argument constructor stores
 * drawable ID groups, and the other constructor stores a SourceModel (an app list item's views are
 * ItemApplicationBinding's). The fields are typed Object, so every cast must match the constructor
 * that built the instance.
 */
public final class ResourceTintHelper {

    /**
     * Final, unlike the other fields. It holds the SourceModel when the instance is built from
     * one.
     */
    public final Object editTextIds;

    /**
     * getTintList tints members of this group with the theme's colorControlNormal.
     */
    public Object menuIconIds;

    public Object textSelectIds;

    public Object popupBackgroundIds;

    /**
     * getTintList gives members of this group the abc_tint_default color list.
     */
    public Object tabIndicatorIds;

    /**
     * getTintList gives members of this group abc_tint_btn_checkable. The SourceModel constructor
     * sets it to DefaultValues.NONE instead.
     */
    public Object checkableButtonIds;

    /**
     * Fills every group with drawable IDs. getTintList casts the groups to int[], so it needs an
     * instance built here.
     */
    public ResourceTintHelper() {
        editTextIds = new int[] {
                R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha
        };
        menuIconIds = new int[] {
                R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        };
        textSelectIds = new int[] {
                R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha,
                R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl,
                R.drawable.abc_text_select_handle_right_mtrl
        };
        popupBackgroundIds = new int[] {
                R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult
        };
        tabIndicatorIds = new int[] {
                R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material
        };
        checkableButtonIds = new int[] {
                R.drawable.abc_btn_check_material,
                R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim,
                R.drawable.abc_btn_radio_material_anim
        };
    }

    /**
     * Linear scan that returns false for an empty array. A null array throws NullPointerException.
     */
    public static boolean containsResId(int[] ids, int resId) {
        for (int id : ids) {
            if (id == resId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry list in which the first matching state wins. Disabled uses the disabled
     * form of colorButtonNormal, pressed and focused use colorControlHighlight composited over
     * baseColor, and the last entry gives baseColor. With a baseColor of 0, as for the borderless
     * button, the pressed and focused colour is the highlight over transparent.
     */
    public static ColorStateList createRippleTint(Context context, int baseColor) {
        int highlight = ThemeColorUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        return new ColorStateList(new int[][]{ThemeColorUtils.DISABLED_STATE_SET, ThemeColorUtils.PRESSED_STATE_SET, ThemeColorUtils.FOCUSED_STATE_SET, ThemeColorUtils.EMPTY_STATE_SET}, new int[]{ThemeColorUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal), ColorCompositing.compositeColors(highlight, baseColor), ColorCompositing.compositeColors(highlight, baseColor), baseColor});
    }

    /**
     * Builds a three-layer drawable sized to the pixel value of dimenId: a full star as the
     * background, a half star as the secondary progress, and a horizontally repeated star as the
     * progress.
     */
    public static LayerDrawable createRatingDrawable(DrawableResourceManager resourceManager, Context context, int dimenId) {
        BitmapDrawable backgroundDrawable;
        BitmapDrawable progressDrawable;
        // Side length, in pixels, of one star. Every layer is square at this size.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenId);
        Drawable starDrawable = resourceManager.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStarDrawable = resourceManager.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        // A star that is already a bitmap of exactly this size is used directly. For example, a 48
        // by 48 star with a 16 pixel dimension fails this check and is drawn into a new 16 by 16
        // bitmap instead.
        if ((starDrawable instanceof BitmapDrawable) && starDrawable.getIntrinsicWidth() == dimensionPixelSize && starDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            BitmapDrawable starBitmapDrawable = (BitmapDrawable) starDrawable;
            backgroundDrawable = starBitmapDrawable;
            // A separate BitmapDrawable over the same bitmap, so setting the tile mode on the
            // progress layer leaves the background unchanged.
            progressDrawable = new BitmapDrawable(starBitmapDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            starDrawable.draw(canvas);
            // Both layers wrap the one new bitmap but stay separate drawables, each with its own
            // tile mode.
            backgroundDrawable = new BitmapDrawable(bitmap);
            progressDrawable = new BitmapDrawable(bitmap);
        }
        // Repeating along X means a progress layer wider than one star shows a row of stars
        // instead of one stretched star.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        // The half star gets the same size check and the same fallback drawing, but it is not
        // tiled.
        if (!(halfStarDrawable instanceof BitmapDrawable) || halfStarDrawable.getIntrinsicWidth() != dimensionPixelSize || halfStarDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap halfBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas halfCanvas = new Canvas(halfBitmap);
            halfStarDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStarDrawable.draw(halfCanvas);
            halfStarDrawable = new BitmapDrawable(halfBitmap);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, halfStarDrawable, progressDrawable});
        // These are the layer IDs ProgressBar looks up for background, secondary progress and
        // progress, so the drawable works as a RatingBar's progress drawable.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate gives the drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource.
        Drawable mutate = drawable.mutate();
        PorterDuff.Mode defaultMode = DrawableTintManager.DEFAULT_MODE;
        // A null mode falls back to DrawableTintManager.DEFAULT_MODE.
        if (mode == null) {
            mode = defaultMode;
        }
        mutate.setColorFilter(DrawableTintManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * Returns null, meaning no tint, for any ID that nothing matches. Single-ID checks run before
     * the group lookups, so an ID that appears in both is tinted by its single check.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        // For the switch thumb, builds a list of disabled, checked and default colours, using
        // colorControlActivated for the checked state.
        if (resId == R.drawable.abc_switch_thumb_material) {
            ColorStateList thumbColors = ThemeColorUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A missing or single-colour theme value cannot supply a disabled colour, so all three
            // colours are read from theme attributes instead.
            if (thumbColors == null || !thumbColors.isStateful()) {
                return new ColorStateList(new int[][]{ThemeColorUtils.DISABLED_STATE_SET, ThemeColorUtils.CHECKED_STATE_SET, ThemeColorUtils.EMPTY_STATE_SET}, new int[]{ThemeColorUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal), ThemeColorUtils.getThemeAttrColor(context, R.attr.colorControlActivated), ThemeColorUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal)});
            }
            // Otherwise the theme's list keeps its own disabled and default colours.
            // getColorForState falls back to 0 if no disabled colour matches.
            return new ColorStateList(new int[][]{ThemeColorUtils.DISABLED_STATE_SET, ThemeColorUtils.CHECKED_STATE_SET, ThemeColorUtils.EMPTY_STATE_SET}, new int[]{thumbColors.getColorForState(ThemeColorUtils.DISABLED_STATE_SET, 0), ThemeColorUtils.getThemeAttrColor(context, R.attr.colorControlActivated), thumbColors.getDefaultColor()});
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createRippleTint(context, ThemeColorUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            return createRippleTint(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createRippleTint(context, ThemeColorUtils.getThemeAttrColor(context, R.attr.colorAccent));
        }
        // Both spinner drawables share one color list.
        if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_spinner);
        }
        // The group checks cast the fields to int[]. On an instance built by the SourceModel
        // constructor, menuIconIds is null, so an ID that reaches this scan throws
        // NullPointerException.
        if (containsResId((int[]) this.menuIconIds, resId)) {
            return ThemeColorUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        }
        if (containsResId((int[]) this.tabIndicatorIds, resId)) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_default);
        }
        if (containsResId((int[]) this.checkableButtonIds, resId)) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_btn_checkable);
        }
        if (resId == R.drawable.abc_seekbar_thumb_material) {
            return ColorStyle.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return null;
    }


    /**
     * Calling getClass on a null source throws NullPointerException before anything is stored.
     * menuIconIds, textSelectIds, popupBackgroundIds and tabIndicatorIds stay null.
     */
    public ResourceTintHelper(SourceModel source) {
        source.getClass();
        this.editTextIds = source;
        this.checkableButtonIds = DefaultValues.NONE;
    }

}
