// Stand-in for the native game that embeds NFCommon, not part of the library: the game's launcher
// activity, which a notification opens, and the device's lists of running tasks and processes.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import org.robolectric.shadows.ShadowActivityManager;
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

	/**
	 * The device's part, as current Android answers the app: its own task alone, or none once it is
	 * swiped away from recents, and its own process, in the foreground only while packageName is on top.
	 */
	public static void putOnTop(Context context, String packageName, boolean hasTask) {
		String own = context.getPackageName();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(own, GameActivity.class.getName());
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(own, Process.myPid(), null);
		process.importance = packageName.equals(own) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ShadowActivityManager device = shadowOf(context.getSystemService(ActivityManager.class));
		device.setTasks(hasTask ? List.of(task) : List.of());
		device.setProcesses(List.of(process));
	}
}
