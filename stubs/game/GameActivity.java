// Stand-in for the native game that embeds NFCommon, not part of the library: the game's launcher
// activity, which a notification opens, and the device's list of running tasks.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

public class GameActivity extends Activity {
	/** Registers this activity as the app's launcher, as the game's own manifest would. */
	public static void install(Context context) {
		ComponentName launcher = new ComponentName(context, GameActivity.class);
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		packageManager.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(launcher, filter);
	}

	/** The device's part: makes an activity of packageName the top of the running tasks. */
	public static void putOnTop(Context context, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(context.getSystemService(ActivityManager.class)).setTasks(List.of(task));
	}
}
