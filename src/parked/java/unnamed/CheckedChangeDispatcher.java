package unnamed;

import android.widget.CompoundButton;

/**
 * One listener class for all preference switches, with kind selecting the event. Kinds 0, 3, 4, 5
 * and 6 emit only when switched on, and switching off emits nothing. The other kinds forward the
 * new checked state.
 */
public final class CheckedChangeDispatcher implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final byte kind;
    public final PreferencesDialogFragment owner;

    public CheckedChangeDispatcher(PreferencesDialogFragment owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        byte b = kind;
        PreferencesDialogFragment preferencesDialogFragment = owner;
        switch (b) {
            case 0:

                // getClass() throws NullPointerException on a null button before anything is
                // emitted.
                compoundButton.getClass();
                if (z) {
                    preferencesDialogFragment.getViewModel().emit(ResetEvent.INSTANCE);
                }
                break;
            case 1:
                compoundButton.getClass();
                preferencesDialogFragment.getViewModel().emit(new SoundEvent(z));
                break;
            case 2:
                compoundButton.getClass();
                preferencesDialogFragment.getViewModel().emit(new VibrationEvent(z));
                break;
            case 3:
                compoundButton.getClass();
                if (z) {
                    preferencesDialogFragment.getViewModel().emit(ShowTipsEvent.INSTANCE);
                }
                break;
            case 4:
                compoundButton.getClass();
                if (z) {
                    preferencesDialogFragment.getViewModel().emit(ShowHistoryEvent.INSTANCE);
                }
                break;
            case 5:
                compoundButton.getClass();
                if (z) {
                    preferencesDialogFragment.getViewModel().emit(ShowAboutEvent.INSTANCE);
                }
                break;
            case 6:
                compoundButton.getClass();
                if (z) {
                    preferencesDialogFragment.getViewModel().emit(ShowLicenseEvent.INSTANCE);
                }
                break;
            case 7:
                compoundButton.getClass();
                preferencesDialogFragment.getViewModel().emit(new ThemeEvent(z));
                break;
            case 8:
                compoundButton.getClass();
                preferencesDialogFragment.getViewModel().emit(new ScreenEvent(z));
                break;
            // Any kind above 8 emits NotificationEvent.
            default:
                compoundButton.getClass();
                preferencesDialogFragment.getViewModel().emit(new NotificationEvent(z));
                break;
        }
    }
}
