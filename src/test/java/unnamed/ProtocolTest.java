/*
 * Builds response frames in memory and runs them through the response classes. It checks body
 * decoding, result-code mapping, app-info parsing, order-status callbacks, the mobile-data helper
 * and record deletion. The frame helper feeds every parsing test. The order tests inject responses
 * into task fields by reflection, and the record test resets the helper's singleton first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.eltavo.pay.sdk.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the network jobs rest on: frames, result codes, app info, order statuses, records.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/**
	 * Writes a 32-byte header and then the Base64 body, and parses it back with readFrame. The
	 * header is 2+4+1+4+2+19 bytes: fixed 18 and 7, the encoding type, the result code, a fixed 32
	 * and 19 zero bytes. Encoding 0 carries a plain body and 2 a 3DES one.
	 */
	private static ResponseFrame frame(int encodingType, int result, byte[] body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(18);
		out.writeInt(7);
		out.writeByte(encodingType);
		out.writeInt(result);
		out.writeShort(32);
		out.write(new byte[19]);
		out.write(Base64.encode(body, Base64.NO_WRAP));
		return ResponseFrame.readFrame(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void framesDecodePlainAnd3desBodiesAndErrors() throws Exception {
		assertEquals("t1", new TokenResponse(frame(0, 0, "{\"token\":\"t1\"}".getBytes())).getToken());

		// 3DES takes a 24-byte key and an 8-byte IV. The body is encrypted with the same static
		// settings, and the frame decodes it back to "t2".
		TripleDesCipher.setKey("abcdefghijklmnopqrstuvwx".getBytes());
		TripleDesCipher.setIv("12345678".getBytes());
		TokenResponse secret = new TokenResponse(frame(2, 0, TripleDesCipher.encrypt("{\"token\":\"t2\"}".getBytes())));
		assertEquals("t2", secret.getToken());

		// A non-zero result is mapped, but the body is left unread. 903 gives INVALIDATE_LOGIN and
		// a null token although the body holds "t3". The unknown 4242 falls back to OTHER_ERROR.
		TokenResponse refused = new TokenResponse(frame(0, 903, "{\"token\":\"t3\"}".getBytes()));
		assertEquals(ResultCode.INVALIDATE_LOGIN, refused.getResult());
		assertNull(refused.getToken());
		assertEquals(ResultCode.OTHER_ERROR, new TokenResponse(frame(0, 4242, new byte[0])).getResult());

		// readErrorFrame takes the raw bytes as the body, with no Base64, and copies the request's
		// code 32 into the header's extra field. The response then reports OTHER_ERROR.
		ResponseFrame error = ResponseFrame.readErrorFrame(
				new DataInputStream(new ByteArrayInputStream("server down".getBytes())), new BaseRequest((short) 32, null));
		BaseResponse response = new BaseResponse(error);
		assertEquals(ResultCode.OTHER_ERROR, response.getResult());
		assertEquals(32, error.getHeader().extra);
		assertEquals("server down", error.body);
	}

	@Test
	public void resultCodesLookUpByCode() {
		assertEquals(ResultCode.PAYMENT_ID_NOT_EXIST, ResultCode.fromCode(22002));
		assertEquals(ResultCode.SUCCESS, ResultCode.fromCode(0));
		// A code with no constant, such as 1, gives OTHER_ERROR rather than null.
		assertEquals(ResultCode.OTHER_ERROR, ResultCode.fromCode(1));
	}

	@Test
	public void appInfoParsesWithOrWithoutEventTipControl() throws Exception {
		// eventTipCtrl is a JSON string nested in the JSON, so its quotes are escaped twice.
		// has_game_guide is left out and reads as 0. UTF-8 is needed for the non-ASCII app name.
		String json = "{\"app_id\":1001,\"app_name\":\"示例\",\"uin\":100001,\"access_token\":\"tk\","
				+ "\"has_game_gift\":1,\"bGetLoginPromotionCard\":1,\"userPromotionsUrl\":\"u\","
				+ "\"eventTipCtrl\":\"{\\\"bShowRechargeTip\\\":1,\\\"bShowGameGiftTip\\\":0}\"}";
		AppInfo info = new AppInfoResponse(frame(0, 0, json.getBytes("UTF-8"))).getAppInfo();
		assertEquals(1001, info.getAppId());
		assertEquals(100001, info.getUin());
		assertEquals("tk", info.getAccessToken());
		assertEquals(1, info.getHasGameGift());
		assertEquals(0, info.getHasGameGuide());
		assertEquals(1, info.getLoginPromotionCard());
		assertEquals(1, info.getShowRechargeTip());
		assertEquals(0, info.getShowGameGiftTip());
		// Cutting at the eventTipCtrl key and closing the brace drops only the tips. The other
		// fields still parse, and the tip flags fall back to 0.
		String withoutTips = json.substring(0, json.indexOf(",\"eventTipCtrl\"")) + "}";
		AppInfo noTips = new AppInfoResponse(frame(0, 0, withoutTips.getBytes("UTF-8"))).getAppInfo();
		assertEquals(100001, noTips.getUin());
		assertEquals(0, noTips.getShowRechargeTip());
	}

	@Test
	public void mobileDataTheUserTurnedOnStaysOn() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDataEnabled(true);
		// Each openGprs and closeGprs pair must leave mobile data as it was: on stays on, and off
		// stays off.
		NetworkUtils.openGprs(context);
		NetworkUtils.closeGprs(context);
		assertTrue(telephony.isDataEnabled());
		shadowOf(telephony).setDataEnabled(false);
		NetworkUtils.openGprs(context);
		NetworkUtils.closeGprs(context);
		assertFalse(telephony.isDataEnabled());
	}

	private static OrderQueryResponse order(int result, int status) throws Exception {
		return new OrderQueryResponse(frame(0, result, ("{\"orderId\":\"o1\",\"orderStatus\":" + status + "}").getBytes()));
	}

	/**
	 * Sets the task's private order field by reflection, so handleOrderResult can be called
	 * directly on a chosen response or on null.
	 */
	private static void answer(Object task, OrderQueryResponse order) throws Exception {
		Field f = task.getClass().getDeclaredField("order");
		f.setAccessible(true);
		f.set(task, order);
	}

	@Test
	public void orderQueryTasksMapStatuses() throws Exception {
		final List<String> seen = new ArrayList<String>();
		OrderCallback callback = new OrderCallback() {
			public void onPaid() { seen.add("paid"); }
			public void onFailed() { seen.add("failed"); }
			public void onOtherStatus(String orderNo, int status) { seen.add(orderNo + ":" + status); }
		};
		OrderStatusCallback statusCallback = new OrderStatusCallback() {
			public void onStatus(String orderNo, int status) { seen.add("status " + orderNo + ":" + status); }
			public void onFinished() { seen.add("finished"); }
		};
		Context context = RuntimeEnvironment.getApplication();
		// Trace: status 1 calls onPaid, 2 calls onFailed, and 0 calls onOtherStatus("o1", 0).
		// Result 22002 calls onFailed even with status 1, and null also calls onFailed, one
		// callback per task.
		OrderQueryResponse[] answers = { order(0, 1), order(0, 2), order(0, 0), order(22002, 1), null };
		for (OrderQueryResponse a : answers) {
			OrderQueryTask task = new OrderQueryTask(context, "o1", callback);
			answer(task, a);
			task.handleOrderResult(null);
		}
		assertEquals("[paid, failed, o1:0, failed, failed]", seen.toString());
		seen.clear();
		// NetworkOrderQueryTask passes statuses 1 and 2 to onStatus. Status 0, the unlisted 3 and
		// null each end in onFinished.
		answers = new OrderQueryResponse[] { order(0, 1), order(0, 2), order(0, 0), order(0, 3), null };
		for (OrderQueryResponse a : answers) {
			NetworkOrderQueryTask task = new NetworkOrderQueryTask(context, "o1", statusCallback);
			answer(task, a);
			task.handleOrderResult(null);
		}
		assertEquals("[status o1:1, status o1:2, finished, finished, finished]", seen.toString());
	}

	@Test
	public void recordsDeleteUpToTheReportedId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Clearing the static instance makes getInstance build a new helper on this test's
		// context.
		Field instance = OpRecordHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		OpRecordHelper records = OpRecordHelper.getInstance(context);
		// For one row to remain, the empty-op insert must add nothing. With ids counting from 1,
		// "001" and "002" get 1 and 2, and deleteRecordsUpTo(2) leaves "003". A stored empty row
		// would push "002" to id 3 and leave two rows.
		records.insertRecord("001", "");
		records.insertRecord("", "");
		records.insertRecord("002", "a");
		records.insertRecord("003", "b");
		records.deleteRecordsUpTo(2);
		Cursor cursor = records.queryRecords();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("003", cursor.getString(cursor.getColumnIndex("op")));
		cursor.close();
	}
}
