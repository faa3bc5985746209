/*
 * Mirrors the page's load progress on the activity's progress bar.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 把页面的加载进度显示在进度条上
 */
public class RechargeWebChromeClient extends WebChromeClient {
	private final RechargeActivity activity;

	public RechargeWebChromeClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// WebView reports progress from 0 to 100.
		activity.bar.setProgress(newProgress);
	}
}
