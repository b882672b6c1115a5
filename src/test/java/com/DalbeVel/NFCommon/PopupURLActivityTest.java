/*
 * Checks PopupURLActivity by calling OpenURLByPopup from a real GameActivity, then building the
 * popup from the intent that call started. The popup shows a bar with a check box and a close
 * button above a WebView. The recorded native calls give the order: create, then ignore with the
 * URL only when the box is ticked at close, then destroy.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import game.GameActivity;
import game.ShadowPopupURLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupURLActivityTest {
	private static final String URL = "https://example.com/event";

	private ActivityController<PopupURLActivity> open() {
		// calls is static and outlives each test, so it is emptied before every popup.
		ShadowPopupURLActivity.calls.clear();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		PopupURLActivity.OpenURLByPopup(game, "Don't show today", "Close", URL);
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(PopupURLActivity.class.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(PopupURLActivity.class, sent).setup();
	}

	private ViewGroup bar(ActivityController<PopupURLActivity> popup) {
		// The bar holding the check box and then the button has view ID 10000; its parent holds
		// the WebView as its second child.
		return popup.get().findViewById(10000);
	}

	@Test
	public void opensTheURLWithTheGivenTexts() {
		ViewGroup bar = bar(open());
		WebView webView = (WebView) ((ViewGroup) bar.getParent()).getChildAt(1);
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		assertEquals("Don't show today", ((CheckBox) bar.getChildAt(0)).getText().toString());
		assertEquals("Close", ((Button) bar.getChildAt(1)).getText().toString());
		assertEquals(List.of("create"), ShadowPopupURLActivity.calls);
	}

	@Test
	public void closingWithTheBoxTickedIgnoresTheURL() {
		ActivityController<PopupURLActivity> popup = open();
		((CheckBox) bar(popup).getChildAt(0)).setChecked(true);
		bar(popup).getChildAt(1).performClick();
		assertTrue(popup.get().isFinishing());
		// The button only finishes the activity; the destroy entry appears once the controller
		// drives the lifecycle through destroy here.
		popup.pause().stop().destroy();
		assertEquals(List.of("create", "ignore " + URL, "destroy"), ShadowPopupURLActivity.calls);
	}

	@Test
	public void closingUntickedOnlyFinishes() {
		ActivityController<PopupURLActivity> popup = open();
		bar(popup).getChildAt(1).performClick();
		assertTrue(popup.get().isFinishing());
		popup.pause().stop().destroy();
		assertEquals(List.of("create", "destroy"), ShadowPopupURLActivity.calls);
	}
}
