/*
 * Popup with two actions: one opens a map app at the given coordinates through a geo intent, the
 * other closes the popup. It fills the screen width, takes focus, and dismisses itself after
 * either choice.
 */
package com.torvavan.project.zzdriver.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvavan.project.zzdriver.R;

/**
 * 导航弹窗：打开地图应用导航到指定的经纬度
 */
public class NaviPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private String lat, lon;

    public NaviPopupWindow(Activity activity, String lat, String lon) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_navi_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.lat = lat;
        this.lon = lon;
        // An opaque white background; PopupWindow relies on a background for outside touches and
        // back presses to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        getContentView().findViewById(R.id.navi_map).setOnClickListener(this);
        getContentView().findViewById(R.id.navi_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_map:
                // Latitude and longitude go in as given, both as the centre and as the query; if
                // no app handles geo URIs, startActivity throws ActivityNotFoundException and
                // dismiss is not reached.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon));
                activity.startActivity(intent);
                dismiss();
                break;
            case R.id.navi_cancel:
                dismiss();
                break;
        }
    }
}
