package com.dratavex.activityrunner.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.activitymanager.R;
import com.dratavex.activityrunner.app.ApplicationsListActivity;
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
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The program's start here: Robolectric is the Android host. Installs the sample apps of
 * sample-apps.tsv and starts the launcher. Then, as a user would: -Dopen=LABEL taps that app and
 * shows its activities, -Dsearch=TEXT types into the screen's search, -Dtap=TEXT taps the row
 * showing TEXT. Writes target/start/NAME.png and NAME.txt (the texts on screen, and the activities
 * started), NAME being the screen's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartScreen {
	@Test
	public void start() throws Exception {
		installSampleApps();
		Activity screen = Robolectric.buildActivity(ApplicationsListActivity.class).setup().get();
		settle();
		String name = "launcher";
		if (System.getProperty("open") != null) {
			click(screen.getWindow().getDecorView(), System.getProperty("open"));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			settle();
			name = "activities";
		}
		String search = System.getProperty("search");
		if (search != null) {
			MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
			item.expandActionView();
			((SearchView) item.getActionView()).setQuery(search, false);
			settle();
		}
		if (System.getProperty("tap") != null) {
			click(screen.getWindow().getDecorView(), System.getProperty("tap"));
			settle();
		}
		write(name, screen);
	}

	/** Clicks the clickable view that holds the text. */
	static void click(View root, String text) {
		View view = find(root, text);
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Lets the database's and Glide's threads finish and the main looper run what they post. */
	static void settle() throws InterruptedException {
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
			packageManager.setApplicationIcon(f[0], new ColorDrawable(Color.parseColor(f[5])));
		}
	}

	static void write(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), StandardCharsets.UTF_8)) {
			texts(root, out);
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				out.println("Started: " + started);
			}
		}
		System.out.println("Wrote " + new File(dir, name + ".png").getAbsolutePath());
	}

	private static void texts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
