/*
 * Checks how NFCommonLocalPush schedules, finds and cancels alarms in Robolectric's AlarmManager.
 * Alarms are keyed by pushID, which the tests read back as the request code of each PendingIntent.
 * PushLocalNotification and CancelLocalNotification return 1 here, and IsLocalNotificationExist
 * returns 1 or 0.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFCommonLocalPushTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void schedulingTheSamePushIDAgainLeavesOneAlarmWithTheNewMessage() {
		// This is read before scheduling, and the 2000 ms tolerance below covers the gap between
		// it and the code's own clock read.
		long now = Calendar.getInstance().getTimeInMillis();
		assertEquals(1, NFCommonLocalPush.PushLocalNotification(app, "old", 600, 7));
		// Reusing pushID 7 replaces the earlier alarm instead of adding one. Its trigger time and
		// extras come from this later call: 60 s gives now + 60000 ms.
		assertEquals(1, NFCommonLocalPush.PushLocalNotification(app, "new", 60, 7));

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
		assertEquals(now + 60000, scheduled.get(0).triggerAtTime, 2000);
		Intent sent = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(NFCAlarmReceiver.class.getName(), sent.getComponent().getClassName());
		// The receiver gets the message, the package name and the app name as intent extras.
		assertEquals("new", sent.getStringExtra("alarm_message"));
		assertEquals(app.getPackageName(), sent.getStringExtra("ApplicationPackageName"));
		assertEquals("NFCommon", sent.getStringExtra("ApplicationName"));
	}

	@Test
	public void existIsOneOnlyOnceThePushIDIsScheduled() {
		// Before any push, the ID reports 0.
		assertEquals(0, NFCommonLocalPush.IsLocalNotificationExist(app, 3));
		NFCommonLocalPush.PushLocalNotification(app, "hello", 60, 3);
		assertEquals(1, NFCommonLocalPush.IsLocalNotificationExist(app, 3));
	}

	@Test
	public void cancelRemovesOnlyThatPushIDsAlarm() {
		NFCommonLocalPush.PushLocalNotification(app, "one", 60, 1);
		NFCommonLocalPush.PushLocalNotification(app, "two", 60, 2);
		assertEquals(1, NFCommonLocalPush.CancelLocalNotification(app, 1));

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Request code 2 shows that the alarm left standing belongs to pushID 2.
		assertEquals(2, shadowOf(scheduled.get(0).operation).getRequestCode());
		assertEquals(0, NFCommonLocalPush.IsLocalNotificationExist(app, 1));
		assertEquals(1, NFCommonLocalPush.IsLocalNotificationExist(app, 2));
	}
}
