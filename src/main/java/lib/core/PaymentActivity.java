/*
 * Hosts a web payment page. It loads the "url" extra with a Referer header taken from the
 * "referer" extra and keeps sending that header on every in-view navigation. Links whose scheme is
 * not http are handed to the system as view intents, and the activity then closes. A progress bar
 * follows page loading and SSL errors abort the load. The on-screen back button closes the screen,
 * while the system back key does so only after WebView history is used up.
 */
package lib.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.ipeaksoft.mta.R;

import java.util.HashMap;
import java.util.Map;

import zygame.activitys.KengBaseActivity;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class PaymentActivity extends KengBaseActivity
{
	private WebView webView;
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		setContentView(R.layout.web_view);
		String url = intent.getStringExtra("url");
		final String referer = intent.getStringExtra("referer");
		final Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("Referer", referer);
		webView = findViewById(R.id.web_view);
		// The header-taking loadUrl overload exists only from API 8 on; on older devices nothing
		// is loaded at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			webView.loadUrl(url, extraHeaders);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true); 
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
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
				ZLog.log("微信支付webview:跳转处理：" + url);
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Intent mIntent = new Intent( "android.intent.action.VIEW", Uri.parse(url));
					Utils.getContext().startActivity( mIntent );
					finish();
				} else {
					view.loadUrl(url, extraHeaders);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel() stops the load instead of proceeding past the certificate error; the
				// error is only logged.
				handler.cancel();
				ZLog.log("微信支付webview:error----", error.toString());
			}
		});
		ImageButton backBtn = findViewById(R.id.backImgBtn);
		backBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// Closes the screen outright, skipping any WebView history that the system
					// back key would walk.
					finish();
				}
		});

	}
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}
		else{
			super.onBackPressed();
		}
	}
}
