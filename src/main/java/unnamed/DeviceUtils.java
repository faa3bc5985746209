/*
 * Static helpers that read device identifiers and build random alphanumeric strings. randomString
 * draws from one shared SecureRandom; the other methods read values from the system.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.SecureRandom;

/**
 * 设备信息及随机串工具
 */
public class DeviceUtils {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * A single generator is shared by all calls.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 获取手机标识(ANDROID_ID)，取不到时返回null
	 */
	public static String getPhoneId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 生成由字母和数字组成的随机串，用作3DES的密钥和向量
	 */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is picked from 62 letters and digits, so a length of 8 gives 8 picks.
			// A length of 0 returns "".
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 获取设备代码(机型)
	 */
	public static String getDeviceCode(Context context) {
		// The context is not used; the model comes from Build.
		return Build.MODEL;
	}

	/**
	 * 获取设备串号(SIM卡的IMSI)，没有权限或没有SIM卡时返回空串
	 */
	public static String getDeviceSerial(Context context) {
		String serial = null;
		try {
			// Without the phone permission this throws, and the exception is caught below.
			serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both a missing SIM and a failure end up as "".
		return serial == null ? "" : serial;
	}
}
