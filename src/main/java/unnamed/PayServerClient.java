/*
 * Static gateway to the payment server. Each public method builds a JSON request and sends it
 * through one private send. send frames the request, posts it over HTTP and turns the reply into a
 * ResponseFrame, which a typed response class then wraps. It also manages the upload of stored
 * operation records, tracking progress in uploading and ReportEvents.lastRecordId.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayServerClient是SDK与支付服务器之间的唯一通道。每个请求是一帧：版本(short)、请求标识(int)、
 * 加密方式(byte)、请求码(short)、19字节保留字段，后跟Base64编码的请求体，以HTTP POST发送；
 * 服务器以ResponseFrame应答。服务器地址取自AndroidManifest.xml的meta-data zy_pay_server。
 */
public class PayServerClient {
	// 没有专门请求类的接口的请求码
	public static final short REQUEST_PAY = 31;
	public static final short QUERY_ORDER = 32;
	public static final short QUERY_BALANCE = 40;
	public static final short CHECK_LOGIN = 56;
	public static final short CLEAR_SESSION = 57;
	public static final short PERSON_CENTER = 60;
	public static final short RECHARGE_PAGE = 61;
	public static final short ACTIVITY_PAGE = 62;
	public static final short GIFT_PAGE = 63;
	public static final short STRATEGY_PAGE = 64;
	public static final short REPORT = 70;

	/**
	 * Name of the manifest meta-data entry that holds the server URL.
	 */
	private static final String SERVER_KEY = "zy_pay_server";

	/**
	 * In milliseconds; used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Request ids start at 1 and stay unique across threads because the counter is atomic.
	 */
	private static final AtomicInteger requestId = new AtomicInteger();

	// 是否有操作记录正在上报
	public static boolean uploading = false;

	/**
	 * 获取游戏信息，成功后保存到SdkConfig
	 */
	public static AppInfoResponse requestAppInfo() {
		Context context = ZYGameManager.getApplicationContext();
		// Builds the request from the package name and always uses the application context.
		AppInfoResponse response = new AppInfoResponse(send(context, new ConfigRequest(context.getPackageName())));
		// SdkConfig is updated only on success with app info present; otherwise the old value
		// stays.
		if (response.getResult() == ResultCode.SUCCESS && response.getAppInfo() != null) {
			SdkConfig.getInstance().setAppInfo(response.getAppInfo());
		}
		return response;
	}

	public static OfficeBalanceResponse queryBalance(String accountId) {
		return new OfficeBalanceResponse(send(QUERY_BALANCE, userFields("account_id", accountId)));
	}

	/**
	 * 用余额支付
	 */
	public static RechargeOrderResponse requestPay(PayParams params) {
		// The amount goes out as text. A null extra is dropped from the body, since org.json
		// removes a key that is put with a null value.
		return new RechargeOrderResponse(send(REQUEST_PAY, userFields("order_id", params.getOrderId(),
				"props_name", params.getPropsName(), "amount", String.valueOf(params.getAmount()),
				"extra", params.getExtraParam())));
	}

	/**
	 * 提交充值订单，返回支付页面
	 */
	public static TokenResponse submitPayment(String orderId, String extra, int mode, float amount,
			String propsName, float currencyAmount) {
		return new TokenResponse(send(ZYGameManager.getApplicationContext(),
				new RechargeRequest(orderId, extra, mode, amount, propsName, currencyAmount)));
	}

	public static PersonCenterPageResponse requestPersonCenter(Context context, String userId) {
		return new PersonCenterPageResponse(send(context, new BaseRequest(PERSON_CENTER, userFields("user_id", userId))));
	}

	public static RechargePageResponse requestRecharge() {
		return new RechargePageResponse(send(RECHARGE_PAGE, userFields()));
	}

	public static ActivityPageResponse requestActivity(Context context, String userId, String sessionToken) {
		return new ActivityPageResponse(send(context, new BaseRequest(ACTIVITY_PAGE,
				userFields("user_id", userId, "session_token", sessionToken))));
	}

	public static GiftPageResponse requestGift(Context context, String userId, String sessionToken) {
		return new GiftPageResponse(send(context, new BaseRequest(GIFT_PAGE,
				userFields("user_id", userId, "session_token", sessionToken))));
	}

	public static StrategyPageResponse requestStrategy(Context context, String strategyId) {
		return new StrategyPageResponse(send(context, new BaseRequest(STRATEGY_PAGE,
				userFields("strategy_id", strategyId))));
	}

	/**
	 * 游戏服务器的登录校验
	 */
	public static CodeMessageResponse checkLogin(int userId, String token) {
		// Uses fields instead of userFields, so uid and access_token come from the arguments, not
		// from the stored app info.
		return new CodeMessageResponse(send(CHECK_LOGIN, fields("uid", userId, "access_token", token)));
	}

