/*
 * Handles clicks on the about screen's entries. Each listener is built with a variant number, and
 * its click either shows one of two dialogs or opens a fixed web address through LinkOpener, using
 * the AboutActivity it was given.
 */
package unnamed;

import android.view.View;

import com.dratavex.activityrunner.about.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
	/**
	 * Selects the action in onClick: 0 and 5 show dialogs, 1 to 4 open addresses, and any other
	 * value falls to the default branch.
	 */
	public final byte variant;
	public final AboutActivity activity;

	public AboutClickListener(AboutActivity activity, byte variant) {
		this.variant = variant;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity host = this.activity;
		switch (this.variant) {
			case 0:
				// The string is the fragment tag the dialog is added under in the activity's
				// fragment manager.
				new AboutDonationDialog().show(host.getSupportFragmentManager(), "DonateDialog");
				break;
			case 1:
				LinkOpener.openUrl(host, "https://repo.example/owner/project/issues");
				break;
			case 2:
				LinkOpener.openUrl(host, "https://repo.example/owner/project/discussions/categories/ideas");
				break;
			case 3:
				LinkOpener.openUrl(host, "https://translate.example/project/sample-project");
				break;
			case 4:
				LinkOpener.openUrl(host, "https://repo.example/owner/project");
				break;
			case 5:
				new LicensesDialog().show(host.getSupportFragmentManager(), "LicensesDialogFragment");
				break;
			// Catches 6 and every other value not listed, negative bytes included.
			default:
				LinkOpener.openUrl(host, "https://repo.example/owner/project/blob/main/CHANGELOG.md");
				break;
		}
	}
}
