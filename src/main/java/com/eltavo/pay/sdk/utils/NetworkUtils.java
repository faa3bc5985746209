/*
 * Reports the connection type and whether a network is up, and switches mobile data through
 * reflection on hidden platform methods: ConnectivityManager's get/setMobileDataEnabled before
 * Lollipop, and TelephonyManager's getDataEnabled/setDataEnabled from Lollipop on. openGprs turns
 * data on and records in the "zy" preferences whether it had been off. closeGprs turns data off
 * only when that flag is set, then clears the flag. When reflection fails, the stack trace is
 * printed, the state reads as off and no change is made.
 */
package com.eltavo.pay.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtils {

	private static final int NETWORK_TYPE_WIFI = 0x01;
	private static final int NETWORK_TYPE_MOBILE = 0x02;

	public static int getNetworkType(Context context) {
		// Starting from MOBILE means a missing manager, no active network, or any type other than
		// mobile or wifi, such as ethernet, all return NETWORK_TYPE_MOBILE.
		int netType = NETWORK_TYPE_MOBILE;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null
				|| connectivityManager.getActiveNetworkInfo() == null) {
			netType = NETWORK_TYPE_MOBILE;
		} else {
			int nType = connectivityManager.getActiveNetworkInfo().getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) { // 手机网络
				netType = NETWORK_TYPE_MOBILE;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NETWORK_TYPE_WIFI;
			}
		}

		return netType;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network counts as unavailable.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * 打开/关闭移动数据。
	 */
	public static boolean gprsEnable(boolean bEnable, ConnectivityManager connectivity) {
		boolean wasOn = gprsIsOpenMethod("getMobileDataEnabled", connectivity);
		// 判断GPA网络状态和改变状态值相同时，不调用其他方法。
		if (wasOn == !bEnable) {
			setGprsEnable("setMobileDataEnabled", bEnable, connectivity);
		}
		return wasOn;
	}

	/**
	 * 兼容下面的方法，要求sdk版本不能太高。
	 * 
	 * @param methodName
	 * @return
	 */
	private static boolean gprsIsOpenMethod(String methodName, ConnectivityManager connectivity) {
		// If the reflective call fails, the value stays false, so data reads as off.
		Boolean isOpen = false;
		Class cmClass = connectivity.getClass();
		Class[] argClasses = null;
		Method method = null;
		try {
			// A null argument array looks up the method that takes no parameters.
			method = cmClass.getMethod(methodName, argClasses);
			isOpen = (Boolean) method.invoke(connectivity, new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	/**
	 * 开启/关闭GPRS
	 * 
	 * @param methodName
	 * @param isEnable
	 */
	// 打开/关闭移动数据
	private static void setGprsEnable(String methodName, boolean isEnable, ConnectivityManager connectivity) {
		Class cmClass = connectivity.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;
		Method method = null;
		try {
			method = cmClass.getMethod(methodName, argClasses);
			method.invoke(connectivity, isEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public static boolean gprsEnableL(Context context, boolean bEnable) {
		boolean wasOn = gprsIsOpenMethodL(context);
		if (wasOn == !bEnable) {
			setGprsEnableL(context,bEnable);
		}
		return wasOn;
	}

	/**
	 * 检测当前手机的移动数据是否处于开启状态
	 * */
	private static boolean gprsIsOpenMethodL(Context context) {
		try {
			TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeclaredMethod searches only the runtime class itself. A missing method throws
			// instead of returning null, so it ends in the catch and returns false.
			Method getDataEnabled = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
			if (null != getDataEnabled) {
				return (Boolean) getDataEnabled.invoke(telephonyService);
			}
		} catch (Exception e) {
			e.printStackTrace();// 兼容措施
		}
		return false;
	}

	private static void setGprsEnableL(Context context, boolean enabled) {
		try {
			TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", Boolean.TYPE);
			if (null != setDataEnabled) {
				setDataEnabled.invoke(telephonyService, enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();// 兼容措施
		}
	}

	public static void openGprs(Context context) {
		SharedPreferences pref = context.getSharedPreferences("zy", Context.MODE_PRIVATE);
		boolean wasOn;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wasOn = NetworkUtils.gprsEnableL(context, true);
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			wasOn = NetworkUtils.gprsEnable(true, connectivity);
		}
		// The flag is set only when mobile data was off, so closeGprs leaves the user's own
		// setting alone.
		pref.edit().putBoolean("gprs", !wasOn).commit();
	}

	public static void closeGprs(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("zy", Context.MODE_PRIVATE);
		// Returns when the flag is unset, meaning openGprs did not switch data on, so data stays
		// as the user set it.
		if (!preferences.getBoolean("gprs", false)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			NetworkUtils.gprsEnableL(context, false);
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkUtils.gprsEnable(false, connectivity);
		}
		// Clearing the flag makes a second closeGprs call do nothing.
		context.getSharedPreferences("zy", Context.MODE_PRIVATE).edit().putBoolean("gprs", false).commit();
	}
}
