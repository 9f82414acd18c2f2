/*
 * A view holder for the TextView carried in an IntentBuilder's payload, which attaches a
 * TextCopyListener for long presses.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder extends BaseViewHolder {

    public final IntentBuilder holder;

    public TextViewHolder(IntentBuilder intentBuilder) {
        // payload must be a TextView; otherwise the cast throws ClassCastException before the
        // listener is set.
        super((TextView) intentBuilder.payload);
        this.holder = intentBuilder;
        TextView textView = (TextView) intentBuilder.payload;
        textView.setOnLongClickListener(new TextCopyListener(textView));
    }
}