	public static OrderQueryResponse queryOrder(String orderId) {
		return new OrderQueryResponse(send(QUERY_ORDER, fields("order_id", orderId)));
	}

	/**
	 * 注销时结束服务器上的会话
	 */
	public static void clearSession() {
		// The reply is ignored; a failure here is only logged by send.
		send(CLEAR_SESSION, userFields());
	}

	/**
	 * 没有上报在进行时开始上报操作记录
	 */
	public static void uploadRecords(Context context) {
		// Starts a new upload on the thread pool only while uploading is false.
		if (!uploading) {
			new UploadRecordTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 上报数据库中的全部操作记录，没有记录时返回null
	 */
	public static ReportResponse uploadLogs(Context context) {
		JSONArray records = new JSONArray();
		int lastId = 0;
		Cursor cursor = OpRecordHelper.getInstance(context).queryRecords();
		try {
			// Each row becomes {id, op, fromw}, and lastId ends as the id of the last row
			// returned; rows 3, 5, 8 in that order give 8.
			while (cursor.moveToNext()) {
				lastId = cursor.getInt(cursor.getColumnIndex("_id"));
				records.put(fields("id", lastId, "op", cursor.getString(cursor.getColumnIndex("op")),
						"fromw", cursor.getString(cursor.getColumnIndex("fromw"))));
			}
		} finally {
			cursor.close();
		}
		// With no rows nothing is sent and null is returned.
		if (records.length() == 0) {
			return null;
		}
		// Stored before sending so later checks know which rows this upload covered.
		ReportEvents.lastRecordId = lastId;
		return new ReportResponse(send(context, new BaseRequest(REPORT, fields("records", records))), context);
	}

	/**
	 * 上报期间又有新记录时再上报一次
	 */
	public static void uploadPending(Context context) {
		boolean pending = false;
		Cursor cursor = OpRecordHelper.getInstance(context).queryRecords();
		// Stops at the first row whose id is above the last uploaded one. For example, after
		// uploading up to 8, a row with id 9 triggers another upload.
		while (!pending && cursor.moveToNext()) {
			pending = cursor.getInt(cursor.getColumnIndex("_id")) > ReportEvents.lastRecordId;
		}
		cursor.close();
		if (pending) {
			uploadRecords(context);
		}
	}

	/**
	 * Takes alternating String keys and values, so the argument count must be even. Only
	 * JSONException is caught.
	 */
	private static JSONObject fields(Object... keyValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 接口参数加上当前用户的uid和access_token
	 */
	private static JSONObject userFields(Object... keyValues) {
		// The caller's pairs go in first, so uid and access_token from app info replace any
		// same-named pair. Without app info neither is added.
		JSONObject json = fields(keyValues);
		AppInfo appInfo = SdkConfig.getInstance().getAppInfo();
		if (appInfo != null) {
			try {
				json.put("uid", appInfo.getUin());
				json.put("access_token", appInfo.getAccessToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Shortcut for plain requests that only need a code and parameters; it uses the application
	 * context.
	 */
	private static ResponseFrame send(short requestCode, JSONObject fields) {
		return send(ZYGameManager.getApplicationContext(), new BaseRequest(requestCode, fields));
	}

	private static ResponseFrame send(Context context, BaseRequest request) {
		HttpURLConnection conn = null;
		try {
			byte encodingType = request.getEncodingType();
			// Common fields come first and the request's parameters are merged on top.
			byte[] body = request.serialize(request.createBaseParams()).getBytes("UTF-8");
			if (encodingType == 2) {
				body = TripleDesCipher.encrypt(body);
			}
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(frame);
			// The header is 2 + 4 + 1 + 2 + 19 = 28 bytes, followed by the Base64 body.
			out.writeShort(SdkConfig.SDK_VERSION_CODE);
			out.writeInt(requestId.incrementAndGet());
			out.writeByte(encodingType);
			out.writeShort(request.requestCode);
			out.write(new byte[19]);
			// NO_WRAP keeps the Base64 text free of line breaks.
			out.write(Base64.encode(body, Base64.NO_WRAP));

			// Any exception from here on, such as an unusable URL or a timeout, is turned into
			// NET_ERROR below.
			conn = (HttpURLConnection) new URL(AppInfoUtils.getMetaData(context, SERVER_KEY)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(frame.toByteArray());
			os.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The reply is read completely before finally disconnects, because the return
				// value is evaluated first.
				return ResponseFrame.readFrame(new DataInputStream(conn.getInputStream()));
			}
			// Any status other than 200 is parsed from the error stream, with the request passed
			// along.
			return ResponseFrame.readErrorFrame(new DataInputStream(conn.getErrorStream()), request);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers always get a frame, never an exception.
			return new ResponseFrame(ResultCode.NET_ERROR, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
