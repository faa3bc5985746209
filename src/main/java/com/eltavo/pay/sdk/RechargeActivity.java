/*
 * Hosts a web payment page in a WebView and exposes this activity to the page's JavaScript under
 * the name "kkgame". The page drives the title, buttons, account actions and WeChat or Alipay
 * payments through the annotated bridge methods. Bridge methods that touch views post their work
 * to mHandler or to runOnUiThread. Results flow back to the page through javascript: URLs and to
 * the game through the recharge listener in payCallBack. onCreate builds the handler, views,
 * WebView settings and receivers, and onDestroy unregisters the two receivers registered there.
 */
package com.eltavo.pay.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.utils.NetworkUtils;
import com.eltavo.pay.wx.WxPayManager;
import com.eltavo.pay.wx.WxPayManager.InstallReceiver;
import com.eltavo.pay.wx.WxPayManager.WxPayReceiver;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AlipayHelper;
import unnamed.OpRecordHelper;
import unnamed.OrderQueryTask;
import unnamed.TokenResponse;
import unnamed.RechargeHandler;
import unnamed.ResourceIds;
import unnamed.ProgressTask;
import unnamed.ClearSessionTask;
import unnamed.HideBackButtonTask;
import unnamed.ShowBackButtonTask;
import unnamed.SetTitleTask;
import unnamed.ShowCloseButtonTask;
import unnamed.HideCloseButtonTask;
import unnamed.LoginTask;
import unnamed.BindPhoneTask;
import unnamed.AccountSettingTask;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.RechargeWebViewClient;
import unnamed.RechargeWebChromeClient;
import unnamed.RechargeDownloadListener;
import unnamed.CloseClickListener;
import unnamed.BackClickListener;
import unnamed.BackTimeoutTask;
import unnamed.PayResultTask;
import unnamed.WxPayCallBackListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RechargeActivity extends Activity {
	private static final String UNNION_URL = "gateway.95516.com";
	public static final String ACTION_SEND_SMS_RECHARGE = "com.tyd.kk.send_sms_recharge";
	public static final String EXTRA_RECHARGE_ID = "extra_recharge_id";
	public static final String EXTRA_URECHARGE_ID = "extra_urecharge_id";
	public static final String EXTRA_RECHARGE_RESULT = "extra_recharge_result";
	public static final String EXTRA_RECHARGE_AMOUNT = "extra_recharge_amount";
	public static final String EXTRA_RECHARGE_EXTRA = "extra_recharge_extra";
	public static final String EXTRA_RECHARGE_MODE = "extra_recharge_mode";
	public static final int REQUEST_CODE_MODIFY_PWD = 1;
	public static final int REQUEST_CODE_USER_INFO = 3;
	public static final int RECHARGE_INVIOLABLE = 1;
	private static final String JS_KKGAME = "kkgame";
	private Intent intent;
	protected TokenResponse response;
	public PayParams payParams;
	private String url;
	public WebView webView;
	public ProgressBar bar;
	public ImageView mBackBtn;
	public TextView mTitleTv;
	public ImageView mCloseBtn;
	/**
	 * Reset to false on every back press and set to true by the page through back_enable.
	 */
	public boolean mBackFlag = false;
	public boolean isRecharegSuccess = false;
	public WxPayManager mWxPayManager;
	private WxPayReceiver mWxPayReceiver;
	private InstallReceiver mInstallReceiver;
	private WxPayCallBackListener mWxCallBackListener;
	// 微信支付的预定单号
	private String mPrePayId;
	// 充值ID
	public String mZYOrderId;
	/**
	 * mToken and mOpenId keep the last values that get_account_info read. Until such a read
	 * succeeds they start as null and 0.
	 */
	public String mToken;
	public int mOpenId;

	// 支付宝是否已经发起请求
	private static boolean sAlipayStart = false;

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a landscape request is switched to portrait. Other orientations are left as
		// requested.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourceIds.getLayoutId(this, "zy_pay_web_layout"));
		intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			payParams = (PayParams) intent.getSerializableExtra("params");
		}
		// The handler must exist before initView and the bridge, because click listeners and
		// bridge calls post work to it.
		mHandler = new Handler();
		initView();
		webView.loadUrl(url);
		webViewSetting();
		// Registering here creates mWxPayManager, which onResume dereferences. The two receivers
		// registered here are the ones onDestroy unregisters.
		registerWxPayReceiver();
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void webViewSetting() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		// On touch-down, parents are asked not to intercept, so drags stay with the page; touch-up
		// releases this. Returning false lets the WebView still handle every event itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					webView.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					webView.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				return false;
			}
		});

		webView.setWebViewClient(new RechargeWebViewClient(this));
		webView.setWebChromeClient(new RechargeWebChromeClient(this));
		webView.setDownloadListener(new RechargeDownloadListener(this));
		// On API 17 and above, only methods annotated @JavascriptInterface are callable through
		// this name.
		webView.addJavascriptInterface(this, JS_KKGAME);
	}

	private void initView() {
		webView = (WebView) findViewById(ResourceIds.getViewId(this, "zy_webview"));
		bar = (ProgressBar) findViewById(ResourceIds.getViewId(this, "zy_probar_web"));
		mTitleTv = (TextView) findViewById(ResourceIds.getViewId(this, "zy_web_title"));
		mBackBtn = (ImageView) findViewById(ResourceIds.getViewId(this, "zy_btn_web_back"));
		mCloseBtn = (ImageView) findViewById(ResourceIds.getViewId(this, "zy_web_close"));
		// The close button stays hidden until the page calls eltavo_show_close_button.
		mCloseBtn.setVisibility(View.GONE);
		mCloseBtn.setOnClickListener(new CloseClickListener(this));
		mBackBtn.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		backPressed();
	}

	public void backPressed() {
		mBackFlag = false;
		// Asks the page's iDroiBack handler first. BackTimeoutTask runs 200 ms later, which gives
		// the page time to call back_enable.
		webView.loadUrl("javascript:iDroiBack()");
		mHandler.postDelayed(new BackTimeoutTask(this), 200);
	}

	/**
	 * Returns the text between the first ':' and the first '?', or up to the end if there is no
	 * '?'. For example, "sms:12345?body=hi" yields "12345". It returns null when there is no ':'.
	 */
	public String getSmsNumber(String url) {
		String number = null;
		if (url.contains(":")) {
			int start = url.indexOf(':') + 1;
			int end = url.indexOf('?');
			if (end != -1) {
				number = url.substring(start, end);
			} else {
				number = url.substring(start);
			}
		}
		return number;
	}

	/**
	 * Splits the part after the first '?' on '&' and URL-decodes every "body=" value, so a later
	 * one overrides an earlier one. For example, "sms:1?body=a%20b" yields "a b". It returns null
	 * if there is no '?' or no body part.
	 */
	public String getSmsBody(String url) {
		String body = null;
		if (url.contains("?")) {
			String qstring = url.substring(url.indexOf('?') + 1);
			String[] arrays = qstring.split("&");
			for (String query : arrays) {
				if (query.startsWith("body=")) {
					try {
						body = java.net.URLDecoder.decode(query.substring(5), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return body;
	}

	private Handler mHandler;

	@Override
	protected void onResume() {
		super.onResume();
		// mIsPayBack is a static flag set through setIsPayBack. On the next resume it dismisses
		// the WeChat dialog and stops payment once, then resets.
		if (mIsPayBack) {
			mWxPayManager.dismissDialog();
			mWxPayManager.stopPay();
			mIsPayBack = false;
		}
		// The saved prepay id is resubmitted only if eltavo_pay_by_wx already created a callback
		// listener.
		if (mWxPayManager.ismShouldStartPay()) {
			if (mWxCallBackListener != null) {
				mWxPayManager.preparePay(mPrePayId, mWxCallBackListener);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@JavascriptInterface
	public void eltavo_copy_gift_code(String code) {
		ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		manager.setText(code);
	}

	@JavascriptInterface
	public void eltavo_back() {
		ProgressTask.rechargeStarted = false;
		finish();
		NetworkUtils.closeGprs(this);
	}

	@JavascriptInterface
	public void eltavo_pay_result(final int result, final String orderId, final String msg) {
		// Hands the page's result to PayResultTask on the main thread instead of handling it on
		// the bridge thread.
		mHandler.post(new PayResultTask(this, result, orderId, msg));
	}

	/**
	 * These are the result codes the page sends. Code 0 and any unknown value reach no listener,
	 * but the activity still finishes.
	 */
	private final int ZY_PAY_CANCEL = -1;
	private final int ZY_PAY_NO_PAY = 0;
	private final int ZY_PAY_SUCCESS = 1;
	private final int ZY_PAY_FAIL = 2;

	/**
	 * Cancel and failure report to the listener with Chinese messages: user cancelled, and payment
	 * failed plus msg. A success with no listener is recorded as operation "013" instead.
	 */
	public final void payCallBack(int result, String orderId, String msg) {
		ZYRechargeListener mListener = ZYGameManager.getZYRechargeListener();
		switch (result) {
		case ZY_PAY_CANCEL:
			if (mListener != null) {
				mListener.fail(payParams, "用户取消支付");
			}
			break;
		case ZY_PAY_SUCCESS:
			if (mListener != null) {
				mListener.success(payParams, orderId);
			} else {
				OpRecordHelper.getInstance(RechargeActivity.this).insertRecord("013", "");
			}
			break;
		case ZY_PAY_FAIL:
			if (mListener != null) {
				mListener.fail(payParams, "支付失败：" + msg);
			}
			break;
		default:
			break;
		}
		finish();
		NetworkUtils.closeGprs(this);
	}

	@JavascriptInterface
	public void eltavo_pay_hide_backbtn() {
		// This and the following bridge calls post their view changes through mHandler.
		mHandler.post(new HideBackButtonTask(this));

	}

	@JavascriptInterface
	public void eltavo_pay_show_backbtn() {
		mHandler.post(new ShowBackButtonTask(this));
	}

	@JavascriptInterface
	public void eltavo_set_title(String title) {
		mHandler.post(new SetTitleTask(this, title));
	}

	@JavascriptInterface
	public void eltavo_show_close_button() {
		mHandler.post(new ShowCloseButtonTask(this));
	}

	@JavascriptInterface
	public void eltavo_hide_close_button() {
		mHandler.post(new HideCloseButtonTask(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterWxPayReceiver();
	}

	/**
	 * Expects JSON with code, prepay_id and orderId, and payment starts only when code is
	 * "SUCCESS". The prepay id and listener are kept so onResume can resubmit them. A missing key
	 * throws JSONException, which is logged and ignored.
	 */
	@JavascriptInterface
	public void eltavo_pay_by_wx(String prepayInfo) {
		try {
			mIsPayBack = false;
			JSONObject jsonObject = new JSONObject(prepayInfo);
			String result = jsonObject.getString("code");
			if (!TextUtils.isEmpty(result)) {
				if (result.equals("SUCCESS")) {
					mPrePayId = jsonObject.getString("prepay_id");
					String orderId = jsonObject.getString("orderId");
					mWxCallBackListener = new WxPayCallBackListener(this, orderId);
					mWxPayManager.preparePay(mPrePayId, mWxCallBackListener);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void eltavo_pay_by_alipay(final String info) {
		// The flag is static, so a second request from any instance is ignored while one is in
		// progress. It is cleared here on a non-1 result or bad JSON, and in callBackToWeb.
		if (sAlipayStart) {
			return;
		}
		sAlipayStart = true;
		int result = 0;
		JSONObject jsonObject;
		String orderNumber = null;
		String name = null;
		String price = null;
		try {
			jsonObject = new JSONObject(info);
			// Only result 1 starts Alipay. orderNumber, propsName and amount are passed on as
			// strings.
			result = jsonObject.getInt("result");
			if (result == 1) {
				orderNumber = jsonObject.getString("orderNumber");
				name = jsonObject.getString("propsName");
				price = jsonObject.getString("amount");
				AlipayHelper.pay(this, orderNumber, name, price, mAlipayHandler);
			} else {
				sAlipayStart = false;
			}
		} catch (JSONException e) {
			sAlipayStart = false;
			e.printStackTrace();
		}
	}

	/**
	 * Built during construction and handed to AlipayHelper.pay as the result handler.
	 */
	public Handler mAlipayHandler = new RechargeHandler(this);

	public int MAX_QUERY_TIME = 3;
	public int mCurrentTime = 0;

	private void registerWxPayReceiver() {
		mWxPayManager = new WxPayManager(this);
		// Both receivers are inner classes created through this manager instance, so each is bound
		// to it.
		mInstallReceiver = mWxPayManager.new InstallReceiver();
		IntentFilter receiverFilter = new IntentFilter();
		// 接收移除事件
		receiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// 接收应用替换和安装事件
		receiverFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		receiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry package: URIs, and without this scheme the filter would match
		// none of them.
		receiverFilter.addDataScheme("package");
		registerReceiver(mInstallReceiver, receiverFilter);

		mWxPayReceiver = mWxPayManager.new WxPayReceiver();
		IntentFilter wxFilter = new IntentFilter();
		wxFilter.addAction(WxPayManager.ACTION_WX_PAY_RESULT);
		registerReceiver(mWxPayReceiver, wxFilter);
	}

	private void unRegisterWxPayReceiver() {
		unregisterReceiver(mWxPayReceiver);
		unregisterReceiver(mInstallReceiver);
	}

	/**
	 * Static, so the flag applies to whichever instance resumes next.
	 */
	public static void setIsPayBack(boolean isPayBack) {
		mIsPayBack = isPayBack;
	}

	public static boolean mIsPayBack = false;

	private int JW_MAX_QUERY_TIME = 4;
	private int mJWCurrentTime = 0;

	/**
	 * The Alipay guard is cleared on every call. A failed status sends nothing to the page. Any
	 * other status stores the order id and passes status, orderId, outOrderId (mPrePayId) and
	 * apiVersion 18 to iWechatPaymentResult. A null mPrePayId makes JSONObject.put drop the
	 * outOrderId key.
	 */
	public final void callBackToWeb(String zyOrderId, int result) {
		sAlipayStart = false;
		if (webView != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				if (result != OrderQueryTask.STATUS_FAILED) {
					mZYOrderId = zyOrderId;
					jsonObject.put("status", result);
					jsonObject.put("orderId", zyOrderId);
					jsonObject.put("outOrderId", mPrePayId);
					jsonObject.put("apiVersion", 18);
					webView.loadUrl("javascript:iWechatPaymentResult(" + jsonObject.toString()
							+ ")");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public String get_account_info() {
		// The id and token are refreshed only when login is initialised, the account check passes
		// and uin is non-zero. Otherwise the stored values are returned, at first
		// {"userId":0,"accessToken":""}.
		if (ZYGameManager.isLoginInit()
				&& AccountManager.getInstance(getApplicationContext()).checkAccount()) {
			if (ZYGameManager.getAppDetail().getUin() != 0) {
				mOpenId = ZYGameManager.getAppDetail().getUin();
				mToken = ZYGameManager.getAppDetail().getAccessToken();
			}
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", mOpenId);
			jsonObject.put("accessToken", mToken == null ? "" : mToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@JavascriptInterface
	public void login() {
		// The account actions below run on the UI thread, because bridge calls do not arrive
		// there.
		runOnUiThread(new LoginTask(this));
	}

	@JavascriptInterface
	public void bind_phone() {
		runOnUiThread(new BindPhoneTask(this));
	}

	@JavascriptInterface
	public void account_setting() {
		runOnUiThread(new AccountSettingTask(this));
	}

	@JavascriptInterface
	public String get_bindphone() {
		// Returns whatever DroiAccount holds, which may be null.
		DroiAccount da = DroiAccount.getInstance(getApplicationContext());
		String phoneNo = da.getBindPhone();
		return phoneNo;
	}

	@JavascriptInterface
	public void update_password() {
		DroiAccount mDroiAccount = DroiAccount.getInstance(this);
		// With a valid account, the password dialog opens with the user name, token and open id.
		// Otherwise a toast asks the user to log in first.
		if (DroiAccount.getInstance(this).checkAccount()) {
			String userName = mDroiAccount.getUserName();
			String token = mDroiAccount.getToken();
			String openID = mDroiAccount.getOpenId();
			mDroiAccount.showPwdDialog(getFragmentManager(), this, userName, token, openID);
		} else {
			Toast.makeText(getApplicationContext(), "请先登录……", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1 or 3 with RESULT_OK, a short toast reports the change or the logout. Other
		// codes are ignored.
		switch (requestCode) {
		case REQUEST_CODE_MODIFY_PWD:
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_USER_INFO:
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), "登出帐号", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@JavascriptInterface
	public String get_user_info() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("nickName", AccountManager.getInstance(getApplicationContext()).getNickName());
			jsonObject.put("avatar", "file://"
					+ AccountManager.getInstance(getApplicationContext()).getAvatarUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@JavascriptInterface
	public void logout() {
		// Clears the session on the background pool, invalidates the token and closes the activity
		// without calling payCallBack.
		ClearSessionTask clearSessionTask = new ClearSessionTask();
		clearSessionTask.executeOnExecutor(ClearSessionTask.THREAD_POOL_EXECUTOR);
		DroiAccount.getInstance(getApplicationContext()).tokenInvalidate();
		finish();
	}

	@JavascriptInterface
	public void back_enable() {
		mBackFlag = true;
	}

	@JavascriptInterface
	public void exit_dialog() {
		// Shows a confirm dialog asking whether to exit, with confirm and cancel listeners bound
		// to this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceIds.getStyleId(this,
				"DialogBaseTheme"));
		builder.setTitle("提示");
		builder.setMessage("是否退出？");
		builder.setPositiveButton("确定", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener(this));
		builder.create().show();
	}

}
