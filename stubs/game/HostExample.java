// The start, not part of NFCommon: under Robolectric it does the native game's and the device's
// part, calls each job of NFCommon with the -D input and prints what comes back. See README.md.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.DalbeVel.NFCommon.NFCommonEtc;
import com.DalbeVel.NFCommon.NFCommonLocalPush;
import com.DalbeVel.NFCommon.PopupURLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		String message = System.getProperty("message", "Your energy is full.\nCome back and play!");
		int seconds = Integer.parseInt(System.getProperty("seconds", "60"));
		String url = System.getProperty("url", "https://example.com/");
		GameActivity.install(app);

		System.out.println("IsLocalNotificationExist(1) before: " + NFCommonLocalPush.IsLocalNotificationExist(app, 1));
		System.out.println("PushLocalNotification(1): " + NFCommonLocalPush.PushLocalNotification(app, message, seconds, 1));
		System.out.println("IsLocalNotificationExist(1) after: " + NFCommonLocalPush.IsLocalNotificationExist(app, 1));

		// The alarm comes due while the home screen is on top and the game waits in recents.
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		GameActivity.putOnTop(app, "com.android.launcher", true);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification title: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
			System.out.println("notification text: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			System.out.println("notification ticker: " + n.tickerText);
			System.out.println("notification inbox lines: " + Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
			System.out.println("notification opens: " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}

		NFCommonLocalPush.PushLocalNotification(app, message, seconds, 2);
		NFCommonLocalPush.CancelLocalNotification(app, 2);
		System.out.println("alarms held for pushID 2 after CancelLocalNotification(2): "
				+ alarms.getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getRequestCode() == 2).count());
		System.out.println("IsLocalNotificationExist(2) after CancelLocalNotification(2): " + NFCommonLocalPush.IsLocalNotificationExist(app, 2));

		System.out.println("GetNetworkType: " + NFCommonEtc.GetNetworkType(app));

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		PopupURLActivity.OpenURLByPopup(game, System.getProperty("checkbox", "Don't show today"), System.getProperty("button", "Close"), url);
		Intent sent = shadowOf(game).getNextStartedActivity();
		ActivityController<PopupURLActivity> popup = Robolectric.buildActivity(PopupURLActivity.class, sent).setup();
		ViewGroup bar = popup.get().findViewById(10000);
		CheckBox checkBox = (CheckBox) bar.getChildAt(0);
		Button button = (Button) bar.getChildAt(1);
		WebView webView = (WebView) ((ViewGroup) bar.getParent()).getChildAt(1);
		System.out.println("popup loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("popup checkbox: " + checkBox.getText() + ", button: " + button.getText());
		checkBox.setChecked(Boolean.parseBoolean(System.getProperty("ignore", "false")));
		button.performClick();
		System.out.println("popup finishing after the click: " + popup.get().isFinishing());
		popup.pause().stop().destroy();
		System.out.println("native calls: " + ShadowPopupURLActivity.calls);
	}
}
