/*
 * WebView client for the recharge page. sms: links are sent to the SMS app and every other URL
 * loads in the WebView. The progress bar is shown from page start until page finish.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 充值页面的加载：加载时显示进度条，sms:链接交给短信应用
 */
public class RechargeWebViewClient extends WebViewClient {
	private final RechargeActivity activity;

	public RechargeWebViewClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sms:")) {
			// The activity pulls the number and the body out of the sms: URL.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.getSmsNumber(url)));
			intent.putExtra("sms_body", activity.getSmsBody(url));
			activity.startActivity(intent);
			// Returning true stops the WebView from trying to load the sms: URL.
			return true;
		}
		// Every other URL is loaded by the WebView itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.bar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.bar.setVisibility(View.GONE);
	}
}
