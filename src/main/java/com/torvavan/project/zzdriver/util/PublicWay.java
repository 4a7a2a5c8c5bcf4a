/*
 * Holds a shared static activity list and a static integer that any code can change.
 */
package com.torvavan.project.zzdriver.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 *
 */
public class PublicWay {
    public static List<Activity> activityList = new ArrayList<>();
    public static int num = 4;

}
