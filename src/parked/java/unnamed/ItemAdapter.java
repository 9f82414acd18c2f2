package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

/**
 * items and listener must be set before binding, because getItemCount and onBindViewHolder read
 * them directly.
 */
public final class ItemAdapter extends AdapterBase {

    public List items;
    public IntentBuilder listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolderBase;
        LaunchItem item = (LaunchItem) this.items.get(i);
        IntentBuilder listener = this.listener;
        // Fails fast on a null item.
        item.getClass();
        AppComponentBuilder binding = itemViewHolder.binding;
        TextView textView = (TextView) binding.titleView;
        textView.setText(item.title);
        ((TextView) binding.subtitleView).setText(item.subtitle);

        ImageButton imageButton = (ImageButton) binding.actionButton;
        // 0 is View.VISIBLE, set again on every bind.
        imageButton.setVisibility(0);
        ((ConstraintLayout) binding.root).setOnClickListener(new ItemClickListener(listener, itemViewHolder, (byte) 0));
        imageButton.setOnClickListener(new ItemClickListener(listener, itemViewHolder, (byte) 1));
    }

}
