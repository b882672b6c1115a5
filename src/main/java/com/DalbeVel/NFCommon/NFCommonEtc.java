/*
 * Reports the current connection kind as a number: 2 when Wi-Fi is connected or connecting, 1 when
 * only mobile data is, and 0 otherwise or when the connectivity service is unavailable. Wi-Fi wins
 * when both are up.
 */
package com.DalbeVel.NFCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NFCommonEtc
{
	public static int GetNetworkType(Context context) {
		ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null) {
			return 0;
		}
		boolean bMobileConnected = false;
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			NetworkInfo.State state = info.getState();
			// A network that is still connecting already counts as connected.
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				bMobileConnected = true;
			}
		}

		boolean bWifiConnected = false;
		info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			NetworkInfo.State state = info.getState();
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				bWifiConnected = true;
			}
		}

		if (bWifiConnected) {
			return 2;
		}

		if(bMobileConnected) {
			return 1;
		}
		return 0;
	}
}
