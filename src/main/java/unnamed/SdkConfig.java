/*
 * Holds the SDK's process-wide configuration as a lazily created singleton. App id, app key and
 * channel come from manifest meta-data. App info and a phone id are cached in a private
 * SharedPreferences file, and a Properties file sits on external storage. Construction runs init,
 * which loads the properties, fills the static ids once, sets defaults, restores app info, creates
 * a session and generates a random key and IV. The raw key and IV go to TripleDesCipher, while the
 * getters expose only their RSA-encrypted Base64 forms. getAppKey, getAppId and getChannel throw
 * when a required value is missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.eltavo.pay.sdk.ZYGameManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class SdkConfig
{
  public static final short SDK_VERSION_CODE = 18;
  public static final String SDK_VERSION = "3.0.1";
  private static SdkConfig instance;
  private static final String PREFS_NAME = "zy";
  private static final String APP_INFO_KEY = "app_info";
  private static final String APP_KEY_KEY = "zy_app_key";
  private static final String APP_ID_KEY = "zy_app_id";
  /**
   * Static, like appKey and channel, so once it is read from meta-data, init does not read it
   * again.
   */
  private static String appId;
  private String publicKey;
  private String deviceId;
  private String encryptedKey;
  private String encryptedIv;
  private String rechargeUrl;
  private String giftUrl;
  private String strategyUrl;
  private String personCenterUrl;
  private String activityUrl;
  /**
   * Resolved when the class loads, from the external storage directory.
   */
  public static final String SDK_DIR = Environment.getExternalStorageDirectory() + File.separator + ".ExamplePlay" + File.separator;
  public static final String CONFIG_FILE = SDK_DIR + "ExamplePlay.properties";
  private static final String USER_KEY = "user";
  private Properties properties;
  private Session session;
  private static String appKey = null;
  private static final String CHANNEL_KEY = "zy_channel";
  private static final String NO_CHANNEL = "-1";
  /**
   * Starts as the NO_CHANNEL constant; init reads meta-data only while the field still holds that
   * constant.
   */
  private static String channel = NO_CHANNEL;
  private AppInfo appInfo;
  private static final String AUTO_LOGIN_KEY = "is_auto_login";
  private static final String MESSAGE_LAST_ID_KEY = "message_app_last_id";
  private static final String PHONE_ID_KEY = "phone_id";
  public static final String DEFAULT_DEVICE_ID = "00000000000000000000000000000000";
  private static final String PUBLIC_KEY_HEX = "D2FFD013976967292412A36501AC1911387920116A540BBB3DAB1843C9EFA42B4856E9651A33287C4232286F63E770E744F95C5DDC443EF0344EE6E2E14FBC3B";

  /**
   * Synchronized so that concurrent first calls build only one instance; init reads through
   * ZYGameManager.getApplicationContext().
   */
  public static synchronized SdkConfig getInstance() {
    if (instance == null) {
      instance = new SdkConfig();
    }
    return instance;
  }

  private SdkConfig()
  {
    init();
  }

  /**
   * Order matters at the end: publicKey must be set before generateEncryptedKeys, which encrypts
   * with it.
   */
  private void init()
  {
    loadProperties();

    if (TextUtils.isEmpty(appId)) {
      appId = readAppId();
    }

    if (TextUtils.isEmpty(appKey)) {
      appKey = readAppKey();
    }

    if (channel == NO_CHANNEL) {
      channel = readChannel();
    }

    this.deviceId = DEFAULT_DEVICE_ID;

    this.appInfo = readAppInfo();

    this.publicKey = PUBLIC_KEY_HEX;

    initSession();

    generateEncryptedKeys();
  }

  public void initSession() {
    this.session = new Session();
  }

  public Session getSession() {
    return this.session;
  }

  private String readAppId() {
    return AppInfoUtils.getMetaData(ZYGameManager.getApplicationContext(), APP_ID_KEY);
  }

  private AppInfo readAppInfo() {
    SharedPreferences pref = ZYGameManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String appInfoJson = pref.getString(APP_INFO_KEY, null);
    // Always returns an AppInfo, even when nothing is stored and the JSON passed in is null.
    return new AppInfo(appInfoJson);
  }

  /**
   * Clears every key in the prefs file, including app info and the stored phone id, so the next
   * getOrCreatePhoneId makes a new id.
   */
  public void clearLocalData(Context context) {
    this.appInfo = null;

    SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = pref.edit();
    edit.clear();
    edit.commit();
  }

  private String readChannel() {
    String ch = NO_CHANNEL;
    String metaChannel = AppInfoUtils.getMetaData(ZYGameManager.getApplicationContext(), CHANNEL_KEY);
    if (!TextUtils.isEmpty(metaChannel)) {
      ch = metaChannel;
    }
    return ch;
  }

  private int getLastMessageId() {
    // Defaults to 0 when no id has been stored.
    return ZYGameManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(MESSAGE_LAST_ID_KEY, 0);
  }

  /**
   * Prefers the stored id, then DeviceUtils.getPhoneId, then a random UUID; a newly chosen id is
   * saved so later calls return the same value.
   */
  private String getOrCreatePhoneId() {
    SharedPreferences sharedPreferences = ZYGameManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String phoneId = sharedPreferences.getString(PHONE_ID_KEY, "");
    if (TextUtils.isEmpty(phoneId)) {
      phoneId = DeviceUtils.getPhoneId(ZYGameManager.getApplicationContext());
      if (TextUtils.isEmpty(phoneId)) {
        phoneId = UUID.randomUUID().toString();
      }
      savePhoneId(phoneId);
    }
    return phoneId;
  }

  private boolean savePhoneId(String phoneId) {
    return ZYGameManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PHONE_ID_KEY, phoneId).commit();
  }

  private String readAppKey()
  {
    return AppInfoUtils.getMetaData(ZYGameManager.getApplicationContext(), APP_KEY_KEY);
  }

  /**
   * Makes a fresh random 24-character key and 8-character IV, sized for triple-DES's 24-byte key
   * and 8-byte block when each character encodes as one byte.
   */
  public synchronized void generateEncryptedKeys()
  {
    this.encryptedKey = DeviceUtils.randomString(24);
    this.encryptedIv = DeviceUtils.randomString(8);

    // The cipher must get the raw bytes before the fields below are overwritten with their
    // encrypted Base64 form.
    TripleDesCipher.setKey(this.encryptedKey.getBytes());
    TripleDesCipher.setIv(this.encryptedIv.getBytes());
    try
    {
      // Encrypts with the current publicKey, so calling setPublicKey and then this method re-keys
      // under the new key; NO_WRAP keeps the result on one line.
      this.encryptedKey = new String(Base64.encode(RsaEncryptor.encrypt(this.encryptedKey.getBytes(), this.publicKey, RsaEncryptor.PUBLIC_EXPONENT), Base64.NO_WRAP));
      this.encryptedIv = new String(Base64.encode(RsaEncryptor.encrypt(this.encryptedIv.getBytes(), this.publicKey, RsaEncryptor.PUBLIC_EXPONENT), Base64.NO_WRAP));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void loadProperties() {
    File file = new File(CONFIG_FILE);

    this.properties = new Properties();

    // A missing file is created empty, because saveProperties only writes to a file that already
    // exists.
    if (file.exists()) {
      try {
        try (FileInputStream in = new FileInputStream(file)) {
          this.properties.load(in);
        }
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else
      try {
        file.createNewFile();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
  }

  public static String getAppKey()
  {
    // The checked Exception is rethrown through sneakyThrow, so callers receive it without a
    // throws clause; an empty or null key throws on every call.
    try
    {
      if (TextUtils.isEmpty(appKey)) {
        throw new Exception("app_key不可为空！");
      }
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }

    return appKey;
  }

  public String getEncryptedKey()
  {
    return this.encryptedKey;
  }

  public String getEncryptedIv()
  {
    return this.encryptedIv;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getChannel()
  {
    try
    {
      // Only null is rejected; an empty channel is returned as it is.
      if (channel == null)
        throw new Exception("渠道不可为空！");
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
    return channel;
  }

  public void setAppInfo(AppInfo appInfo)
  {
    this.appInfo = appInfo;

    // When the new info has no app name, null is written, which removes the stored key from
    // SharedPreferences.
    String appInfoJson = null;
    if (hasAppInfo()) {
      appInfoJson = this.appInfo.toJson(true);
    }
    ZYGameManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(APP_INFO_KEY, appInfoJson).commit();
  }

  public AppInfo getAppInfo()
  {
    return this.appInfo;
  }

  public boolean hasAppInfo()
  {
    return (this.appInfo != null) && (!TextUtils.isEmpty(this.appInfo.getAppName()));
  }

  public static String getAppId()
  {
    try
    {
      if (TextUtils.isEmpty(appId))
        throw new Exception("app_id不可为空！");
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
    return appId;
  }

  public String getPublicKey()
  {
    return this.publicKey;
  }

  public String getDeviceId()
  {
    // Falls back to DEFAULT_DEVICE_ID when setDeviceId was given null or an empty string.
    return TextUtils.isEmpty(this.deviceId) ? DEFAULT_DEVICE_ID : this.deviceId;
  }

  boolean saveProperties() {
    File file = new File(CONFIG_FILE);
    boolean result = false;
    // Returns false without writing if the file is missing or writing fails, and true only after
    // store completes.
    if (file.exists()) {
      try {
        try (FileOutputStream out = new FileOutputStream(file)) {
          this.properties.store(out, null);
        }
        result = true;
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public String getRechargeUrl() {
    return this.rechargeUrl;
  }

  public void setRechargeUrl(String rechargeUrl) {
    this.rechargeUrl = rechargeUrl;
  }

  public String getGiftUrl() {
    return this.giftUrl;
  }

  public void setGiftUrl(String giftUrl) {
    this.giftUrl = giftUrl;
  }

  public String getStrategyUrl() {
    return this.strategyUrl;
  }

  public void setStrategyUrl(String strategyUrl) {
    this.strategyUrl = strategyUrl;
  }

  public String getPersonCenterUrl() {
    return this.personCenterUrl;
  }

  public void setPersonCenterUrl(String personCenterUrl) {
    this.personCenterUrl = personCenterUrl;
  }

  public void setActivityUrl(String activityUrl) {
    this.activityUrl = activityUrl;
  }

  public String getActivityUrl() {
    return this.activityUrl;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged; the
    // declared RuntimeException return type lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
