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
        // Clears the translation first, because getLocationOnScreen includes it and the top read
        // here, before the insets change, must be untranslated.
        view.setTranslationY(0.0f);
        view.getLocationOnScreen(this.locationBuffer);
        this.windowTop = this.locationBuffer[1];
    }

    @Override
    public final void onStart(InsetsAnimationCompat insetsAnimation) {
        View view = this.view;
        int[] iArr = this.locationBuffer;
        view.getLocationOnScreen(iArr);
        int i = iArr[1];
        // Example: the top was 800 before and is 500 now, so an offset of 300 keeps the view where
        // it was until onProgress moves it along with the keyboard.
        int i2 = this.windowTop - i;
        this.translationOffset = i2;
        view.setTranslationY(i2);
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
        view.setTranslationY(0.0f);
        return springSpec;
    }
}
