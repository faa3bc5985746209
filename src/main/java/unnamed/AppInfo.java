/*
 * Holds one game's details. It is filled either field by field from values already parsed, or by
 * parsing a JSON string with snake_case keys whose tip switches sit in a nested eventTipCtrl
 * string. Integer flags such as hasGameGift come out 0 when unset. Apart from setUin, nothing
 * changes after construction, and toJson writes a camelCase subset back out.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppInfo是存储游戏详细信息的实体bean
 *
 * */

public class AppInfo {

	private int appId;

	private String appName;

	private String versionName;

	private String smallIcon;

	private String bigIcon;

	private String appCopyright;

	private int currencyType;

	private String currencyName;

	private String currencyUnit;

	private float currencyProportion;

	private int hasGameGift;

	private int hasGameGuide;

	private int uin;

	private String accessToken;

	/**
	 * Filled from the isOpenUserLog key, not from a key of its own name.
	 */
	private int isUploadLog;

	/**
	 * Filled from the bGetLoginPromotionCard key.
	 */
	private int loginPromotionCard;

	private String userPromotionsUrl;

	private int showRechargeTip;

	private int showEventTip;

	private int showGameGiftTip;

	/**
	 * Copies every argument as is, with no checks; AppInfoResponse calls it after doing its own
	 * parsing.
	 */
	public AppInfo(int appId, String appName, String versionName,
			String smallIcon, String bigIcon, String appCopyright,
			int currencyType, String currencyName, String currencyUnit,
			float currencyProportion, int hasGameGift, int hasGameGuide,
			int uin, String accessToken, int isUploadLog,
			int loginPromotionCard, String userPromotionsUrl,
			int showRechargeTip, int showEventTip, int showGameGiftTip) {
		this.appId = appId;
		this.appName = appName;
		this.versionName = versionName;
		this.appCopyright = appCopyright;
		this.smallIcon = smallIcon;
		this.bigIcon = bigIcon;
		this.currencyType = currencyType;
		this.currencyName = currencyName;
		this.currencyUnit = currencyUnit;
		this.currencyProportion = currencyProportion;
		this.hasGameGift = hasGameGift;
		this.hasGameGuide = hasGameGuide;
		this.uin = uin;
		this.accessToken = accessToken;
		this.isUploadLog = isUploadLog;
		this.loginPromotionCard = loginPromotionCard;
		this.userPromotionsUrl = userPromotionsUrl;
		this.showRechargeTip = showRechargeTip;
		this.showEventTip = showEventTip;
		this.showGameGiftTip = showGameGiftTip;
	}

	/**
	 * Parses a JSON string; null or empty input leaves numbers at 0 and strings at null rather
	 * than empty.
	 */
	public AppInfo(final String content) {
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				appId = JsonUtils.optInt(json, "app_id", 0);
				appName = JsonUtils.optString(json, "app_name", "");
				versionName = JsonUtils.optString(json, "version_name", "");
				smallIcon = JsonUtils.optString(json, "small_icon", "");
				bigIcon = JsonUtils.optString(json, "big_icon", "");
				appCopyright = JsonUtils.optString(json, "app_copyright", "");
				currencyType = JsonUtils.optInt(json, "currency_type", 0);
				currencyName = JsonUtils.optString(json, "currency_name", "");
				currencyUnit = JsonUtils.optString(json, "currency_unit", "");
				currencyProportion = JsonUtils.optFloat(json, "currency_proportion", 0.0f);
				hasGameGift = JsonUtils.optInt(json, "has_game_gift", 0);
				hasGameGuide = JsonUtils.optInt(json, "has_game_guide", 0);
				uin = JsonUtils.optInt(json, "uin", 0);
				accessToken = JsonUtils.optString(json, "access_token", "");
				isUploadLog = JsonUtils.optInt(json, "isOpenUserLog", 0);
				loginPromotionCard = JsonUtils.optInt(json, "bGetLoginPromotionCard", 0);
				userPromotionsUrl = JsonUtils.optString(json, "userPromotionsUrl", "");
				// The tip switches live in a separate JSON text held as a string, which the next
				// line parses again.
				String str = JsonUtils.optString(json, "eventTipCtrl", "");
				// When eventTipCtrl is absent, its empty fallback fails to parse and the catch
				// ends the constructor, so the three tip flags stay 0 while the fields above keep
				// their parsed values.
				JSONObject jsonObject = new JSONObject(str);
				showRechargeTip = JsonUtils.optInt(jsonObject, "bShowRechargeTip", 0);
				showEventTip = JsonUtils.optInt(jsonObject, "bShowEventTip", 0);
				showGameGiftTip = JsonUtils.optInt(jsonObject, "bShowGameGiftTip", 0);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public int getUin() {
		return uin;
	}

	public int getHasGameGift() {
		return hasGameGift;
	}

	public int getHasGameGuide() {
		return hasGameGuide;
	}

	/**
	 * Only mutator, so uin can change after construction while every other field stays fixed.
	 */
	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getIsUploadLog() {
		return isUploadLog;
	}

	public int getLoginPromotionCard() {
		return loginPromotionCard;
	}

	public String getUserPromotionsUrl() {
		return userPromotionsUrl;
	}

	public int getShowRechargeTip() {
		return showRechargeTip;
	}

	public int getShowEventTip() {
		return showEventTip;
	}

	public int getShowGameGiftTip() {
		return showGameGiftTip;
	}

	/**
	 * Builds a JSON string of the game details, or returns the empty string if any put throws.
	 */
	public String toJson(boolean ignoreAppId) {
		String str = "";
		JSONObject json = new JSONObject();
		try {
			// With ignoreAppId true the appId key is left out entirely, not written as 0.
			if (!ignoreAppId) {
				json.put("appId", appId);
			}
			json.put("appName", appName);
			json.put("versionName", versionName);
			json.put("smallIcon", smallIcon);
			json.put("bigIcon", bigIcon);
			// The key is spelled appCopyRight, with a capital R, so readers of this output must
			// match that case.
			json.put("appCopyRight", appCopyright);
			json.put("currencyType", currencyType);
			json.put("currencyName", currencyName);
			json.put("currencyUnit", currencyUnit);
			json.put("currencyProportion", currencyProportion);
			json.put("hasGameGift",hasGameGift);
			json.put("hasGameGuide",hasGameGuide);
			json.put("uin",uin);
			json.put("accessToken", accessToken);
			json.put("isUploadLog",isUploadLog);
			json.put("loginPromotionCard",loginPromotionCard);
			// The three tip flags are not written, and the keys differ from those the String
			// constructor reads, so this output cannot be fed back into it.
			json.put("userPromotionsUrl",userPromotionsUrl);
			str = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}
}
