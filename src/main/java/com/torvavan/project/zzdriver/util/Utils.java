/*
 * Static helpers for the network check, the date display and phone number validation.
 */
package com.torvavan.project.zzdriver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utils {

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 时间戳（毫秒）格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatDate(long time) {
        // Uses the device's default time zone; 0 gives "1970-01-01 00:00" only where that zone is
        // UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 判断是否为11位、以1开头的手机号
     */
    public static boolean judgePhoneNums(String phoneNums) {
        // matches needs the whole string, so "13800000001" passes while "1380000000" (ten digits)
        // or one with a space fails.
        return phoneNums != null && phoneNums.matches("1\\d{10}");
    }
}
