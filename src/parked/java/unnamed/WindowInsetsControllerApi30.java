/*
 * Reads and sets light status and navigation bar appearance through the platform insets controller
 * held by the base class.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi30 extends InsetsControllerCompatImpl {
	public WindowInsetsControllerApi30(Window window) {
		super(window);
	}

	@Override
	public final boolean isAppearanceLightStatusBars() {
		// Bit 8 is the value setAppearanceLightStatusBars writes, so this getter reflects that
		// setter.
		return (this.controller.getSystemBarsAppearance() & 8) != 0;
	}

	@Override
	public final void setAppearanceLightNavigationBars(boolean isLight) {
		// Passing 0 instead of 16 turns the light navigation bar appearance off.
		InsetsAppearance.setNavigationBars(this.controller, isLight ? 16 : 0);
	}

	@Override
	public final void setAppearanceLightStatusBars(boolean isLight) {
		InsetsAppearance.setStatusBars(this.controller, isLight ? 8 : 0);
	}
}
