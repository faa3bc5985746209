/*
 * Lazily creates one shared snapshot of device code, device serial, country and language, read
 * once from the SDK's application context and the default Locale; the network type is instead
 * looked up on every call.
 */
package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.utils.NetworkUtils;

import java.util.Locale;

/**
 * SdkEnvironment是获取用户硬件信息的工具类
 * */
public final class SdkEnvironment {
	// 设备代码
	private String deviceCode;
	// 设备串号
	private String deviceSerial;
	// 地域
	private String country;
	// 语言
	private String language;
	// 单例
	private static SdkEnvironment instance;

	private SdkEnvironment() {
		// Values are captured only here, so the getters do not see later locale changes.
		init();
	}

	/**
	 * 用于获取SdkEnvironment实例
	 *
	 * @return 获取SdkEnvironment实例
	 * */
	public synchronized static SdkEnvironment getInstance() {
		if (instance == null) {
			instance = new SdkEnvironment();
		}
		return instance;
	}

	/**
	 * 初始化设备、地域和语言信息
	 * */
	private void init() {
		// Whatever context this returns on the first call is the one used for the device values.
		Context context = ZYGameManager.getApplicationContext();
		// 获得设备代码
		deviceCode = DeviceUtils.getDeviceCode(context);
		// 获得设备串号
		deviceSerial = DeviceUtils.getDeviceSerial(context);
		// 获取地域
		country = Locale.getDefault().getCountry();
		// 获取语言
		language = Locale.getDefault().getLanguage();
	}

	/**
	 * 获取设备号
	 *
	 * @return 设备代码
	 * */
	public String getDeviceCode() {
		return deviceCode;
	}

	/**
	 * 获取设备序列号
	 *
	 * @return 设备序列号
	 * */
	public String getDeviceSerial() {
		return deviceSerial;
	}

	/**
	 * 获取设备所在国家
	 *
	 * @return 反馈设备所在国家
	 * */
	public String getCountry() {
		return country;
	}

	/**
	 * 获取设备所使用的语言
	 *
	 * @return 反馈设备语言
	 * */
	public String getLanguage() {
		return language;
	}

	/**
	 * 获取网络类型
	 *
	 * @return 网络类型
	 * */
	public int getNetworkType() {
		return NetworkUtils.getNetworkType(ZYGameManager
				.getApplicationContext());
	}
}
