/*
 * Drives the driver's home screen: a drawer whose header and menu depend on the stored login,
 * today's order count and revenue from the server, and a start/stop toggle for taking orders.
 * Taking orders runs as a chain of server calls: reciveOrder starts it, selectOrder polls with the
 * latest AMap coordinates, and an empty reply posts message 0 so the handler searches again while
 * label is 0. A found order, a failed search or a tap on the receiving layout goes through
 * endReciveOrder, which resets the views, sets label to 1 and tells the server to stop. Location
 * results keep lon, lat and address current, and two broadcasts refresh the profile or the order
 * totals.
 */
package com.torvavan.project.zzdriver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.ui.LoginActivity;
import com.torvavan.project.zzdriver.ui.MineOrderRecordActivity;
import com.torvavan.project.zzdriver.ui.MineWalletActivity;
import com.torvavan.project.zzdriver.ui.PersonalDataActivity;
import com.torvavan.project.zzdriver.ui.SettingActivity;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.PermissionUtils;
import com.torvavan.project.zzdriver.view.WaveRipView;
import com.torvavan.project.zzdriver.widget.SelectOrderDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private ImageView menuIv;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Only one of these two header layouts is visible at a time, chosen by whether a userPhone is
     * stored.
     */
    private LinearLayout loginLayout, notLoginLayout;
    private ImageView userHeader; //用户头像
    private TextView userName; //用户姓名

    private TextView todayOrder, todayMoney; //今日订单数量  今日金额

    /**
     * The start button is shown opposite the receiving layout and wave view; every state change in
     * this class flips all three together.
     */
    private TextView startReciveOrder; //开始接单
    private WaveRipView waveRipView;
    private LinearLayout recivingOrderLayout;

    //高德地图定位
    public AMapLocationClient mapLocationClient = null;
    /**
     * Called for each AMap location result, every 2000 ms as set in initLocation. A zero error
     * code stores the address and coordinates that selectOrder sends; any other code only logs, so
     * the last good values stay in place.
     */
    public AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    amapLocation.getFloor();//获取当前室内定位的楼层
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);

                    // Only these three values are kept. Until the first successful result, lon and
                    // lat keep their default 0.0, and selectOrder sends "0.0" for both.
                    address = amapLocation.getAddress();
                    lon = amapLocation.getLongitude();
                    lat = amapLocation.getLatitude();

                    System.out.println("当前所在地=========》》》》》》》》》》》" + address);

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    public AMapLocationClientOption mLocationOption = null;
    //定位的地址
    private String address;
    private double lon, lat;

    //0.接单 1.结束接单
    public int label = 0;

    /**
     * Message 0 is the retry signal. It runs another selectOrder only while label is 0, so once
     * endReciveOrder or onDestroy sets label to 1, queued or late retries do nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (label == 0) {
                        selectOrder();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Holds the order from the latest search reply; it is handed to the dialog and replaced when
     * the next order is found.
     */
    private Order order;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint, because the current time is far more than 1000 ms past 0.
     */
    private long firstTime = 0;

    //用户
    public PreferencesService preferencesService;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it only updates views
     * while the activity exists.
     */
    InfoReceiver receiver = new InfoReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉TitleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested just before this call because window features must be
        // requested before content is set, or Android throws.
        setContentView(R.layout.activity_main);
        //登录信息
        preferencesService = new PreferencesService(this);

        // android6.0以后动态权限的申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on Android 6.0 and later; each granted request code is reported to
            // permissionGrant below.
            PermissionUtils.requestMultiPermissions(this, permissionGrant);
        }

        menuIv = (ImageView) findViewById(R.id.menu_iv);
        menuIv.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigaionView);
        // The header views are looked up inside header view 0 of the navigation view.
        loginLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.login_user);
        notLoginLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.not_login_user);
        userHeader = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.iv_header);
        userName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
        todayOrder = (TextView) findViewById(R.id.today_order_count);
        todayMoney = (TextView) findViewById(R.id.today_money_count);

        startReciveOrder = (TextView) findViewById(R.id.start_recive_order);
        startReciveOrder.setOnClickListener(this);
        waveRipView = (WaveRipView) findViewById(R.id.wave_effect);
        recivingOrderLayout = (LinearLayout) findViewById(R.id.start_reciving_order);
        recivingOrderLayout.setOnClickListener(this);

        // An empty stored userId means logged out throughout this class. In that case no order
        // data is requested and only a toast is shown.
        if ("".equals(preferencesService.getLogin().get("userId"))) {
            Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
        } else {
            //获取订单信息
            getOrderInfo();
        }

        // 设置昵称，用户id，用户头像
        if ("".equals(preferencesService.getLogin().get("userPhone"))) {
            // The header uses userPhone, not userId, to choose between the logged-in and
            // logged-out layouts.
            loginLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
            // With no stored avatar URL a bundled round image is used. Otherwise ImageLoader loads
            // the URL with a RoundedBitmapDisplayer of 200 px so the picture shows rounded.
            if ("".equals(preferencesService.getLogin().get("userHeader"))) {
                userHeader.setImageResource(R.mipmap.user_header_round);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(200)).build();
                ImageLoader.getInstance().displayImage(preferencesService.getLogin().get("userHeader"), userHeader, options);
            }
            if ("".equals(preferencesService.getLogin().get("userName"))) {
                // Falls back to the phone number when no name is stored.
                userName.setText(preferencesService.getLogin().get("userPhone"));
            } else {
                userName.setText(preferencesService.getLogin().get("userName"));
            }
        }

        // A header tap opens login when no phone is stored and the profile screen otherwise.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(preferencesService.getLogin().get("userPhone"))) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, PersonalDataActivity.class));
                }
            }
        });

        // Each of the three items requires a stored userId and shows the login toast without it.
        // Returning true marks the tapped item as handled and selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mine_wallet: //我的钱包
                        if ("".equals(preferencesService.getLogin().get("userId"))) {
                            Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(MainActivity.this, MineWalletActivity.class));
                        }
                        break;
                    case R.id.mine_order_record: //订单
                        if ("".equals(preferencesService.getLogin().get("userId"))) {
                            Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(MainActivity.this, MineOrderRecordActivity.class));
                        }
                        break;
                    case R.id.mine_setting: //设置
                        if ("".equals(preferencesService.getLogin().get("userId"))) {
                            Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        }
                        break;
                }
                return true;
            }
        });

        //实例化定位服务
        initLocation();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // These two action strings must match the branches in InfoReceiver exactly; any other
        // action is not delivered to it.
        filter.addAction("com.person.data");
        filter.addAction("broadcast.refresh.order");
        registerReceiver(receiver, filter);
    }


    //初始化定位
    private void initLocation() {
        //初始化client
        mapLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位监听
        mapLocationClient.setLocationListener(mapLocationListener);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // High-accuracy mode with continuous results every 2000 ms, address lookup on and mock
        // locations turned off; each result reaches mapLocationListener.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mapLocationClient.setLocationOption(mLocationOption);
        mLocationOption.setHttpTimeOut(20000);
        // 设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);
        // 启动定位
        mapLocationClient.startLocation();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_iv: //打开侧拉页
                drawerLayout.openDrawer(navigationView);
                break;
            case R.id.start_recive_order: //开始接单
                if ("".equals(preferencesService.getLogin().get("userId"))) {
                    Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
                } else {
                    // The views switch to the receiving state before the server answers; the
                    // failure callback in reciveOrder switches them back.
                    waveRipView.setVisibility(View.VISIBLE);
                    startReciveOrder.setVisibility(View.GONE);
                    recivingOrderLayout.setVisibility(View.VISIBLE);
                    // Setting label to 0 lets handler retries keep searching after an earlier stop
                    // had set it to 1.
                    label = 0;
                    //开始接单
                    reciveOrder();
                }
                break;
            case R.id.start_reciving_order: //接单中
                // A tap on the receiving layout ends taking orders through endReciveOrder, again
                // only when logged in.
                if ("".equals(preferencesService.getLogin().get("userId"))) {
                    Toast.makeText(MainActivity.this, " 请先登录！", Toast.LENGTH_SHORT).show();
                } else {
                    //结束接单
                    endReciveOrder();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // Location stops while the activity is not visible; onRestart starts it again, so results
        // arrive only while the screen is back in use.
        super.onStop();
        //结束定位
        mapLocationClient.stopLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新开始定位
        mapLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // The location client is destroyed and the receiver unregistered here, matching
        // initLocation and registerReceiver in onCreate.
        super.onDestroy();
        //销毁定位对象
        mapLocationClient.onDestroy();
        unregisterReceiver(receiver);
        // 结束搜索订单：一个还在途中的搜索回来后也不再继续
        label = 1;
        // Passing null removes every pending message and callback, including queued message 0
        // retries.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first down event of a back press counts; held-key repeats and other keys go to
        // the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {

            long secondTime = System.currentTimeMillis();
            // Two back presses within 1000 ms exit. For example, presses at 5000 and 5600 ms
            // differ by 600, so the app quits; presses at 5000 and 6200 ms differ by 1200, so the
            // hint shows again and firstTime becomes 6200.
            if ((secondTime - firstTime) > 1000) {
                Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
            } else {
                // Closes every activity tracked by ActivityManager, runs the application's
                // onTerminate, then ends the process.
                ActivityManager.getScreenManager().popAllActivity();

                BaseApplication.instance().onTerminate();
                System.exit(0);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Required by OnRequestPermissionsResultCallback; the results are not used here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Inner class, so it reads this activity's views and preferencesService directly.
     */
    public class InfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On com.person.data, repeats the avatar and name logic from onCreate using the stored
            // values; it does not switch between the logged-in and logged-out layouts.
            if (intent.getAction().equals("com.person.data")) {
                // 个人信息更改之后的重新获取
                if ("".equals(preferencesService.getLogin().get("userHeader"))) {
                    userHeader.setImageResource(R.mipmap.user_header_round);
                } else {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .displayer(new RoundedBitmapDisplayer(200)).build();
                    ImageLoader.getInstance().displayImage(preferencesService.getLogin().get("userHeader"), userHeader, options);
                }
                if ("".equals(preferencesService.getLogin().get("userName"))) {
                    userName.setText(preferencesService.getLogin().get("userPhone"));
                } else {
                    userName.setText(preferencesService.getLogin().get("userName"));
                }
            } else if (intent.getAction().equals("broadcast.refresh.order")) {
                //刷新订单信息
                getOrderInfo();
            }
        }
    }


    /**
     * 获取今日订单信息
     */
    public void getOrderInfo() {
        // Sends the stored userId. On success, todayOrderNum and todayRevenue fill the two
        // counters, and status "0" shows the receiving views while any other status shows the
        // start button. label is left unchanged here.
        Api.getDriverOrder(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("获取返回的结果===========>>>>>" + rspData);
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    todayOrder.setText(jsonObject.getString("todayOrderNum"));
                    todayMoney.setText(jsonObject.getString("todayRevenue"));

                    if ("0".equals(jsonObject.getString("status"))) {
                        waveRipView.setVisibility(View.VISIBLE);
                        startReciveOrder.setVisibility(View.GONE);
                        recivingOrderLayout.setVisibility(View.VISIBLE);
                    } else {
                        waveRipView.setVisibility(View.GONE);
                        startReciveOrder.setVisibility(View.VISIBLE);
                        recivingOrderLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A missing key stops parsing at that key, so views set before it keep their
                    // new values and the rest keep their old ones.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 执行接单
     */
    public void reciveOrder() {
        // The search starts only after the server accepts the start request. On failure the views
        // go back to the start button.
        Api.startReciveOrder(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                // The reply body is only printed; any successful reply starts the first search.
                System.out.println("接单返回的结果=====》》》" + rspData);
                //开始搜索订单
                selectOrder();
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Returns the three views to the not-receiving state that onClick had switched
                // away from.
                waveRipView.setVisibility(View.GONE);
                startReciveOrder.setVisibility(View.VISIBLE);
                recivingOrderLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 执行结束接单
     */
    public void stopOrder() {
        // On success, posts message 0. Because endReciveOrder sets label to 1 before calling this,
        // that message starts a search only if the driver has started receiving again in between.
        Api.stopReciveOrder(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("结束接单返回的结果=====》》》" + rspData);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 搜索订单
     */
    public void selectOrder() {
        // Coordinates go out as decimal strings built from the last stored location, for example
        // 116.39 and 39.9 become "116.39" and "39.9".
        Api.selectOrder(this, lon + "", lat + "", new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("搜索订单返回的结果=====》》》" + rspData);
                // A null, empty or literal "null" reply means no order yet. Message 0 repeats the
                // search while label is 0, so polling continues with one request right after the
                // previous reply and no delay.
                if (rspData == null || "".equals(rspData) || "null".equals(rspData)) {
                    //没有订单时继续搜索
                    handler.sendEmptyMessage(0);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(rspData);
                        // All eight keys must be present. A missing one throws before the dialog
                        // is built, so no dialog appears, but receiving still ends below.
                        order = new Order(jsonObject.getString("id"), jsonObject.getString("distance"),
                                jsonObject.getString("parkingspacelocal"), jsonObject.getString("username"),
                                jsonObject.getString("startTime"), jsonObject.getString("time"),
                                jsonObject.getString("rates"), jsonObject.getString("type"));
                        // The order is shown first, and only when it could be read. Then receiving
                        // is turned off locally and on the server, so a found order ends receiving
                        // until the driver starts it again.
                        SelectOrderDialog dialog = new SelectOrderDialog(MainActivity.this, order);
                        dialog.show();
                        // Resizes the dialog's window once it has been shown.
                        setDialog(dialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //结束接单
                    endReciveOrder();
                }
            }

            @Override
            public void failed(String msg) {
                // The server's message is shown before receiving ends and the stop request is
                // sent.
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                // 搜索失败时结束接单，不再显示接单中
                endReciveOrder();
            }
        });
    }

    /**
     * 结束接单：界面回到开始接单按钮，并通知服务器
     */
    private void endReciveOrder() {
        // The views are reset and label set to 1 before the server call, so any retry message
        // still queued finds label 1 and does nothing.
        waveRipView.setVisibility(View.GONE);
        startReciveOrder.setVisibility(View.VISIBLE);
        recivingOrderLayout.setVisibility(View.GONE);
        label = 1;
        stopOrder();
    }

    /**
     * Sizes the dialog window from the screen: 31% of its height and 90% of its width, centred.
     * For a 1080 by 1920 screen, height is (int)(1920 × 0.31) = 595 px and width is (int)(1080 ×
     * 0.9) = 972 px.
     */
    private void setDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.height = (int) (dm.heightPixels * 0.31);
        p.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(p);     //设置生效
        dialogWindow.setGravity(Gravity.CENTER);
    }


    /**
     * Receives the request codes that PermissionUtils reports as granted.
     */
    private PermissionUtils.PermissionGrant permissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Codes 1 to 8 each show a toast naming one permission; any other code shows nothing.
            switch (requestCode) {
                case 1:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_GET_ACCOUNTS", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_CALL_PHONE", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_CAMERA", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case 6: //定位
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
