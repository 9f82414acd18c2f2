/*
 * Turns checked-state changes of the compound buttons in PreferencesDialogFragment into view-model
 * events, with kind choosing which event. One instance is built per button and all of them share
 * the owner fragment. Sort and order kinds emit a fixed singleton only when their button becomes
 * checked, while the show kinds emit an event carrying the new checked value either way. Nothing
 * is emitted while the owner's isBinding flag is true.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.Objects;

public final class CheckedChangeDispatcher implements android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged: 0, 3 and 4 emit sort singletons, 5 and 6 emit order
     * singletons, and 1, 2, 7, 8 and every other value emit boolean events.
     */
    public final byte kind;
    /**
     * Fragment whose isBinding flag gates every event and whose view model receives each emit.
     */
    public final PreferencesDialogFragment owner;

    public CheckedChangeDispatcher(PreferencesDialogFragment owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferencesDialogFragment preferencesDialogFragment = owner;
        // Returning here while isBinding is set keeps check changes made during that phase from
        // reaching the view model; the check comes before the kind switch, so it covers every
        // kind.
        if (preferencesDialogFragment.isBinding) {
            return;
        }
        switch (kind) {
            case 0:

                // requireNonNull throws NullPointerException on a null button before anything is
                // emitted.
                Objects.requireNonNull(compoundButton);
                // Only the newly checked button emits, so unchecking one sort choice when another
                // is picked sends nothing; for example, kind 5 with isChecked false emits no
                // event.
                if (isChecked) {
                    preferencesDialogFragment.getViewModel().emit(SortByName.INSTANCE);
                }
                break;
            case 1:
                Objects.requireNonNull(compoundButton);
                // Boolean kinds emit on both transitions and pass isChecked through, so unchecking
                // sends an event carrying false.
                preferencesDialogFragment.getViewModel().emit(new ShowDisabledAppIndicator(isChecked));
                break;
            case 2:
                Objects.requireNonNull(compoundButton);
                preferencesDialogFragment.getViewModel().emit(new ShowNonExportedActivities(isChecked));
                break;
            case 3:
                Objects.requireNonNull(compoundButton);
                if (isChecked) {
                    preferencesDialogFragment.getViewModel().emit(SortByUpdateTime.INSTANCE);
                }
                break;
            case 4:
                Objects.requireNonNull(compoundButton);
                if (isChecked) {
                    preferencesDialogFragment.getViewModel().emit(SortByInstallTime.INSTANCE);
                }
                break;
            case 5:
                Objects.requireNonNull(compoundButton);
                if (isChecked) {
                    preferencesDialogFragment.getViewModel().emit(AscendingOrder.INSTANCE);
                }
                break;
            case 6:
                Objects.requireNonNull(compoundButton);
                if (isChecked) {
                    preferencesDialogFragment.getViewModel().emit(DescendingOrder.INSTANCE);
                }
                break;
            case 7:
                Objects.requireNonNull(compoundButton);
                preferencesDialogFragment.getViewModel().emit(new ShowSystemApps(isChecked));
                break;
            case 8:
                Objects.requireNonNull(compoundButton);
                preferencesDialogFragment.getViewModel().emit(new ShowSystemAppIndicator(isChecked));
                break;
            // Any kind above 8 emits ShowDisabledApps.
            default:
                Objects.requireNonNull(compoundButton);
                preferencesDialogFragment.getViewModel().emit(new ShowDisabledApps(isChecked));
                break;
        }
    }
}
