/*
 * Static helpers that query the running app's own package through PackageManager and read the
 * device's line-one number from TelephonyManager. Each one catches its lookup failure, prints the
 * stack trace and returns a fallback value instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

public class AppInfoUtils{

	/**
	 * 获取AndroidManifest.xml中meta-data标签配置的值
	 */
	public static String getMetaData(Context context, String key){
		String result = null;
		ApplicationInfo appInfo;
		try{
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null){
				if(appInfo.metaData != null){
					// Meta-data values can be integers, booleans or strings, and String.valueOf
					// turns any of them into text, so an integer entry 100 comes back as "100". A
					// missing key, a missing bundle or a failed lookup returns null.
					Object str = appInfo.metaData.get(key);
					if(str != null){
						result = String.valueOf(str);
					}
				}
			}
		} catch(NameNotFoundException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取设备的电话号码码
	 * @return 直接返回字符串，如果该设备获取不到号码，则返回为null
	 */
	public static String getPhoneNumber(Context context){
		// This returns "" only when the lookup throws, for instance on a SecurityException.
		// Otherwise it returns whatever getLine1Number gives, which can be null or empty.
		String number="";
		try{
			number=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		}catch(Exception e){
			e.printStackTrace();
		}
		return number;
	}
	
	/*
	 * 获取版本号
	 */
	public static String getVersionName(Context context)
	{
		PackageManager manager = context.getPackageManager();
		// This stays null if the package lookup fails.
		String name = null;
		try
		{
			name = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return name;
	}

	public static String getAppName(Context context){
		PackageManager manager = context.getPackageManager();
		String name = null;
		PackageInfo info = null;
		try {
			ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
			name = appInfo.loadLabel(manager).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
}
