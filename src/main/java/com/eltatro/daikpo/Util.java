/*
 * Static helpers that read the installed version name and the device manufacturer, convert
 * density-independent pixels to pixels, and compare dotted version strings. They hold no state;
 * each call works only from its arguments and platform APIs.
 */
package com.eltatro.daikpo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;

public class Util {

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A missing or empty version name yields an empty string, and a failed lookup is
            // logged and also returns the initial empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtils.e("VersionInfo  Exception== " + e);
        }
        return versionName;
    }

    /**
     * 获取设备信息
     */
    public static String getUnitType() {
        String manufacturer = "";

        try {
             manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer;
    }
    /**
     * The result is truncated toward zero, so 1.5 dp at density 1.5 gives 2.25 and returns 2.
     */
    public static int dp2px(Context context, float value) {
        // 参数1 是要转换的类型；参数2要转换的值；参数3是上下文与设备相关的资源数据
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }

    public static boolean isUpdateForVersion(String currVersion, String lastVersion) {
        // An empty, null or literal "null" current version is never treated as newer.
        if("".equals(currVersion) || currVersion == null || "null".equals(currVersion)){
            return false;
        }
        String [] currV = currVersion.split("\\.");
        String [] lastV = lastVersion.split("\\.");
        // Parts are compared as numbers, so "1.2.10" beats "1.2.9". If every shared part matches,
        // the longer current version wins, as "1.2.1" over "1.2".
        if (currV.length > lastV.length) {
            for (int i = 0 ; i < lastV.length; i++) {
                if (Integer.parseInt(currV[i]) > Integer.parseInt(lastV[i]))
                    return true;
                else if (Integer.parseInt(currV[i]) < Integer.parseInt(lastV[i]))
                    return false;
            }
            return true;
        } else if (currV.length <= lastV.length) {
            for (int i = 0 ; i < currV.length ; i++) {
                if (Integer.parseInt(currV[i]) > Integer.parseInt(lastV[i]))
                    return true;
                else if (Integer.parseInt(currV[i]) < Integer.parseInt(lastV[i]))
                    return false;
            }
        }
        // Reached when the current version has no more parts than the last one and every shared
        // part is equal, e.g. "1.2" against "1.2" or "1.2.0".
        return false;
    }
}
