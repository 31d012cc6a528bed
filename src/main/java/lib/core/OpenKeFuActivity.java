/*
 * Shows a placeholder page in a WebView, then at once hands the "url" extra to the system as a
 * view intent and finishes, so the link opens in whatever app handles it rather than here. The
 * WebView setup after finish() still runs, because finish() does not return early; its clients
 * drive a progress bar and block in-view navigation.
 */
package lib.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ipeaksoft.mta.R;

import zygame.activitys.KengBaseActivity;
import zygame.utils.Utils;

public class OpenKeFuActivity extends KengBaseActivity
{
	private WebView webView;
	private ProgressBar progressBar;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		setContentView(R.layout.open_kefu_view);
		String url = intent.getStringExtra("url");
		webView = findViewById(R.id.open_kefu_view);
		progressBar = findViewById(R.id.progress_kefu);
		WebSettings settings;
		webView.clearCache(true);
		webView.loadData("<html><body><h1>正在打开客服会话...</h1></body></html>", "text/html", "UTF-8");
		Intent mIntent = new Intent( "android.intent.action.VIEW", Uri.parse(url));
		// Started through the context from Utils rather than this activity. The finish() on the
		// next line only schedules the close, so the lines below still execute.
		Utils.getContext().startActivity( mIntent );
		finish();
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true); 
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Walks back through WebView history first; only when there is none does the default back
		// action close the activity.
		if(webView.canGoBack()){
			webView.goBack();
		}
		else{
			super.onBackPressed();
		}
	}
}
