/*
 * Declares what a list popup must offer: showing state and dismissal, size, offsets and position,
 * a ListAdapter, a background drawable, a prompt and a title. The interface holds no state;
 * implementers keep it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {

    void dismiss();

    Drawable getBackground();

    int getHeight();

    int getWidth();

    boolean isShowing();

    void setAdapter(ListAdapter adapter);

    void setBackgroundDrawable(Drawable drawable);

    void setHorizontalOffset(int offset);

    void setPosition(int x, int y);

    void setPrompt(CharSequence chars);

    void setVerticalOffset(int offset);

    void setWidth(int width);

    public CharSequence getTitle();

}
