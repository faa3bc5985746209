/*
 * Base AsyncTask for server requests: it shows a non-cancelable progress dialog, ensures a network
 * in the background, and dismisses the dialog afterwards. Subclasses override runInBackground and
 * call super first to fill networkAvailable. They also override dismissProgress and call super to
 * close the dialog. Two static helpers open RechargeActivity with a URL, and one of them sets the
 * shared rechargeStarted flag.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.utils.NetworkUtils;

/**
 * 带进度条并检查网络的TASK，并提供了启动充值界面的静态方法。
 */
public class ProgressTask extends AsyncTask<Void, Void, Void> {
	private String message;

	private Context context;

	private ProgressDialog progressDialog;

	/**
	 * Written on the worker thread by runInBackground and read by subclasses after their super
	 * call; it stays false until then.
	 */
	protected boolean networkAvailable = false;

	/**
	 * Static and shared by every task; it is set only by startRechargeWithUrl and never reset in
	 * this class.
	 */
	public static boolean rechargeStarted = false;

	public ProgressTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(context, ResourceIds.getStyleId(
				context, "DialogBaseTheme"));
		progressDialog.setMessage(message);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		dismissProgress(result);
	}

	protected Void runInBackground(Void... params) {
		networkAvailable = NetworkUtils.isNetworkAvailable(context);

		if (!networkAvailable) {
			long start = System.currentTimeMillis();
			NetworkUtils.openGprs(context);
			long end = System.currentTimeMillis();

			// 打开数据连接后最多等待10秒
			try {
				// Checks every 500 ms while at most 10000 ms have passed since just before
				// openGprs, so there are at most about 20 checks. A slow openGprs leaves fewer.
				while (!networkAvailable && end - start <= 10000) {
					Thread.sleep(500);
					networkAvailable = NetworkUtils.isNetworkAvailable(context);
					end = System.currentTimeMillis();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		} else {
			return null;
		}
	}

	protected void dismissProgress(Void result) {
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 启动充值界面
	 */
	public static void startRechargeWithParams(PayParams payParams, String url,
			Context context) {

		final Intent intent = new Intent(context, RechargeActivity.class);
		Bundle bundle = new Bundle();
		// CLEAR_TOP closes any activities above an existing RechargeActivity in the task rather
		// than stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("url", url);
		bundle.putSerializable("params", payParams);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 启动充值界面
	 */
	public static void startRechargeWithUrl(String keycode, Context context) {
		ProgressTask.rechargeStarted = true;

		final Intent intent = new Intent(context, RechargeActivity.class);
		Bundle bundle = new Bundle();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The keycode goes under the same "url" extra that startRechargeWithParams uses, with no
		// params extra.
		intent.putExtra("url", keycode);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
