/*
 * Shows a list of LaunchItem entries as rows with a title, a subtitle and an action button, and
 * routes clicks to an IntentBuilder listener. The row count is the size of the items list, and
 * each bind reads the item at that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.activitymanager.R;

import java.util.List;
import java.util.Objects;

public final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Raw list; onBindViewHolder casts each element to LaunchItem, so an element of any other type
     * fails with ClassCastException on bind.
     */
    public List items;
    /**
     * Read at bind time, so a row that is already bound keeps the listener that was set when it
     * was bound.
     */
    public IntentBuilder listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(ItemExtraBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        LaunchItem item = (LaunchItem) this.items.get(position);
        IntentBuilder listener = this.listener;
        Objects.requireNonNull(item);
        ItemExtraBinding binding = itemViewHolder.binding;
        binding.titleView.setText(item.key);
        binding.subtitleView.setText(item.value);

        ImageButton imageButton = binding.actionButton;
        // Set again on every bind.
        imageButton.setVisibility(View.VISIBLE);
        // Both listeners share the holder and the listener; kind 0 handles a tap on the whole row
        // and kind 1 handles the action button.
        binding.root.setOnClickListener(new ItemClickListener(listener, itemViewHolder, (byte) 0));
        imageButton.setOnClickListener(new ItemClickListener(listener, itemViewHolder, (byte) 1));
    }

}
