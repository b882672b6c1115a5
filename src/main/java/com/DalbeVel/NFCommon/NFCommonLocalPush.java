/*
 * Schedules, cancels and checks one-shot alarms that deliver a broadcast to NFCAlarmReceiver. Each
 * alarm is keyed by pushID, used as the PendingIntent request code. All three methods build an
 * Intent for the same component, and Android ignores extras when matching PendingIntents, so the
 * same pushID always refers to the same alarm. Scheduling and cancelling always return 1.
 */
package com.DalbeVel.NFCommon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class NFCommonLocalPush {
	static public int PushLocalNotification(Context applicationContext, String alarmMessage, int afterSecond, int pushID)
	{
		Calendar cal = Calendar.getInstance();
		// The delay is added to the current time; for example, 3600 fires one hour from now, and
		// zero or a negative value gives a time that is already due.
		cal.add(Calendar.SECOND, afterSecond);
		
		Intent intent = new Intent(applicationContext, NFCAlarmReceiver.class);
		intent.putExtra("alarm_message", alarmMessage);
		
        String ApplicationPackageName = applicationContext.getPackageName();
        // labelRes is the resource id of the app's label, which getString resolves to the display
        // name.
        int stringId = applicationContext.getApplicationInfo().labelRes;
        String ApplicationName = applicationContext.getString(stringId);
		
        Log.e("Moderato","ApplicationPackageName " + ApplicationPackageName);
        Log.e("Moderato","ApplicationName " + ApplicationName);
        
		intent.putExtra("ApplicationPackageName", ApplicationPackageName);
		intent.putExtra("ApplicationName", ApplicationName);
		
		// With FLAG_UPDATE_CURRENT, reusing a pushID updates the extras of the existing
		// PendingIntent, and set() with a matching PendingIntent replaces the earlier alarm, so
		// rescheduling overwrites rather than adds.
		PendingIntent sender = PendingIntent.getBroadcast(applicationContext, pushID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

		return 1;
	}
	
	static public int CancelLocalNotification(Context applicationContext, int pushID)
	{
		AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(applicationContext, NFCAlarmReceiver.class);
        // Rebuilding the intent without extras still matches the scheduled one, because only the
        // component and request code take part in the match.
        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(applicationContext,pushID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            alarmManager.cancel(pendingUpdateIntent);
            pendingUpdateIntent.cancel(); // else IsLocalNotificationExist still finds it
        } catch (Exception e) {
            Log.e("Moderato", "AlarmManager update was not canceled. " + e.toString());
        }
		return 1;
	}
	
	static public int IsLocalNotificationExist(Context applicationContext, int pushID)
	{
        Intent intent = new Intent(applicationContext, NFCAlarmReceiver.class);
        // FLAG_NO_CREATE returns an existing matching PendingIntent, or null instead of creating
        // one.
        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(applicationContext, pushID, intent, PendingIntent.FLAG_NO_CREATE);

        if (pendingUpdateIntent == null) {
            return 0;
        }
        else
        {
        	return 1;
        }
	}
}
