/*
 * Turns account broadcasts into status messages for the game manager's handler. Each action is
 * acted on only when the shared static ZYGameManager.SDK_STAUTS holds the expected value. The
 * logout branch and the login-cancel branch also change the shared sLoginCheckForPay flag.
 */
package com.eltavo.pay.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SdkConfig;

public class AccountUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("droi.account.sdk.intent.action.CHANGE_ACCOUNT".equals(action)) {
            // account change is not handled here
        } else if ("droi.account.sdk.intent.action.ACCOUNT_LOGINPAY_SUCCESS".equals(action)) {
            //log in to our pay center success
            if (ZYGameManager.SDK_STAUTS == ZYGameManager.NO_LOGIN) {
                sendStatusMessage(ZYGameManager.ACCOUNT_HAS_LOGIN);
            }
        }else if("droi.account.sdk.intent.action.ACCOUNT_DELETED".equals(action)){
            //logout
            if(ZYGameManager.SDK_STAUTS == ZYGameManager.LOGIN_INIT){
                sendStatusMessage(ZYGameManager.ACCOUNT_LOGOUT);
                ZYGameManager.sLoginCheckForPay = false;
                // Local account data is cleared only when the manager has an application context,
                // but the receiver's own context is what gets passed to clearLocalData.
                if(ZYGameManager.getApplicationContext() != null){
                    SdkConfig.getInstance().clearLocalData(context);
                }
            }
        }
        else if (action.equals("droi.account.intent.syncinfo.LOGIN_CANCELLED")) {
            if (ZYGameManager.SDK_STAUTS == ZYGameManager.NO_LOGIN) {
                // While the flag is set, a cancel only clears the flag and reports nothing. With
                // the flag clear, the cancel is sent to the handler.
                if (ZYGameManager.sLoginCheckForPay) {
                    ZYGameManager.sLoginCheckForPay = false;
                } else {
                    sendStatusMessage(ZYGameManager.ACCOUNT_LOGIN_CANCEL);
                }
            }
        }else if(action.equals("droi.account.intent.syncinfo.PHONE_BINDED")){
            if(ZYGameManager.SDK_STAUTS == ZYGameManager.LOGIN_INIT){
                sendStatusMessage(ZYGameManager.ACCOUNT_BINDED);
            }
        }
    }

    /**
     * Sends an empty message whose what field is the status code. The status is dropped if the
     * manager has no handler.
     */
    private void sendStatusMessage(int status) {
        if (ZYGameManager.getHandler() != null) {
            ZYGameManager.getHandler().sendEmptyMessage(status);
        }
    }

}
