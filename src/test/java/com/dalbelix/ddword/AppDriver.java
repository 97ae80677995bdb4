package com.dalbelix.ddword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dalbelix.ddword.download.DownloadManager;

/**
 * Drives the app in tests as a phone does: starts the launcher activity, lets time pass on the
 * main looper, and brings up the activity that a screen started.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the manifest's launcher activity and returns the screen showing after the welcome. */
	public static Activity launch() throws Exception {
		newProcess();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Throws if the manifest declares no launcher activity; with several, the first match is
		// used.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity shown = start(launch);
		// Lets 3000 ms pass so the welcome screen's delayed hand-off has run.
		idle(3000);
		// Follows each screen that finished itself, so the result is the first one still standing.
		// A finishing screen that started nothing fails in follow.
		while (shown.isFinishing()) {
			shown = follow(shown);
		}
		return shown;
	}

	/**
	 * Gives the app a fresh process, as a phone does: the host runs the apps of all tests in one
	 * JVM, so the process-wide singletons (download manager, book registry helper) are renewed and
	 * the registry provider reopens its database in this test's app.
	 */
	public static void newProcess() throws Exception {
		Field manager = DownloadManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		// The worker thread is interrupted before the instance is dropped, so the old thread does
		// not run on into the next test.
		if (manager.get(null) != null) {
			Field thread = DownloadManager.class.getDeclaredField("thread");
			thread.setAccessible(true);
			((Thread) thread.get(manager.get(null))).interrupt();
			manager.set(null, null);
		}
		Field helper = Class.forName("com.dalbelix.ddword.provider.BookInfoDbHelper").getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		ContentProviderClient registry = RuntimeEnvironment.getApplication().getContentResolver()
				.acquireContentProviderClient("ddword_wordbook");
		registry.getLocalContentProvider().onCreate();
		registry.release();
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity start(Intent intent) throws Exception {
		// Needs an explicit component; an implicit intent has no class name and fails here.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs what setup posted to the main looper, so the screen is settled when returned.
		idle(0);
		return activity;
	}

	/** Brings up the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second call does not see the
		// same one again.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return (T) start(next);
	}

	/** Runs what is due on the main looper after the given time. */
	public static void idle(long millis) {
		// Looper time is simulated: nothing really waits, and tasks due within the span run in
		// order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks the view with the given id and runs what the click posted. */
	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		view.performClick();
		idle(0);
	}

	/** The text of the text view with the given id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under the given view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden parent hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views are skipped, so the list holds only text a user would see.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
