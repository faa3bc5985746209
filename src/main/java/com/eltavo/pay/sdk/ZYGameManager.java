/*
 * Static entry point that holds the SDK's session state in static fields: listeners, the stored
 * context, the init mode in SDK_INIT_TYPE and one shared Handler. login or init must run first,
 * because both store the context that pay, clearUrls and onDestroy depend on. login records its
 * listener and theme, then starts account setup through AccountManager. pay waits for the app
 * detail that SdkConfig holds, checks the parameters and runs a PayTask, while loginCheck runs a
 * LoginCheckTask. onDestroy clears the cached session data and resets every static field, so the
 * next init or login starts from defaults.
 */
package com.eltavo.pay.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYLoginListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

import java.io.File;

import unnamed.FloatWindowManager;
import unnamed.AccountDialog;
import unnamed.AccountInitTask;
import unnamed.AccountManager;
import unnamed.AppInfo;
import unnamed.GameMessageHandler;
import unnamed.LoginCheckTask;
import unnamed.LoginNotifier;
import unnamed.PayTask;
import unnamed.OpRecordHelper;
import unnamed.ResourceIds;
import unnamed.SdkConfig;
import unnamed.SharedStore;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZYGameManager {
	/**
	 * Theme values for login's theme argument; they are stored in mLoginType, which accountInit
	 * passes to AccountManager.initAccount.
	 */
	public final static int LOIGN_THEME_PORTRAIT = 0;
	public final static int LOIGN_THEME_LANDSCAPE = 1;
	private static ZYInitListener initListener;
	public static ZYLoginListener sZyLoginListener;
	protected static boolean isNetworkAvailable;
	private static ZYRechargeListener rechargeListener;
	public static Context sAppContext;
	private static FragmentActivity fragmentActivityContext;
	private static IZYLoginCheckListener sLoginCheckListener;
	//  用户中心
	public static Dialog mAccountDialog;

	/**
	 * Kept so that installDroiApk does not start a second AccountInitTask while one is still
	 * RUNNING.
	 */
	private static AccountInitTask mInstallAsynTask;
	public final static int NO_LOGIN_TYPE = 1;
	public final static int LOGIN_TYPE = 0;
	/**
	 * -1 until init or login runs, LOGIN_TYPE after login, NO_LOGIN_TYPE after init without an
	 * earlier login, and back to -1 on accountLogout or onDestroy; isLoginInit reads it.
	 */
	private static int SDK_INIT_TYPE = -1;
	private static boolean sNeedFloatView = true;
	protected static int mLoginType;

	/**
	 * ACCOUNT_BIND_PHONE is passed to AccountDialog in bindPhone, and onActivityResultCallBack
	 * checks for REQ_INSTALL.
	 */
	public static final short ACCOUNT_APK_INSTALL = 0;
	public static final short ACCOUNT_INSTALLED = 1;
	public static final short ACCOUNT_NEED_LOGIN = 2;
	public static final short ACCOUNT_HAS_LOGIN = 3;
	public static final short ACCOUNT_LOGIN_CANCEL = 4;
	// 注销登录
	public static final short ACCOUNT_LOGOUT = 5;
	public static final short ACCOUNT_BIND_PHONE = 6;
	public static final short ACCOUNT_BINDED = 7;
	public static final short REQ_INSTALL = 99;
	/**
	 * Set by pay when it defers to accountInit because app detail is not loaded yet; onDestroy
	 * resets it to false.
	 */
	public static boolean sLoginCheckForPay = false;

	public static int SDK_STAUTS = -1;
	public static final int NO_LOGIN = 0;
	public final static int LOGIN = 1;
	public final static int LOGIN_INIT = 2;
	public final static int NO_LOGIN_INIT = 3;

	/**
	 * Created once by initHandler and given to AccountDialog in bindPhone; onDestroy nulls it so
	 * the next init or login builds a new one.
	 */
	public static Handler mHandler;

	
	/**
	 * Passes LOGIN_TYPE, so this overload always marks the session as login-initialised.
	 */
	public static void login(Context context, ZYLoginListener listener, int theme) {
		login(context,listener,theme,LOGIN_TYPE);
	}
	/**
	 * 游戏登录
	 * @param context        上下文
	 * @param listener       登录回调
	 * @param theme          登录界面的显示方向
	 */
	public static void login(Context context, ZYLoginListener listener,int theme,int type){
			sZyLoginListener=listener;
			// The theme must be stored before accountInit runs, because accountInit reads
			// mLoginType when it calls initAccount.
			mLoginType=theme;
			SDK_INIT_TYPE=type;
			SDK_STAUTS = NO_LOGIN;
			initHandler();
			initContext(context);
			accountInit(context);
	}
	/**
	 * 初始化
	 */
	public static void init(Context mContext,ZYInitListener listener) {
		initListener = listener;
		// Keeps LOGIN_TYPE if login already ran; otherwise -1 or NO_LOGIN_TYPE becomes
		// NO_LOGIN_TYPE. For example, init then login ends at LOGIN_TYPE, and login then init also
		// ends at LOGIN_TYPE.
		if(SDK_INIT_TYPE!=LOGIN_TYPE){
			SDK_INIT_TYPE=	NO_LOGIN_TYPE;
		}
		initHandler();
		initContext(mContext);
		payInit();
	}
	/**
	 * 初始化
	 * @param hasFloatView 是否显示悬浮窗
	 */
	public static void init(Context mContext,ZYInitListener listener,boolean hasFloatView){
		// Must be set before init so that isShowFloatView reports it; onDestroy sets it back to
		// true.
		sNeedFloatView=hasFloatView;
		init(mContext,listener);
	}
	private static void initContext(Context ctx) {
		sAppContext=ctx;
	}
	/**
	 * 游戏是否需要显示悬浮窗
	 */
	public static boolean isShowFloatView(){
		return sNeedFloatView;
	}
	/**
	 * 平台初始化
	 */
	public static void accountInit(Context mContext) {
		// 统计
		OpRecordHelper.getInstance(mContext).insertRecord("003", "");
		// Passes the current mLoginType, so a call made from pay uses the theme from the last
		// login call.
		AccountManager.initAccount(mContext, new LoginNotifier(),mLoginType);
	}

	private static void installDroiApk(Context mContext) {
		// An AsyncTask can run only once, so a new one is built whenever no task exists or the old
		// one is PENDING or FINISHED.
		if ((mInstallAsynTask == null) || (mInstallAsynTask.getStatus() != AsyncTask.Status.RUNNING)) {
			mInstallAsynTask = new AccountInitTask(mContext);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
				// waiting on the serial default executor.
				mInstallAsynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				mInstallAsynTask.execute();
			}
		}
	}

	public static void initFailed(String msg) {
		ZYInitListener lis = ZYGameManager.getInitLisnter();
		if (lis != null) {
			lis.iniFail(msg);
		}
	}

	/**
	 *登出消息
	 */
	public static void accountLogout() {
		ZYLoginListener lis = ZYGameManager.sZyLoginListener;
		if (lis != null) {
			lis.logout();

		}
	  // After logout, isLoginInit returns false until login is called again.
	  SDK_INIT_TYPE=-1;
	  clearUrls();
	}
	/**
	 * 登录界面的显示方向
	 */
	public static int getLoginType() {
		return mLoginType;
	}

	/**
	 * 支付初始化
	 */
	private static void payInit() {
		//SDK配置初始化
		File file = new File(SdkConfig.SDK_DIR);
		// mkdirs also creates any missing parent folders of SdkConfig.SDK_DIR.
		if(!file.exists()){
			file.mkdirs();
		}
		SharedStore shareStore = SharedStore.getInstance();
		// The key is the string form of the store instance's hashCode; false is written only when
		// the key is absent, so a value already there survives repeated init calls.
		if (!shareStore.contains(String.valueOf(shareStore
				.hashCode()))) {
			shareStore.putValue(
					String.valueOf(shareStore.hashCode()), false);
		}
	}

	/**
	 * 信息是否初始化成功
	 * @return true 可以登录 false 不能登录
	 */
	public static boolean isLoginInit() {
		if (SDK_INIT_TYPE==LOGIN_TYPE) {
			return true;
		}
		return false;
	}
	/**
	 * APP信息是否已加载
	 */
	public static boolean isAppDetailLoaded(){
		// Counts as loaded only with non-null info and an appId above 0; an appId of 0 or less
		// means not loaded.
		return getAppDetail()!=null&&getAppDetail().getAppId()>0;
	}
	public static AppInfo getAppDetail(){
		return SdkConfig.getInstance().getAppInfo();
	}
	public static Context getApplicationContext() {
		return sAppContext;
	}

	/**
	 * 帐号已经登录时显示绑定手机对话框
	 */
	public static void bindPhone(Context mContext) {
		DroiAccount da = DroiAccount.getInstance(mContext);
		boolean hasLogin = da.checkAccount();
		if (hasLogin) {
			// The dialog gets the shared mHandler, the ACCOUNT_BIND_PHONE code and three resource
			// strings, and is kept in mAccountDialog.
			mAccountDialog = new AccountDialog(mContext, ResourceIds.getStyleId(mContext, "AccountDialog"),
					mHandler, ACCOUNT_BIND_PHONE, mContext.getResources().getString(
							ResourceIds.getStringId(mContext, "zy_pay_account_bind_phone_tip")), mContext.getResources().getString(
							ResourceIds.getStringId(mContext, "zy_pay_account_login")), mContext.getResources().getString(
							ResourceIds.getStringId(mContext, "zy_pay_account_bind_phone")));
			mAccountDialog.show();
		} else {
			Toast.makeText(mContext, ResourceIds.getStringId(mContext, "zy_pay_account_no_exit"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("NewApi")
	public static void pay(PayParams params, Context mcontext,ZYRechargeListener lis) {
		if (mcontext instanceof FragmentActivity) {
			// The activity is held in a static field until onDestroy clears it.
			ZYGameManager.fragmentActivityContext = (FragmentActivity) mcontext;
			mcontext = ZYGameManager.fragmentActivityContext;
		}
		// In login mode with a stored context but no app detail, pay only sets sLoginCheckForPay
		// and reruns accountInit. It returns without calling or storing lis, so the caller has to
		// pay again later.
		if (isLoginInit() && getApplicationContext()!=null && !isAppDetailLoaded()) {
			sLoginCheckForPay=true;
			accountInit(getApplicationContext());
			return;
		}
        // With no stored context or no app detail, lis.fail is called at once; lis must not be
        // null here.
        if(getApplicationContext()==null||!isAppDetailLoaded()){
        	lis.fail(params, "初始化未完成");
        	return;
        }
		// Stored before the parameters are checked, so getZYRechargeListener returns it even when
		// validation fails below.
		rechargeListener = lis;
		// Needs a non-empty order id, a non-empty props name and an amount above 0; an amount of 0
		// fails.
		if (TextUtils.isEmpty(params.getOrderId())|| TextUtils.isEmpty(params.getPropsName())||(params.getAmount() <= 0)) {
			lis.fail(params, "支付参数不正确");
			return;
		}
		PayTask mAsyncTask = new PayTask(mcontext, params, 0f);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mAsyncTask.execute();
		}
	}

	private static FragmentActivity getContextFromCPContext() {
		if (fragmentActivityContext != null) {
			return fragmentActivityContext;
		}
		return null;
	}

	private static void startRechargeActivity(PayParams params,
			String orderInfo, Context context) {
		Intent i = new Intent(context, RechargeActivity.class);
		Bundle bundle = new Bundle();
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("url", orderInfo);
		bundle.putSerializable("params", params);
		i.putExtras(bundle);
		context.startActivity(i);
	}
	public static ZYRechargeListener getZYRechargeListener() {
		return rechargeListener;
	}
	public static void cleanZYRechargeListener(){
		rechargeListener=null;
	}

	public static ZYInitListener getInitLisnter() {
		return initListener;
	}

	public static Handler getHandler() {
		return mHandler;
	}
	/**界面返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResultCallBack(int requestCode,int resultCode, Intent data) {
		// Only REQ_INSTALL is handled; the toast uses the stored sAppContext, not an activity.
		if (requestCode == ZYGameManager.REQ_INSTALL) {
			Toast.makeText(sAppContext, "取消安装", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 欢迎词
	 */
	public static void showWelCom(Context mContext) {
		if (mContext == null) {
			return;
		}
		View layout = LayoutInflater.from(mContext).inflate(ResourceIds.getLayoutId(mContext, "zy_pay_welcome_layout"), null);
		TextView tv = (TextView) layout.findViewById(ResourceIds.getViewId(mContext, "zy_pay_wel_text_id"));
		tv.setText(String.format(mContext.getText(ResourceIds.getStringId(mContext, "zy_pay_account_welcome"))
				.toString(), AccountManager.getAccountInfo(getApplicationContext()).getNickName()));
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0, mContext.getResources().getDimensionPixelSize(ResourceIds.getDimenId(mContext, "zy_pay_wel_margintop")));
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 页面旋转
	 */
	public static void onConfigurationChanged(Context mContext) {
		if(getApplicationContext()==null)
			return;
		if(SdkConfig.getInstance().getAppInfo() ==null)
			return;
	}

	/**
	 * 游戏页面停止
	 */
	public static void onDestroy(Context mContext) {
		// Session strings are cleared only while a context is stored; the float menu is removed
		// either way.
		if(getApplicationContext()!=null){
			// This has to run before sAppContext is nulled below, because clearUrls and
			// clearLocalData need the stored context.
			clearUrls();
			SdkConfig.getInstance().clearLocalData(getApplicationContext());
		}
		FloatWindowManager.removeFloatView(mContext);
		// Resets every field to its declared default so a later init or login starts fresh.
		SDK_STAUTS = -1;
		SDK_INIT_TYPE = -1;
	    initListener = null;
	    mHandler = null;
	    fragmentActivityContext = null;
	    sAppContext = null;
	    rechargeListener = null;
		initListener = null;
		sLoginCheckForPay=false;
		sNeedFloatView=true;
	}

	public static void clearUrls() {
		// Without a stored context, nothing is cleared.
		if (getApplicationContext() != null) {
			SdkConfig cfg = SdkConfig.getInstance();
			cfg.setRechargeUrl(null);
			cfg.setGiftUrl(null);
			cfg.setStrategyUrl(null);
			cfg.setActivityUrl(null);
			cfg.setPersonCenterUrl(null);
		}

	}
	/**
	 * 游戏登录验证
	 * @param context
	 * @param appId
	 * @param accessToken
	 */
	public static void loginCheck(Activity context,int appId,String accessToken,IZYLoginCheckListener listener) {
		// An empty or null token is reported as "-2" right away; no task starts and the listener
		// is not stored.
		if(TextUtils.isEmpty(accessToken)){
			listener.checkResult("-2", "accessToken is NULL");
			return;
		}
		// Each call replaces the listener that getLoginCheckListener returns.
		sLoginCheckListener=listener;
		LoginCheckTask mAsyncTask = new LoginCheckTask(context, appId, accessToken);
		// This check is ">", so API 11 takes execute() and runs serially, unlike the ">=" checks
		// elsewhere.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mAsyncTask.execute();
		}
	}
	public static IZYLoginCheckListener getLoginCheckListener(){
		return sLoginCheckListener;
	}

	public static void initHandler() {
		// Reuses the existing handler, so repeated init and login calls share one instance.
		if (ZYGameManager.mHandler != null) {
			return;
		}
		mHandler = new GameMessageHandler();
	}

}
