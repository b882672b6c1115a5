// Stand-in for the native game's library, not part of NFCommon: binds PopupURLActivity's native
// callbacks under Robolectric and records each call in order.
package game;

import com.DalbeVel.NFCommon.PopupURLActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(PopupURLActivity.class)
public class ShadowPopupURLActivity extends ShadowActivity {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void nativeOnURLPopupCreate() {
		calls.add("create");
	}

	@Implementation
	protected static void nativeOnURLPopupDestroy() {
		calls.add("destroy");
	}

	@Implementation
	protected static void nativeOnIgnoreCommonPopup(String strURL) {
		calls.add("ignore " + strURL);
	}
}
