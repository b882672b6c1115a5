/*
 * Drives a local push from its alarm to the notification NFCAlarmReceiver posts, and checks that
 * the result depends on which package is on top. Every test goes through alarmComesDue, which
 * registers the launcher, sets the task and process lists, schedules pushID 1, fires that alarm
 * and drains the main looper before the notifications are read.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFCAlarmReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Schedules message, lets its alarm come due with topPackage on top and returns the notifications posted. */
	private List<Notification> alarmComesDue(String message, String topPackage, boolean appHasTask) {
		GameActivity.install(app);
		GameActivity.putOnTop(app, topPackage, appHasTask);
		NFCommonLocalPush.PushLocalNotification(app, message, 60, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// fireAlarm sends the alarm's PendingIntent at once, so the 60-second delay never has to
		// pass; idling the main looper afterwards lets the receiver run.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void postsTheNotificationWhenAnotherAppIsOnTop() {
		// The leading newline and the blank middle line show that the ticker is the first
		// non-empty line and that empty lines are dropped from the inbox lines, while EXTRA_TEXT
		// keeps the message unchanged.
		List<Notification> posted = alarmComesDue("\nFirst\n\nSecond", "com.android.launcher", true);

		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("NFCommon", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("\nFirst\n\nSecond", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("First", n.tickerText.toString());
		assertArrayEquals(new CharSequence[] {"First", "Second"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP, opens.getFlags());
	}

	@Test
	public void postsTheNotificationWhenTheAppWasSwipedAwayFromRecents() {
		// With no task the app is gone from recents, yet one notification is still posted.
		assertEquals(1, alarmComesDue("hello", "com.android.launcher", false).size());
	}

	@Test
	public void postsNothingWhenTheAppItselfIsOnTop() {
		// With its own package on top, the process is marked IMPORTANCE_FOREGROUND and nothing is
		// posted.
		assertEquals(0, alarmComesDue("hello", app.getPackageName(), true).size());
	}
}
