/*
 * Turns a scheduled alarm broadcast into a status-bar notification for the app named in the intent
 * extras, unless that app's process is already in the foreground. The message is split on newlines
 * into an inbox-style expanded view, and its first non-empty line becomes the ticker. Tapping the
 * notification brings the app's launcher activity forward.
 */
package com.DalbeVel.NFCommon;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;
import java.util.StringTokenizer;

public class NFCAlarmReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("Moderato","Broadcast Received");
		
		String applicationPackageName = intent.getStringExtra("ApplicationPackageName");
		String applicationName = intent.getStringExtra("ApplicationName");
		
		//Check whether we are already in the foreground. If we are, skip displaying local notiff.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        
        // The notification is dropped only when this app's own process is in the foreground; the
        // name comparison ignores case.
        for (ActivityManager.RunningAppProcessInfo processInfo : processes)
        {
        	if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        			&& processInfo.processName.equalsIgnoreCase(applicationPackageName))
        	{
        		return;//We are already running this app, quit to display
        	}
        }
        
        // Looks up a drawable named "icon" in the given package; getIdentifier returns 0 when no
        // such resource exists.
        int icon = context.getResources().getIdentifier("icon", "drawable", applicationPackageName);
        // This timestamp is also used as the notification id, cast to int below, so each delivery
        // posts a new notification rather than replacing an earlier one.
        long when = System.currentTimeMillis();

        Bundle bundle = intent.getExtras();
        String message = bundle.getString("alarm_message");
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(icon)
        .setContentTitle(applicationName)
        .setContentText(message)
        .setTicker(message);
        
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(applicationName);
        
        // StringTokenizer skips empty tokens, so "Sale\n\nToday" yields two lines, "Sale" and
        // "Today".
        StringTokenizer st = new StringTokenizer(message, "\n");
        int first = 1;
        
	    while (st.hasMoreTokens())
	    {
	    	String lineText = st.nextToken();
	    	inboxStyle.addLine(lineText);
	    	// Only the first line replaces the ticker set from the full message above; in the
	    	// example the ticker becomes "Sale".
	    	if(first == 1)
	    	{
	    		mBuilder.setTicker(lineText);
	    		first = 0;
	    	}
	    }
        mBuilder.setAutoCancel(true);
        
        // Asks the package manager for the package's launcher intent so its activity class name
        // can be read.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationPackageName);
        
        String launchActivityName = launchIntent.getComponent().getClassName();
        
        Class launchClass;
		try {
			// Class.forName finds the class only if it is loadable in this process; otherwise no
			// notification is posted.
			launchClass = Class.forName(launchActivityName);
		} catch (ClassNotFoundException e) {
			Log.e("Moderato","Cannot find launch class");
			return;
		}
        Intent newintent = new Intent(context, launchClass);
        
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a new one, and SINGLE_TOP avoids a duplicate when it is already on top.
        newintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);        
        newintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this receiver
        // shares one PendingIntent for this activity.
        PendingIntent contentIntent = 
                PendingIntent.getActivity(context, 0, newintent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setStyle(inboxStyle);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int)when, mBuilder.build());   
	}
}
