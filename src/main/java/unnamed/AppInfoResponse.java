/*
 * Builds an AppInfo from a successful reply: parseBody reads the same keys as AppInfo's String
 * constructor into locals, then passes them to the field-by-field constructor. On any other
 * result, or on a JSON error, no AppInfo is created and getAppInfo returns null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppInfoResponse是查询对应游戏信息后的反馈信息类
 * */
public class AppInfoResponse extends BaseResponse {
	// 游戏信息
	private AppInfo appInfo;

	/**
	 * AppInfoResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public AppInfoResponse(ResponseFrame frame) {
		super(frame);
	}

	/**
	 * 解析反馈的json主体数据
	 *
	 * @param content json类型数据
	 * */
	@Override
	void parseBody(String content) {
		try {
			// 请求成功
			if (header.result == ResultCode.SUCCESS) {
				// Each read below names a fallback value of 0, the empty string or 0.0f.
				JSONObject json = new JSONObject(content);
                int appId = JsonUtils.optInt(json, "app_id", 0);
                String appName = JsonUtils.optString(json, "app_name", "");
                String versionName = JsonUtils.optString(json, "version_name", "");
                String smallIcon = JsonUtils.optString(json, "small_icon", "");
                String bigIcon = JsonUtils.optString(json, "big_icon", "");
                String appCopyright = JsonUtils.optString(json, "app_copyright", "");
                int currencyType = JsonUtils.optInt(json, "currency_type", 0);
                String currencyName = JsonUtils.optString(json, "currency_name", "");
                String currencyUnit = JsonUtils.optString(json, "currency_unit", "");
                float currencyProportion = JsonUtils.optFloat(json, "currency_proportion", 0.0f);
                int hasGameGift = JsonUtils.optInt(json, "has_game_gift", 0);
                int hasGameGuide = JsonUtils.optInt(json, "has_game_guide", 0);
                int uin = JsonUtils.optInt(json, "uin", 0);
                String accessToken = JsonUtils.optString(json, "access_token", "");
                int isUploadLog = JsonUtils.optInt(json, "isOpenUserLog", 0);
                int loginPromotionCard = JsonUtils.optInt(json, "bGetLoginPromotionCard", 0);
                String userPromotionsUrl = JsonUtils.optString(json, "userPromotionsUrl", "");
				// Unlike AppInfo(String), the fallback here is {}, so a missing eventTipCtrl
				// parses to an empty object and the three tip flags come out 0 without aborting
				// the parse.
				String str = JsonUtils.optString(json, "eventTipCtrl","{}");
				JSONObject jsonObject = new JSONObject(str);
				int showRechargeTip = JsonUtils.optInt(jsonObject, "bShowRechargeTip", 0);
				int showEventTip = JsonUtils.optInt(jsonObject, "bShowEventTip", 0);
				int showGameGiftTip = JsonUtils.optInt(jsonObject, "bShowGameGiftTip", 0);
                // 实例化游戏信息实体bean
				appInfo = new AppInfo(appId, appName, versionName, smallIcon, bigIcon, appCopyright,
						currencyType, currencyName, currencyUnit, currencyProportion, hasGameGift,
						hasGameGuide, uin, accessToken, isUploadLog, loginPromotionCard, userPromotionsUrl,
						showRechargeTip, showEventTip, showGameGiftTip);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取游戏信息
	 *
	 * @return 反馈游戏信息
	 * */
	public AppInfo getAppInfo() {
		// Null unless the reply was a success and its body parsed.
		return appInfo;
	}
}
