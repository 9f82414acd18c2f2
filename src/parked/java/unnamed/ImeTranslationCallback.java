package unnamed;

import android.view.View;

import java.util.List;

/**
 * Offsets the view by how far its screen top moved during an IME inset animation.
 */
public final class ImeTranslationCallback extends InsetsAnimationCallback {

    public final int[] locationBuffer;

    public final View view;

    public int translationOffset;

    public int windowTop;

    public ImeTranslationCallback(View view) {
        super(0);
        this.view = view;
        this.locationBuffer = new int[2];
    }

    @Override
    public final void onPrepare(InsetsAnimationCompat insetsAnimation) {
        View view = this.view;
        // Clears the translation first, because getLocationOnScreen includes it and onStart's
        // reading must be untranslated.
        view.setTranslationY(0.0f);
    }

    @Override
    public final void onStart(InsetsAnimationCompat insetsAnimation) {
        View view = this.view;
        int[] iArr = this.locationBuffer;
        view.getLocationOnScreen(iArr);
        int i = iArr[1];
        this.windowTop = i;
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsets, List runningAnimations) {
        for (InsetsAnimationCompat insetsAnimationCompat : (List<InsetsAnimationCompat>) runningAnimations) {
            // 8 is the IME inset type
            if ((insetsAnimationCompat.impl.getTypeMask() & 8) != 0) {
                int offset = this.translationOffset;
                float translation = Interpolation.lerp(insetsAnimationCompat.impl.getInterpolatedFraction(), offset, 0);
                view.setTranslationY(translation);
                break;
            }
        }

        return windowInsets;
    }

    @Override
    public final SpringSpec onEnd(InsetsAnimationCompat insetsAnimation, SpringSpec springSpec) {
        View view = this.view;
        int[] iArr = this.locationBuffer;
        view.getLocationOnScreen(iArr);
        int i = iArr[1];
        // Example: the top was 800 at start and is 500 now, so an offset of 300 shifts the view
        // back down.
        int i2 = this.windowTop - i;
        this.translationOffset = i2;
        view.setTranslationY(i2);
        return springSpec;
    }
}
