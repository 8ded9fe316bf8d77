/*
 * Reads device and network values for request parameters from Android settings and system
 * services, with each static getter standing alone and sharing no state. Every getter turns a
 * missing value, and the IMEI getter also a runtime failure, into an empty string or a fixed
 * fallback, so callers can put the result straight into a request.
 */
package ad.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device values for the common request parameters. Never returns null.
 */
public final class DeviceInfo {

  public static String getAndroidId(Context context) {
    // A missing Android ID becomes an empty string rather than null.
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  public static String getUserAgent(Context context) {
    String ua = System.getProperty("http.agent");
    // If the system gives no HTTP agent, whether null or empty, a fixed default string is sent
    // instead.
    return TextUtils.isEmpty(ua) ? "Dalvik/2.1.0 (Linux; U; Android)" : ua;
  }

  public static String getCarrier(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Without the telephony service the SIM operator code comes back empty.
    String op = tm == null ? null : tm.getSimOperator();
    return op == null ? "" : op;
  }

  // Empty without READ_PHONE_STATE (and always from API 29 on).
  public static String getImei(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String id = tm == null ? null : tm.getDeviceId();
      return id == null ? "" : id;
    } catch (RuntimeException e) {
      return "";
    }
  }

  public static String getLocale(Context context) {
    return Locale.getDefault().toString();
  }

  public static String getNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    // No active network, or one that is not connected yet, both report "none".
    if (info == null || !info.isConnected()) {
      return "none";
    }
    // Any connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
    return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
  }
}
