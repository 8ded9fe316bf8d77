/*
 * Reads one device IMEI string and returns "" when READ_PHONE_STATE is not granted. getDeviceImei
 * picks a source by API level. Before M it asks TelephonyManager for the single device ID. From M
 * up to O it reads radio system properties by reflection and falls back to per-slot device IDs.
 * From O it calls getImei for slots 0 and 1, with a MEID fallback. The two map-based sources fill
 * the keys "imei1" and "imei2", which pickImei reduces to one value, preferring a 15-character
 * entry.
 */
package com.soltavex.cleanmaster.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soltavex.cleanmaster.DCApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {
    /**
     * 获取设备的imei
     */
    public static synchronized String getDeviceImei() {
        DCApp context = DCApp.getInstance();
        // Returns "" when READ_PHONE_STATE is denied, before any telephony call is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = "";
        // The pre-M path can return null, so callers may get null rather than "" on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imei = getDeviceIdLegacy(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Map map = getImeiMapFromProperties(context);
            imei = pickImei(map);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Map map = getImeiMap(context);
            imei = pickImei(map);
        }

        return imei;
    }

    /**
     * Returns null when the telephony service is unavailable.
     */
    private static String getDeviceIdLegacy(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return null;
        }
        return telMgr.getDeviceId();
    }

    /**
     * Builds a map through the hidden SystemProperties.get method. "meid" always receives the
     * property value, possibly "". A comma-separated IMEI property such as "a,b" fills imei1 and
     * imei2, while a single value fills imei1 and takes imei2 from slot 1's device ID. Reflection
     * failures are swallowed and return whatever keys were already put, possibly none.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Map getImeiMapFromProperties(Context context) {
        Map map = new HashMap();

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method methodGet = systemProperties.getMethod("get", String.class, String.class);
            String imei = (String) methodGet.invoke(null, "ril.gsm.imei", "");
            String meid = (String) methodGet.invoke(null, "ril.cdma.meid", "");
            map.put("meid", meid);
            if (!TextUtils.isEmpty(imei)) {
                String[] imeiArr = imei.split(",");
                if (imeiArr != null && imeiArr.length > 0) {
                    map.put("imei1", imeiArr[0]);
                    if (imeiArr.length > 1) {
                        map.put("imei2", imeiArr[1]);
                    } else {
                        map.put("imei2", telMgr.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", telMgr.getDeviceId(0));
                    map.put("imei2", telMgr.getDeviceId(1));
                }
            } else {
                map.put("imei1", telMgr.getDeviceId(0));
                map.put("imei2", telMgr.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return map;
    }

    /**
     * Only when both slots' getImei values are empty does imei1 take the MEID, and imei2 is then
     * absent.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Map getImeiMap(Context context) {
        Map map = new HashMap();

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = telMgr.getImei(0);
        String imei2 = telMgr.getImei(1);
        if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
            map.put("imei1", telMgr.getMeid());
        } else {
            map.put("imei1", imei1);
            map.put("imei2", imei2);
        }

        return map;
    }

    // Uses imei2 only when imei1 is not 15 characters long and imei2 is
    private static String pickImei(Map map) {
        String imei = "";
        if (map != null) {
            imei = (String) map.get("imei1");
            // An empty imei1 returns "" even when imei2 holds a value.
            if (TextUtils.isEmpty(imei)) {
                return "";
            }

            String imei2 = (String) map.get("imei2");
            // Lengths are compared after trim, but the returned value is untrimmed. For example,
            // imei1 "12345" with a 15-character imei2 returns imei2, and two 15-character values
            // keep imei1.
            if (imei2 != null) {
                if (imei.trim().length() == 15 && imei2.trim().length() == 15) {
                } else if (imei.trim().length() == 15) {
                } else if (imei2.trim().length() == 15) {
                    imei = imei2;
                }
            }
        }
        return imei;
    }
}
