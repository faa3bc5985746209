/*
 * Typed JSON field readers that return the caller's default only when the key is absent. A key
 * that is present is read with the strict getter, so a value that cannot be converted throws
 * JSONException. JSONObject's own opt methods fall back to the default in that case instead.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *Json解析类
 *
 */
public class JsonUtils{

	/**
	 * Json字段解析，int，无值时返回默认值
	 */
	public static final int optInt(JSONObject json, String key, int defaultValue) throws JSONException{
		int result = defaultValue;
		if(json.has(key)){
			result = json.getInt(key);
		}
		return result;
	}

	/**
	 * Json字段解析，float，无值时返回默认值
	 */
	public static final float optFloat(JSONObject json, String key, float defaultValue) throws JSONException{
		float result = defaultValue;
		if(json.has(key)){
			// The double is narrowed to float, so precision beyond about seven significant digits
			// is lost. For example, 0.1 is stored as the nearest float.
			result = (float) json.getDouble(key);
		}
		return result;
	}

	/**
	 * Json字段解析，String，无值时返回默认值
	 */
	public static final String optString(JSONObject json, String key, String defaultValue) throws JSONException{
		String result = defaultValue;
		if(json.has(key)){
			result = json.getString(key);
		}
		return result;
	}

	/**
	 * Json字段解析，long，无值时返回默认值
	 */
	public static final long optLong(JSONObject json, String key, long defaultValue) throws JSONException{
		long result = defaultValue;
		if(json.has(key)){
			result = json.getLong(key);
		}
		return result;
	}

	/**
	 * Json字段解析，boolean，无值时返回默认值
	 */
	public static final boolean optBoolean(JSONObject json, String key, boolean defaultValue) throws JSONException{
		boolean result = defaultValue;
		if(json.has(key)){
			result = json.getBoolean(key);
		}
		return result;
	}
}
