/*
 * Thin static wrappers over android.util.Log. The overloads without a tag use "error:" for errors
 * and "LOG" for info, and the others pass the caller's tag through.
 */
package unnamed;

import android.util.Log;

/**
 * 日志类
 *
 */
public class Logger{
	//错误日志前缀
	private static final String ERROR_TAG = "error:";
	
	//正常信息普通日志
	private static final String INFO_TAG = "LOG";
	
	//开启调试模式
	public static final boolean DEBUG = true;

	/**
	 * 输出错误日志
	 */
	public static void logError(String msg){
		Log.e(ERROR_TAG, msg);
	}

	/**
	 * 输出错误日志
	 */
	public static void logError(String msg, Throwable t){
		Log.e(ERROR_TAG, msg, t);
	}

	/**
	 * 输出错误日志
	 */
	public static void logError(String tag, String msg){
		Log.e(tag, msg);
	}

	/**
	 * 输出错误日志
	 */
	public static void logError(Throwable t){
		// This resolves to logError(String, Throwable) with a null message, so the throwable is
		// logged under the "error:" tag with no text.
		logError(null, t);
	}

	/**
	 * 输出错误日志
	 */
	public static void logError(String tag, String msg, Throwable t){
		Log.e(tag, msg, t);
	}

	/**
	 * 输出普通日志
	 */
	public static void logInfo(String msg){
		Log.i(INFO_TAG, msg);
	}

	/**
	 * 输出普通日志
	 */
	public static void logInfo(String tag, String msg){
		Log.i(tag, msg);
	}

	/**
	 * 输出普通日志
	 */
	public static void logVerbose(String tag, String msg){
		Log.v(tag, msg);
	}

	/**
	 * 输出普通日志
	 */
	public static void logDebug(String tag, String msg){
		Log.d(tag, msg);
	}
}
