/*
 * Download listener that passes every page download to an outside app through an ACTION_VIEW
 * Intent for the URL.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 页面中的下载交给浏览器
 */
public class RechargeDownloadListener implements DownloadListener {
	private final RechargeActivity activity;

	public RechargeDownloadListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is used; the user agent, MIME type and length are ignored.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
