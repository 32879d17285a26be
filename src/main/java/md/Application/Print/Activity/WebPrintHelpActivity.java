/*
 * Shows a web page whose address comes from the "Path" intent extra, keeping it hidden behind a
 * loading overlay until each load finishes. Page scripts reach the activity through an object
 * registered as "MDWeb". Through it they can run a named script function, set the title bar text,
 * return a value as the activity result and close, or open a new instance of this activity. Each
 * bridge call is posted to a Handler made on the main thread, because JavaScript interface methods
 * run on a WebView background thread and views may only be touched on the UI thread. The back
 * button and the hardware back key step back through web history before they finish the activity.
 */
package md.Application.Print.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

public class WebPrintHelpActivity extends MDkejiActivity implements View.OnClickListener {
	private ImageButton img_btn_back;
	private WebView webView;
	private TextView web_title;
	private ProgressBar myBar;
	private String helpUrl = "";
	/**
	 * Made when the activity is constructed on the main thread, so runnables posted here from the
	 * bridge methods run on the UI thread.
	 */
	private Handler javascriptHandler = new Handler();
	private NoTouchRelativeLayout loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_menu);
		Intent it = getIntent();
		helpUrl = it.getStringExtra("Path");
		initView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		try {
			img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
			img_btn_back.setOnClickListener(this);
			web_title = (TextView) findViewById(R.id.web_title);
			loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
			myBar = (ProgressBar) findViewById(R.id.progressBar1);
			webView = (WebView) findViewById(R.id.webView);
			// Kept invisible until onPageFinished shows it, so a partly rendered page is never on
			// screen.
			webView.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			// Loading starts inside initWebView, ahead of the client setup below.
			initWebView();
			webView.setWebViewClient(new WebViewClient() {
				// Each link navigation is loaded in this same WebView with the overlay shown
				// again; returning true tells WebView the app has handled the URL itself.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					loadingBar.setVisibility(View.VISIBLE);
					myBar.setVisibility(View.VISIBLE);
					webView.setVisibility(View.INVISIBLE);
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Undoes the hiding done at start-up, on link navigation and on each back
					// step.
					loadingBar.setVisibility(View.GONE);
					myBar.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					super.onPageFinished(view, url);
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				}
			});
		} catch (Exception e) {
			// Any failure during setup, including one rethrown from initWebView, appears as a
			// dialog with the exception message; its button only dismisses it.
			new AlertDialog.Builder(WebPrintHelpActivity.this)
					.setTitle("错误提示:")
					.setMessage(e.getMessage())
					.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() throws Exception {
		try {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(false);
			// Uses a cached copy whenever one exists, even a stale one, and goes to the network
			// only when nothing is cached.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// Exposes the @JavascriptInterface methods below to page scripts as window.MDWeb.
			webView.addJavascriptInterface(this, "MDWeb");
			webView.loadUrl(helpUrl);
			webView.canGoBack();
		} catch (Exception e) {
			// Rewrapped as a plain Exception carrying only the message, which initView's handler
			// then shows.
			throw new Exception(e.getMessage());
		}
	}

	@JavascriptInterface
	public void hideTitle(final String methodName) {
		// Runs the page function named by the argument with no arguments, e.g. "foo" loads
		// "javascript:foo()".
		javascriptHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + methodName + "()");
			}
		});
	}

	@JavascriptInterface
	public void receiveTitle(final String titleName) {
		javascriptHandler.post(new Runnable() {
			@Override
			public void run() {
				web_title.setText(titleName);

			}
		});
	}

	@JavascriptInterface
	public void closeWindow(final String value) {
		javascriptHandler.post(new Runnable() {
			@Override
			public void run() {
				// Returns the value under the "key" extra as an OK result to whoever started this
				// activity, then closes it.
				Intent it = new Intent(mContext,
						WebPrintHelpActivity.this.getIntent().getClass());
				it.putExtra("key", value);
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	@JavascriptInterface
	public void openWindow() {
		javascriptHandler.post(new Runnable() {
			@Override
			public void run() {
				// The new instance gets no "Path" extra.
				Intent it = new Intent(WebPrintHelpActivity.this,
						WebPrintHelpActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_back) {
			// goBack triggers onPageFinished again, which removes the overlay shown here.
			if (webView.canGoBack()) {
				loadingBar.setVisibility(View.VISIBLE);
				myBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				webView.goBack();

			} else
				finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				loadingBar.setVisibility(View.VISIBLE);
				myBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				webView.goBack();
				// Consuming the key keeps the activity open; with no history, finish() is called
				// and the event still goes to super.
				return true;
			} else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
