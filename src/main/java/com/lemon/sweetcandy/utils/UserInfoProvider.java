/*
 * Builds a device identifier string from the IMEI, chosen by API level, and exposes the Android ID
 * setting. Reads happen only when READ_PHONE_STATE is granted. Below API 23 it reads the single
 * device id. From API 23 to 25 it reads up to two IMEIs, taken from system properties through
 * reflection or from TelephonyManager. From API 26 it uses getImei per slot. pickImei turns the
 * resulting map into one string, and any null or failure ends as "".
 */
package com.lemon.sweetcandy.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lemon.sweetcandy.MakingManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UserInfoProvider {

    /**
     * Synchronized on the class. Returns "" when permission is missing, when the lookup gives
     * null, or when a SecurityException is thrown on API 26 and later.
     */
    public static synchronized String getDeviceId() {
        String result = "";
        Context context = MakingManager.getAppContext();
        int hasPerm = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = getDeviceIdLegacy(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = pickImei(getDualImeis(context));
            } else {
                // From Android 10 only privileged apps may read the IMEI; others get "".
                try {
                    result = pickImei(getImeisO(context));
                } catch (SecurityException e) {
                    result = "";
                }
            }
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    private static String getDeviceIdLegacy(Context context) {
        String result = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            result = tm.getDeviceId();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static Map getDualImeis(Context context) {
        // Keys are "meid", "imei1" and "imei2". The map stays empty if the reflective lookup of
        // SystemProperties fails.
        Map result = new HashMap();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // The system property may list several IMEIs separated by commas; only the first two
            // are used.
            String imeiStr = (String) get.invoke(systemProperties, "ril.gsm.imei", "");
            String meid = (String) get.invoke(systemProperties, "ril.cdma.meid", "");
            result.put("meid", meid);
            if (!TextUtils.isEmpty(imeiStr)) {
                String[] imeiArray = imeiStr.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    result.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        result.put("imei2", imeiArray[1]);
                    } else {
                        // With a single IMEI in the property, the second slot's id comes from
                        // TelephonyManager slot 1.
                        result.put("imei2", telephonyManager.getDeviceId(1));
                    }
                } else {
                    result.put("imei1", telephonyManager.getDeviceId(0));
                    result.put("imei2", telephonyManager.getDeviceId(1));
                }
            } else {
                result.put("imei1", telephonyManager.getDeviceId(0));
                result.put("imei2", telephonyManager.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
        return result;
    }

    /**
     * for android 8.0
     *
     * @param context 上下文对象
     * @return 所有sim卡的imei
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Map getImeisO(Context context) {
        Map result = new HashMap();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Slots 0 and 1 are queried separately; a device with one SIM may return null or empty for
        // slot 1.
        String imei1 = telephonyManager.getImei(0);
        String imei2 = telephonyManager.getImei(1);
        if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
            // With no IMEI in either slot, the MEID goes under "imei1" and "imei2" stays absent,
            // so pickImei returns the MEID alone.
            result.put("imei1", telephonyManager.getMeid());
        } else {
            result.put("imei1", imei1);
            result.put("imei2", imei2);
        }

        return result;
    }

    /**
     * Returns "" when imei1 is missing or empty, even if imei2 is set. Returns imei1 alone when
     * imei2 is null or when neither value is 15 characters. Returns imei2 when only imei2 is 15
     * characters.
     */
    private static String pickImei(Map imeis) {
        String result = "";
        if (imeis != null) {
            String imeiFirst = (String) imeis.get("imei1");
            if (TextUtils.isEmpty(imeiFirst)) {
                return "";
            }
            result = imeiFirst;

            String imeiSecond = (String) imeis.get("imei2");
            if (imeiSecond == null) {
                return result;
            }

            // When both values trim to 15 characters, they are joined smaller first with ";". For
            // example, "490154203237518" and "356938035643809" give
            // "356938035643809;490154203237518", so the order of the slots does not change the
            // result.
            if (imeiFirst.trim().length() == 15 && imeiSecond.trim().length() == 15) {
                long imeiFirstLong = Long.parseLong(imeiFirst.trim());
                long imeiSecondLong = Long.parseLong(imeiSecond.trim());
                if (imeiFirstLong > imeiSecondLong) {
                    result = imeiSecond + ";" + imeiFirst;
                } else {
                    result = imeiFirst + ";" + imeiSecond;
                }
            } else if (imeiFirst.trim().length() != 15 && imeiSecond.trim().length() == 15) {
                result = imeiSecond;
            }
        }

        return result;
    }

    public static String getAndroidId() {
        // Looks up the ANDROID_ID key through Settings.System with the application context from
        // MakingManager.
        return Settings.System.getString(MakingManager.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }


}
