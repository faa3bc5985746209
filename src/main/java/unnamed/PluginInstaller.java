/*
 * Checks whether the account service package is installed and opens the system installer on an APK
 * under the SDK directory. checkStatus maps the outcome to 0, 1 or 2, and install chooses how to
 * start the installer from the kind of context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eltavo.pay.sdk.ZYGameManager;

import java.io.File;

/**
 * 帐号插件(帐号服务的APK)的检查与安装
 */
public class PluginInstaller {
	private static final String PLUGIN_PACKAGE = "com.droi.account.shared";

	// 插件APK放在SDK目录下
	private static final String PLUGIN_APK = SdkConfig.SDK_DIR + "account.apk";

	/**
	 * @return 0 已安装，1 需要安装，2 检查失败
	 */
	public static int checkStatus(Context context) {
		try {
			// Only presence matters, so no extra package info is asked for.
			context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package means it must be installed; any other failure gives 2 below.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * 打开系统安装界面，结果经ZYGameManager.onActivityResultCallBack返回
	 */
	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(PLUGIN_APK)), "application/vnd.android.package-archive");
		// Only an Activity can return a result, which arrives with REQ_INSTALL.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, ZYGameManager.REQ_INSTALL);
		} else {
			// Starting an activity from a non-Activity context requires a new task, and no result
			// comes back.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
