/*
 * Displays one order received as a serialized Order in the "order" Intent extra. It places a
 * parking marker on an AMap map at the order's coordinates and fills the customer, parking,
 * handover and photo views from the same object. The order's status string sets the submit
 * button's label and colour in initViews and also decides what a tap does in onClick, so the two
 * if-chains have to stay in step. Phone icons dial one of three contacts directly, the navigation
 * icons open a NaviPopupWindow for one of two coordinate pairs, and confirmReciveCar picks between
 * Api.finishTakeCar and Api.confirmReciveCar by order type.
 */
package com.torvavan.project.zzdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.PublicWay;
import com.torvavan.project.zzdriver.util.Utils;
import com.torvavan.project.zzdriver.widget.NaviPopupWindow;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private ImageView userHeader;
    private TextView userName;
    private ImageView userPhone;
    private TextView distance;
    private ImageView navigation;
    private MapView mapView;
    private TextView parkAddress;
    private TextView parkTime;
    private TextView orderPay;
    private Button submitReciveCar;
    private AMap aMap;
    private Order order;
    private TextView totalTime;
    private LinearLayout takeCarLayout;
    private TextView parkedPerson;
    private ImageView parkedPersonPhone;
    private TextView parkedAddress;
    private ImageView parkedAddressNavi;
    private TextView lockKeepPerson;
    private ImageView lockKeepPersonPhone;
    private ImageView picOne;
    private ImageView picTwo;
    private ImageView picThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Registers this instance in the shared PublicWay.activityList.
        PublicWay.activityList.add(this);
        // Every later step reads this object. getSerializableExtra returns null when the extra is
        // missing, and the first use of order would then throw a NullPointerException.
        order = (Order) getIntent().getSerializableExtra("order");
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.order_mapview);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // The map settings are applied at the point where the AMap is first fetched from the
        // MapView.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
            uiSettings.setMyLocationButtonEnabled(false);// 隐藏定位按钮
            aMap.setMyLocationEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);// 隐藏logo
        }

        // The latitude and longitude strings must parse as doubles; null or non-numeric text
        // throws from Double.parseDouble and aborts onCreate. Zoom level 16 centres the camera
        // closely on the order point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(order.getOrderLat()), Double.parseDouble(order.getOrderLon())), 16));

        // The marker sits on the same coordinates as the camera and uses the parking_pic resource
        // as its icon.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(Double.parseDouble(order.getOrderLat()), Double.parseDouble(order.getOrderLon())));
        markerOptions.visible(true);// 设置Marker可见。
        // 自定义Marker图片
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.mipmap.parking_pic));
        markerOptions.icon(des);
        aMap.addMarker(markerOptions);
        // Views are bound after the map is set up. initViews reads the same order and attaches
        // every click listener that onClick handles.
        initViews();
    }

    public void initViews(){
        titleBack = (ImageView) findViewById(R.id.order_details_title_back);
        titleBack.setOnClickListener(this);
        userHeader = (ImageView) findViewById(R.id.user_header);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (ImageView) findViewById(R.id.phone_num);
        userPhone.setOnClickListener(this);
        distance = (TextView) findViewById(R.id.details_distance);
        navigation = (ImageView) findViewById(R.id.navigation);
        navigation.setOnClickListener(this);
        parkAddress = (TextView) findViewById(R.id.park_address);
        parkTime = (TextView) findViewById(R.id.park_time);
        orderPay = (TextView) findViewById(R.id.order_pay);
        totalTime = (TextView) findViewById(R.id.park_total_time);
        parkedPerson = (TextView) findViewById(R.id.parked_person);
        takeCarLayout = (LinearLayout) findViewById(R.id.take_car_layout);
        parkedPersonPhone = (ImageView) findViewById(R.id.parked_person_phone);
        parkedPersonPhone.setOnClickListener(this);
        parkedAddress = (TextView) findViewById(R.id.parked_address);
        parkedAddressNavi = (ImageView) findViewById(R.id.parked_address_navigation);
        parkedAddressNavi.setOnClickListener(this);
        lockKeepPerson = (TextView) findViewById(R.id.lock_keep_person);
        lockKeepPersonPhone = (ImageView) findViewById(R.id.lock_keep_person_phone);
        lockKeepPersonPhone.setOnClickListener(this);
        picOne = (ImageView) findViewById(R.id.pic_one);
        picTwo = (ImageView) findViewById(R.id.pic_two);
        picThree = (ImageView) findViewById(R.id.pic_three);
        submitReciveCar = (Button) findViewById(R.id.order_submit);
        submitReciveCar.setOnClickListener(this);
        // Only an exact empty string selects the built-in round placeholder. Any other value is
        // handed to ImageLoader as the image address, and a 200 px corner radius makes it round.
        if ("".equals(order.getOrderUserHeader())) {
            userHeader.setImageResource(R.mipmap.user_header_round);
        } else {
            DisplayImageOptions roundDisplayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(200)).build();
            ImageLoader.getInstance().displayImage(order.getOrderUserHeader(), userHeader, roundDisplayOptions);
        }
        // When the customer name is empty, the phone number is shown in its place.
        if ("".equals(order.getOrderUserName())) {
            userName.setText(order.getOrderUserPhone());
        } else {
            userName.setText(order.getOrderUserName());
        }
        distance.setText(order.getOrderDistance());
        parkAddress.setText(order.getOrderAddress());
        // Both the literal text "null" and a real null skip formatting. Any other value is parsed
        // as a long and passed to Utils.formatDate, and non-numeric text throws
        // NumberFormatException. In the else branch the raw value is shown as is, so "null"
        // appears literally.
        if (!"null".equals(order.getOrderTime())&&order.getOrderTime()!=null) {
            parkTime.setText(Utils.formatDate(Long.parseLong(order.getOrderTime())));
        }else{
            parkTime.setText(order.getOrderTime());
        }
        // The price gets the yuan unit appended. The duration is wrapped in a "parking duration …
        // hours" label.
        orderPay.setText(order.getOrderPrice()+"元");
        totalTime.setText("停车时长"+order.getOrderTotalTime()+"小时");
        // Maps status to the button's label and colour: "2" or "5" gives orange, "8", "1" and "4"
        // give blue, and "6" and "7" give grey. Any other status leaves the label and colour from
        // the layout.
        if ("2".equals(order.getOrderStatus())||"5".equals(order.getOrderStatus())) {
            submitReciveCar.setText("用户待付款");
            submitReciveCar.setBackgroundColor(Color.parseColor("#FF9403"));
        }else if ("8".equals(order.getOrderStatus())){
            submitReciveCar.setText("确认接车");
            submitReciveCar.setBackgroundColor(Color.parseColor("#116091"));
        }else if ("1".equals(order.getOrderStatus())){
            submitReciveCar.setText("开始停放车辆");
            submitReciveCar.setBackgroundColor(Color.parseColor("#116091"));
        }else if ("4".equals(order.getOrderStatus())) {
            submitReciveCar.setText("确认送车");
            submitReciveCar.setBackgroundColor(Color.parseColor("#116091"));
        }else if ("6".equals(order.getOrderStatus())) {
            submitReciveCar.setText("订单已取消");
            submitReciveCar.setBackgroundColor(Color.parseColor("#ABABAB"));
        }else if ("7".equals(order.getOrderStatus())) {
            submitReciveCar.setText("订单已完成");
            submitReciveCar.setBackgroundColor(Color.parseColor("#ABABAB"));
        }
        // The take-car section is shown only for order type "2"; every other type hides it with
        // GONE, so it takes no space.
        if ("2".equals(order.getOrderType())) {
            takeCarLayout.setVisibility(View.VISIBLE);
        }else{
            takeCarLayout.setVisibility(View.GONE);
        }
        parkedPerson.setText(order.getParkedUser());
        parkedAddress.setText(order.getParkedAddress());
        lockKeepPerson.setText(order.getLockKeepUser());
        // A 0 px corner radius keeps the three order photos square. Each one loads from its own
        // address on the order.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0)).build();
        ImageLoader.getInstance().displayImage(order.getFuelmeterphoto(),picOne, displayOptions);
        ImageLoader.getInstance().displayImage(order.getCarphoto(),picTwo, displayOptions);
        ImageLoader.getInstance().displayImage(order.getCaranddriverphoto(),picThree, displayOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_details_title_back:
                finish();
                break;
            case R.id.phone_num:
                // ACTION_CALL dials at once rather than opening the dialer. It is started only
                // when CALL_PHONE is already granted; no permission request is made, so without it
                // the tap does nothing. The two other phone cases below follow the same rule.
                Uri uri = Uri.parse("tel:"+order.getOrderUserPhone());
                Intent intent=new Intent(Intent.ACTION_CALL,uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    startActivity(intent);
                }
                break;
            case R.id.navigation:
                // The popup gets the order's latitude and longitude as raw strings and is anchored
                // at the bottom centre of the root layout.
                NaviPopupWindow naviPopupWindow = new NaviPopupWindow(this, order.getOrderLat(), order.getOrderLon());
                naviPopupWindow.showAtLocation((View) findViewById(R.id.activity_order_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                break;
            case R.id.parked_person_phone:
                Uri parked_uri = Uri.parse("tel:"+order.getParkedUserPhone());
                Intent parked_intent=new Intent(Intent.ACTION_CALL,parked_uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    startActivity(parked_intent);
                }
                break;
            case R.id.parked_address_navigation:
                // Same popup as the order navigation, but it uses the parked-car coordinates.
                NaviPopupWindow naviPopupWindow1 = new NaviPopupWindow(this, order.getParkedLat(), order.getParkedLon());
                naviPopupWindow1.showAtLocation((View) findViewById(R.id.activity_order_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                break;
            case R.id.lock_keep_person_phone:
                Uri lock_keep_uri = Uri.parse("tel:"+order.getLockKeepUserPhone());
                Intent lock_keep_intent=new Intent(Intent.ACTION_CALL,lock_keep_uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    startActivity(lock_keep_intent);
                }
                break;
            case R.id.order_submit:
                // Mirrors the status chain in initViews. Statuses "8" and "4" both go to
                // confirmReciveCar, which branches on order type rather than on status. A status
                // not listed here does nothing.
                if ("2".equals(order.getOrderStatus())||"5".equals(order.getOrderStatus())) {
                    Toast.makeText(this, "等待用户付款！", Toast.LENGTH_SHORT).show();
                }else if ("8".equals(order.getOrderStatus())){
                    confirmReciveCar();
                }else if ("1".equals(order.getOrderStatus())){
                    // Status "1" opens ConfirmParkInfoActivity with only the orderId. This screen
                    // stays open underneath.
                    Intent tnt2confirmParkInfo = new Intent(this, ConfirmParkInfoActivity.class);
                    tnt2confirmParkInfo.putExtra("orderId",order.getOrderId());
                    startActivity(tnt2confirmParkInfo);
                }else if ("4".equals(order.getOrderStatus())){
                    confirmReciveCar();//实际是确认送车
                }else if ("6".equals(order.getOrderStatus())){
                    Toast.makeText(this,"订单已取消！",Toast.LENGTH_SHORT).show();
                }else if ("7".equals(order.getOrderStatus())) {
                    Toast.makeText(this, "订单已完成！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Confirms the car handover for the current order. The server call is chosen by order type;
     * any status check has already happened in onClick.
     */
    public void confirmReciveCar(){
        //代泊取车类型实际是确认送车
        if ("2".equals(order.getOrderType())) {
            // On success it toasts, sends a broadcast with the action "broadcast.refresh.order"
            // for any receiver registered for it, and then closes this screen. The broadcast is
            // sent before finish so it goes out while the activity is still live.
            Api.finishTakeCar(this, order.getOrderId(), new DataService.NetCallBack() {
                @Override
                public void success(String rspData) {
                    System.out.println("取车确认接车返回的结果=====》》》" + rspData);
                    Toast.makeText(OrderDetailsActivity.this, "完成送车！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("broadcast.refresh.order");
                    sendBroadcast(intent);
                    finish();
                }

                @Override
                public void failed(String msg) {
                    // On failure the server message is shown and the screen stays as it is, so the
                    // user can tap again.
                    Toast.makeText(OrderDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // On success, the raw response body, not order.getOrderId(), is passed as the
            // "orderId" extra to ConfirmCarInfoActivity. This screen is not finished.
            Api.confirmReciveCar(this, order.getOrderId(), new DataService.NetCallBack() {
                @Override
                public void success(String rspData) {
                    System.out.println("代泊确认接车返回的结果=====》》》" + rspData);
                    Intent tnt2confirmCarInfo = new Intent(OrderDetailsActivity.this, ConfirmCarInfoActivity.class);
                    tnt2confirmCarInfo.putExtra("orderId",rspData);
                    startActivity(tnt2confirmCarInfo);
                }

                @Override
                public void failed(String msg) {
                    Toast.makeText(OrderDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
