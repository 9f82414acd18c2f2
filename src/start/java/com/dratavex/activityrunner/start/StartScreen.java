package com.dratavex.activityrunner.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.activitymanager.R;
import com.dratavex.activityrunner.app.ApplicationsListActivity;
import com.dratavex.activityrunner.TestSupportKt;
import com.dratavex.activityrunner.onboarding.ShizukuOnboardingActivity;
import com.dratavex.activityrunner.stubs.StandInShizukuService;
import com.dratavex.activityrunner.tv.TvActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The program's start here: Robolectric is the Android host. Installs the sample apps of
 * sample-apps.tsv and starts the launcher (-Dscreen=tv: the TV's). Then -Dsteps runs a user's
 * steps, separated by "|": tap:TEXT taps what shows TEXT (or has it as description; TEXT#N the
 * Nth of them) on the dialog in front, else on the screen, and follows to the activity it opens;
 * search:TEXT types into the
 * screen's search; type:TEXT types into the dialog in front and confirms it. -Dshizuku=root,
 * running or installed starts the host's privileged shells (startHostParts). Writes
 * target/start/screen.png and screen.txt (the texts on screen, a WebView's page, and the activities
 * the app started).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartScreen {
	private final List<Intent> started = new ArrayList<>();

	@Test
	public void start() throws Exception {
		installSampleApps();
		startHostParts(System.getProperty("shizuku", ""));
		boolean tv = System.getProperty("screen", "").equals("tv");
		// The qualifiers are set before the activity is built so that it gets the TV
		// configuration.
		if (tv) RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television");
		Class<? extends Activity> first = tv ? TvActivity.class : ApplicationsListActivity.class;
		Activity screen = Robolectric.buildActivity(first).setup().get();
		settle();
		String steps = System.getProperty("steps", "");
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
			// Every step needs a ':'. Only the first ':' splits, so the text may itself contain
			// ':'.
			String verb = step.substring(0, step.indexOf(':'));
			String text = step.substring(step.indexOf(':') + 1);
			if (verb.equals("tap")) {
				click(front(screen), text);
			} else if (verb.equals("search")) {
				MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
				item.expandActionView();
				((SearchView) item.getActionView()).setQuery(text, false);
			} else {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// A null text matches any view, so this takes the dialog's first shown EditText.
				find(dialog.getWindow().getDecorView(), EditText.class, null, new int[] {1}).setText(text);
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(screen.getPackageName())) {
				// Only activities of this app are built, with the intent that started them;
				// intents to other packages are kept for screen.txt.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				settle();
			} else if (next != null) {
				started.add(next);
			}
		}
		write(screen);
	}

	/**
	 * The host's privileged shells (stand-ins, see stubs/): "root" runs the root shell, "running"
	 * installs Shizuku and runs its service (the app not yet allowed), "installed" only installs it.
	 */
	static void startHostParts(String shizuku) {
		Application application = RuntimeEnvironment.getApplication();
		if (shizuku.equals("root")) {
			new StandInShizukuService(application, 0, true).start();
		} else if (shizuku.equals("running") || shizuku.equals("installed")) {
			PackageInfo info = new PackageInfo();
			info.packageName = ShizukuOnboardingActivity.SHIZUKU_PACKAGE;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.nonLocalizedLabel = "Shizuku";
			shadowOf(application.getPackageManager()).installPackage(info);
			if (shizuku.equals("running")) new StandInShizukuService(application, 2000, false).start();
		}
	}

	/** The screen's dialog in front, or else the screen. */
	static View front(Activity screen) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context context = dialog == null ? null : dialog.getContext();
		// A dialog's context may be wrapped; it is unwrapped down to its Activity. The latest
		// dialog can belong to an earlier screen, so it counts only when it is still showing and
		// belongs to this one.
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return dialog != null && dialog.isShowing() && context == screen
				? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
	}

	/** Clicks the clickable view that shows the text. */
	static void click(View root, String text) {
		int hash = text.lastIndexOf('#');
		// A suffix "#N" picks the Nth match: "OK#2" searches for "OK" with count 2. Only a '#'
		// after the first character counts, so "#5" alone is searched as the text "#5"; a
		// non-number after the last '#' throws.
		int[] count = {hash > 0 ? Integer.parseInt(text.substring(hash + 1)) : 1};
		View view = find(root, View.class, hash > 0 ? text.substring(0, hash) : text, count);
		if (view == null) {
			// No View shows the text, so the text is looked for among Compose nodes instead.
			TestSupportKt.clickCompose(root, text);
			return;
		}
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
	}

	/** The count-th shown view of the class that shows the text (any, for null). */
	private static <T extends View> T find(View view, Class<T> type, String text, int[] count) {
		// Hidden views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) return null;
		boolean shows = text == null
				|| (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
				|| text.contentEquals(String.valueOf(view.getContentDescription()));
		// The counter is shared by the whole depth-first walk and drops only on a view of the
		// right type that shows the text, so the Nth such view in tree order is returned.
		if (type.isInstance(view) && shows && --count[0] == 0) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text, count);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Lets the database's and Glide's threads finish and the main looper run what they post. */
	static void settle() throws InterruptedException {
		// Each round moves the main looper's clock 20 ms and sleeps 10 ms for the other threads: 2
		// s of looper time and about 1 s of real time in all.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	public static void installSampleApps() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				StartScreen.class.getResourceAsStream("/sample-apps.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.startsWith("#") || line.isBlank()) continue;
			// Columns: package, label, flags ("disabled", "system"), install time in ms, activity
			// names separated by spaces, icon color. Each activity name is appended to the
			// package, and a leading "!" marks it not exported.
			String[] f = line.split("\t");
			PackageInfo info = new PackageInfo();
			info.packageName = f[0];
			info.firstInstallTime = info.lastUpdateTime = Long.parseLong(f[3]);
			info.versionName = "1.0";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = f[0];
			info.applicationInfo.nonLocalizedLabel = f[1];
			info.applicationInfo.enabled = !f[2].contains("disabled");
			if (f[2].contains("system")) info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
			List<ActivityInfo> activities = new ArrayList<>();
			for (String name : f[4].split(" ")) {
				ActivityInfo activity = new ActivityInfo();
				activity.exported = !name.startsWith("!");
				activity.name = f[0] + name.replace("!", "");
				activity.packageName = f[0];
				activity.applicationInfo = info.applicationInfo;
				activities.add(activity);
			}
			info.activities = activities.toArray(new ActivityInfo[0]);
			ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
			packageManager.installPackage(info);
			ResolveInfo launcher = new ResolveInfo();
			// The first activity listed is the one the launcher intent resolves to.
			launcher.activityInfo = activities.get(0);
			packageManager.addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(f[0]), launcher);
			packageManager.setApplicationIcon(f[0], new ColorDrawable(Color.parseColor(f[5])));
		}
	}

	/** Writes the screen, with the dialog in front drawn over it, and its texts. */
	void write(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Compose lays out when drawn, and only then loads its images: a first draw, and a wait.
		root.draw(canvas);
		settle();
		root.draw(canvas);
		View front = front(activity);
		if (front != root) {
			// A translucent black scrim dims the screen behind the dialog.
			canvas.drawColor(0x99000000);
			// The dialog is centered across and placed at the bottom: a 822 px wide screen and a
			// 700 px wide dialog give a 61 px shift.
			canvas.translate((root.getWidth() - front.getWidth()) / 2f, root.getHeight() - front.getHeight());
			front.draw(canvas);
		}
		File dir = new File("target/start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), StandardCharsets.UTF_8)) {
			texts(root, out);
			if (front != root) texts(front, out);
			for (String text : TestSupportKt.composeTexts(root)) out.println(text);
			if (front != root) for (String text : TestSupportKt.composeTexts(front)) out.println(text);
			// Intents started by the last step, or by drawing, are still queued on the
			// application; they are drained here so screen.txt lists them too.
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(next);
			}
			for (Intent intent : started) out.println("Started: " + intent);
		}
		System.out.println("Wrote " + new File(dir, "screen.png").getAbsolutePath());
	}

	private static void texts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			// Robolectric's WebView draws no page: the page it was given is written instead.
			out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
