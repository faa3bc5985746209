// Stand-in for the pay server (billing), not rebuilt: see README.
package com.eltavo.pay.stub;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.AppInfoUtils;
import unnamed.PayServerClient;
import unnamed.ResultCode;
import unnamed.TripleDesCipher;

/**
 * Stand-in for the pay server (a billing server, not rebuilt): a small HTTP server on 127.0.0.1 at
 * the port of the SDK's zy_pay_server setting. It reads each request frame and answers a
 * ResponseFrame in plain encoding (0) by request code: the app info with a user's uin and access
 * token, page tokens, the login check, order and balance queries and the record upload. Orders and
 * balance are unpaid; only markPaid, a test's own call, marks an order paid. A 3DES body is read
 * with the session key the SDK set on TripleDesCipher, which the real server would learn from the
 * RSA fields of ConfigRequest.
 */
public final class PayServer {
	private static final short CONFIG = 51; // ConfigRequest
	private static final short RECHARGE = 30; // RechargeRequest

	private static HttpServer server;
	private static String base;
	private static boolean promotionCard = false;
	private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
	private static final Map<String, Integer> uins = new HashMap<String, Integer>();
	private static final Map<Integer, String> tokens = new HashMap<Integer, String>();
	private static int nextOrder = 1;

	private PayServer() {
	}

	/**
	 * Starts the server once per process, at the address the SDK reads.
	 */
	public static synchronized void start(Context context) throws IOException {
		if (server != null) {
			return;
		}
		URL url = new URL(AppInfoUtils.getMetaData(context, "zy_pay_server"));
		base = url.toString();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	/**
	 * The app info's promotion-card switch (bGetLoginPromotionCard).
	 */
	public static void setPromotionCard(boolean on) {
		promotionCard = on;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			short version = in.readShort();
			int requestId = in.readInt();
			byte encodingType = in.readByte();
			short requestCode = in.readShort();
			in.readFully(new byte[19]);
			JSONObject request = new JSONObject(decode(new String(in.readAllBytes(), "UTF-8"), encodingType));
			JSONObject body = new JSONObject();
			ResultCode result = handle(requestCode, request, body);

			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(frame);
			out.writeShort(version);
			out.writeInt(requestId);
			out.writeByte(0);
			out.writeInt(result.code);
			out.writeShort(requestCode);
			out.write(new byte[19]);
			out.write(Base64.getEncoder().encode(body.toString().getBytes("UTF-8")));
			reply = frame.toByteArray();
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream os = exchange.getResponseBody();
		os.write(reply);
		os.close();
	}

	private static String decode(String base64, int encodingType) throws Exception {
		byte[] bytes = Base64.getDecoder().decode(base64);
		if (encodingType == 2) {
			bytes = TripleDesCipher.decrypt(bytes);
		}
		return new String(bytes, "UTF-8");
	}

	private static synchronized ResultCode handle(short requestCode, JSONObject request, JSONObject body)
			throws Exception {
		switch (requestCode) {
		case CONFIG:
			JSONObject data = new JSONObject(decode(request.getString("data"), 2));
			int uin = 0;
			String token = "";
			if (data.has("platform_uin")) {
				String platformUin = data.getString("platform_uin");
				if (!uins.containsKey(platformUin)) {
					uins.put(platformUin, 100000 + uins.size() + 1);
				}
				uin = uins.get(platformUin);
				token = UUID.randomUUID().toString();
				tokens.put(uin, token);
			}
			body.put("app_id", Integer.parseInt(data.getString("appid")));
			body.put("app_name", request.getString("packageName"));
			body.put("has_game_gift", 1);
			body.put("has_game_guide", 1);
			body.put("uin", uin);
			body.put("access_token", token);
			body.put("isOpenUserLog", 1);
			body.put("bGetLoginPromotionCard", promotionCard ? 1 : 0);
			body.put("userPromotionsUrl", page("promotions"));
			body.put("eventTipCtrl", new JSONObject().put("bShowRechargeTip", 1).put("bShowEventTip", 1)
					.put("bShowGameGiftTip", 1).toString());
			return ResultCode.SUCCESS;
		case RECHARGE:
			body.put("token", page("pay") + "&order=" + request.getString("urecharge_id"));
			return ResultCode.SUCCESS;
		case PayServerClient.REQUEST_PAY:
			if (!paidOrders.contains(request.getString("order_id"))) {
				return ResultCode.BALANCE_NOT_ENOUGH;
			}
			body.put("urecharge_id", String.valueOf(nextOrder++));
			body.put("order_status", 1);
			return ResultCode.SUCCESS;
		case PayServerClient.QUERY_ORDER:
			String orderId = request.getString("order_id");
			body.put("orderId", orderId);
			body.put("orderStatus", paidOrders.contains(orderId) ? 1 : 0);
			return ResultCode.SUCCESS;
		case PayServerClient.QUERY_BALANCE:
			body.put("office_consume", 0);
			body.put("office_recharge", 0);
			body.put("office_present", 0);
			body.put("uin", request.optInt("uid"));
			return ResultCode.SUCCESS;
		case PayServerClient.CHECK_LOGIN:
			String issued = tokens.get(request.getInt("uid"));
			if (issued != null && issued.equals(request.optString("access_token"))) {
				body.put("code", String.valueOf(ResultCode.SUCCESS.code));
				body.put("message", "登录校验成功");
			} else {
				body.put("code", String.valueOf(ResultCode.INVALIDATE_LOGIN.code));
				body.put("message", ResultCode.INVALIDATE_LOGIN.message);
			}
			return ResultCode.SUCCESS;
		case PayServerClient.CLEAR_SESSION:
			tokens.remove(request.optInt("uid"));
			return ResultCode.SUCCESS;
		case PayServerClient.PERSON_CENTER:
		case PayServerClient.RECHARGE_PAGE:
		case PayServerClient.ACTIVITY_PAGE:
		case PayServerClient.GIFT_PAGE:
		case PayServerClient.STRATEGY_PAGE:
			body.put("token", page("p" + requestCode));
			return ResultCode.SUCCESS;
		case PayServerClient.REPORT:
			body.put("isSuccess", request.getJSONArray("records").length() > 0 ? "0" : "1");
			return ResultCode.SUCCESS;
		default:
			return ResultCode.ILLEGAL_REQUEST;
		}
	}

	private static String page(String name) {
		return base + "page/" + name + "?token=" + UUID.randomUUID();
	}
}
