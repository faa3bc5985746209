/*
 * Serializes a recharge call into JSON. The constructor stores the charge details and sets
 * requestCode. serialize adds those details, several fixed fields, and the uid and access token
 * from SdkConfig's app info, then hands the object to BaseRequest.serialize.
 */
package unnamed;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters for a recharge call; the request type is fixed to REQUEST_TYPE for every
 * instance.
 */
public class RechargeRequest extends BaseRequest{

    private String rechargeId;
    private String extra;
    private int mode;
    private float amount;
    private String propsName;
    private static final short REQUEST_TYPE = 0x1e;
    private float currencyAmount;
    public RechargeRequest(String rechargeId, String extra, int mode, float amount, String propsName, float currencyAmount) {
        this.rechargeId = rechargeId;
        this.extra = extra;
        this.mode = mode;
        this.amount = amount;
        this.requestCode = REQUEST_TYPE;
        this.propsName = propsName;
        this.currencyAmount = currencyAmount;
    }

    @Override
    protected String serialize(JSONObject jObj) {
        try {
            jObj.put("urecharge_id", this.rechargeId);
            jObj.put("extra", this.extra);
            jObj.put("mode", this.mode);
            // Going through the float's string form keeps the shown decimal: 0.1f becomes
            // BigDecimal 0.1, whereas new BigDecimal(0.1f) would hold
            // 0.100000001490116119384765625.
            jObj.put("amount", new BigDecimal(String.valueOf(this.amount)));
            jObj.put("props_name", this.propsName);
            jObj.put("props_id", "2001");
            jObj.put("props_count", 1);
            jObj.put("order_id", "001");
            jObj.put("login_type", 0);
            // currency_amount is put as the float itself through JSONObject's double overload,
            // without the string step used for amount.
            jObj.put("currency_amount", currencyAmount);
            jObj.put("isLoginAuth", 0);
            // uid and access_token are read when serialize runs, so they follow the current app
            // info, not the state at construction.
            jObj.put("uid", SdkConfig.getInstance().getAppInfo().getUin());
            jObj.put("access_token", SdkConfig.getInstance().getAppInfo().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.serialize(jObj);
    }

}
