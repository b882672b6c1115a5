/*
 * Shows a URL in a full-screen web view with a bottom bar holding a checkbox and a close button.
 * OpenURLByPopup must run first: it stores the labels and URL in static fields that onCreate reads
 * to build the screen. Native callbacks are told when the popup is created and destroyed. When it
 * is closed with the box ticked, the URL is passed to nativeOnIgnoreCommonPopup. The fields are
 * static and shared, so opening a second popup overwrites the first one's values.
 */
package com.DalbeVel.NFCommon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class PopupURLActivity extends Activity {
	static WebView m_webView = null;
	static String m_url ="";
	
	static String m_backButtonName = "";
	static String m_checkboxName = "";
	static String m_mainPackageName = "";
	/**
	 * Holds the caller's activity from OpenURLByPopup until onDestroy clears it.
	 */
	static Activity m_mainActivity;
	/**
	 * The click handler reads this static field, so it sees the checkbox of the most recently
	 * created popup.
	 */
	static CheckBox m_checkBox;
	
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    	
        Log.d("Moderato", "OpenURLByPopup onCreate");
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        Resources r = getResources();
        // Converts 40dp to pixels for the bar height; at a density of 2.0 this gives 80px.
        int px = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40, r.getDisplayMetrics()
            );

        RelativeLayout subrl = new RelativeLayout(this);
        RelativeLayout.LayoutParams subrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,px);
        // The left, right and bottom rules stretch the bar across the bottom edge despite its
        // WRAP_CONTENT width.
        subrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        subrlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        subrlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        subrl.setLayoutParams(subrlp);
        subrl.setId(10000); // the web view is laid out above this bar
        
        // The checkbox has no rules, so it sits at the bar's top-left while the button is pinned
        // to the bottom-right.
        RelativeLayout.LayoutParams checkboxlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        CheckBox checkbox = new CheckBox(this);
        checkbox.setText(m_checkboxName);
        subrl.addView(checkbox, checkboxlp);
        m_checkBox = checkbox;
        
        RelativeLayout.LayoutParams buttonlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        Button button = new Button(this);
        button.setText(m_backButtonName);
        subrl.addView(button, buttonlp);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(m_checkBox.isChecked())
            	{
            		Log.i("Moderato", "call onIgnorepopup");
            		Log.i("Moderato", "Ignore URL is" + m_url);
            		nativeOnIgnoreCommonPopup(m_url);
            	}
            	else
            	{
            		Log.i("Moderato", "not checked");
            	}
            	
            	// The popup closes whether or not the box is ticked; only the native ignore call
            	// depends on it.
            	PopupURLActivity.this.finish();
            }
        });
        rl.addView(subrl,subrlp);
        
        WebView webview = new WebView(this);
        
        RelativeLayout.LayoutParams lpforwebview = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Together with the top, left and right rules, ABOVE makes the web view fill the space
        // between the top of the screen and the bar.
        lpforwebview.addRule(RelativeLayout.ABOVE, 10000);
        webview.setLayoutParams(lpforwebview);
        rl.addView(webview);

        setContentView(rl, rlp);
        
		// The native side is told of creation after the layout is set, but before the page starts
		// loading.
		nativeOnURLPopupCreate();

		m_webView = webview;
		// An initial scale of 1, together with overview mode and a wide viewport, zooms out so the
		// page's full width fits the screen.
		m_webView.setInitialScale(1);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		m_webView.setScrollbarFadingEnabled(false);
		// A plain WebViewClient keeps link navigation inside this view instead of handing links to
		// an external browser.
		m_webView.setWebViewClient(new WebViewClient());
		m_webView.loadUrl(m_url);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the static references unless a later popup has already replaced them.
		if(m_webView != null && m_webView.getContext() == this)
		{
			m_webView.destroy();
			m_webView = null;
			m_checkBox = null;
			m_mainActivity = null;
		}
		// This runs for every popup, even when the guard above skipped releasing the shared
		// fields.
		nativeOnURLPopupDestroy();
	}    
    
    /**
     * These methods are bodiless and bound to native code at runtime; calling one before it is
     * bound throws UnsatisfiedLinkError.
     */
    public static native void nativeOnURLPopupCreate();
    public static native void nativeOnURLPopupDestroy();
    public static native void nativeOnIgnoreCommonPopup(String strURL);
    
    /**
     * The nomoretodaytext argument becomes the checkbox label and closetext becomes the button
     * label; all fields are set before startActivity because onCreate reads them.
     */
    public static void OpenURLByPopup(Activity activity, String nomoretodaytext, String closetext, String url)
    {
    	m_mainActivity = activity;
    	m_mainPackageName = activity.getPackageName();
    	m_backButtonName = closetext;
    	m_checkboxName = nomoretodaytext;
    	m_url = url;
    	Intent intent = new Intent(activity, PopupURLActivity.class);
    	
    	activity.startActivity(intent);
    }    
}
