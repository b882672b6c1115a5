/*
 * Checks the codes NFCommonEtc.GetNetworkType returns after Robolectric's ConnectivityManager is
 * given a network state per type: 2 for Wi-Fi, 1 for mobile, 0 for neither.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NFCommonEtcTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The detailed state is taken from the state's name, and the network is marked available, so
	 * only the state varies.
	 */
	private void network(int type, State state) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
				ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, true, state));
	}

	@Test
	public void wifiWinsOverMobileWhichWinsOverNone() {
		network(ConnectivityManager.TYPE_MOBILE, State.CONNECTED);
		// A Wi-Fi that is only connecting already gives 2 over a connected mobile network.
		network(ConnectivityManager.TYPE_WIFI, State.CONNECTING);
		assertEquals(2, NFCommonEtc.GetNetworkType(app));

		network(ConnectivityManager.TYPE_WIFI, State.DISCONNECTED);
		assertEquals(1, NFCommonEtc.GetNetworkType(app));

		network(ConnectivityManager.TYPE_MOBILE, State.DISCONNECTED);
		assertEquals(0, NFCommonEtc.GetNetworkType(app));
	}
}
