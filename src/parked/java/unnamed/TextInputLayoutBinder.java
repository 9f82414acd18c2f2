/*
 * Moves a shared text watcher, and the icon delegate's focus listener, from the holder's previous
 * EditText to the one inside a TextInputLayout. It then re-attaches the icon delegate.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLayoutBinder {
    public final TextInputHolder delegate;

    public TextInputLayoutBinder(TextInputHolder delegate) {
        this.delegate = delegate;
    }

    public final void setEditText(TextInputLayout textInputLayout) {
        TextInputHolder inputHolder = this.delegate;
        TextWatcherListener textWatcherListener = inputHolder.textWatcher;

        // Returning on the same view stops the watcher from being added a second time.
        if (inputHolder.editText == textInputLayout.getEditText()) {
            return;
        }

        if (inputHolder.editText != null) {
            inputHolder.editText.removeTextChangedListener(textWatcherListener);
            // Clears the focus listener only if it belongs to the icon delegate, so a listener set
            // elsewhere stays in place.
            if (inputHolder.editText.getOnFocusChangeListener() == inputHolder.getIconDelegate().getFocusListener()) {
                inputHolder.editText.setOnFocusChangeListener(null);
            }
        }

        inputHolder.editText = textInputLayout.getEditText();

        if (inputHolder.editText != null) {
            inputHolder.editText.addTextChangedListener(textWatcherListener);
        }

        // Runs even when the layout has no EditText, so the delegate is then attached with null.
        inputHolder.getIconDelegate().attach(inputHolder.editText);
        inputHolder.updateFocusListeners(inputHolder.getIconDelegate());
    }
}
