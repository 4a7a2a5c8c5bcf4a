/*
 * Shows an incoming order in an untitled dialog and lets the driver close it or confirm it.
 * onCreate fills the text views from the Order passed in and saves its distance. The finish button
 * sends the logged-in user id and the order id through Api.goFinishOrder. On success the reply
 * JSON is rebuilt into a new Order that carries the saved distance, the order details screen is
 * started with it, and the dialog closes. On failure the message is toasted and the dialog stays
 * open.
 */
package com.torvavan.project.zzdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.ui.OrderDetailsActivity;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectOrderDialog extends Dialog implements View.OnClickListener{

    private TextView cancel, finish, userName, address, parkTime, distance;

    private PreferencesService preferencesService;

    private Context context;

    private Order order;

    /**
     * Saved in onCreate because the rebuilt Order in goFinishOrder takes its distance from here,
     * not from the reply.
     */
    private String orderDistance;

    public SelectOrderDialog(Context context, Order order) {
        super(context);
        this.context = context;
        this.order = order;
        preferencesService = new PreferencesService(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_order_layout);
        userName = (TextView) findViewById(R.id.user_name);
        distance = (TextView) findViewById(R.id.order_distance);
        address = (TextView) findViewById(R.id.order_address);
        parkTime = (TextView) findViewById(R.id.order_time_price);
        cancel = (TextView) findViewById(R.id.order_cancel);
        cancel.setOnClickListener(this);
        finish = (TextView) findViewById(R.id.order_finish);
        finish.setOnClickListener(this);

        // Statuses "1", "2" and "3" each choose one of three request headlines. Any other status
        // leaves the layout's own text in the name view.
        if ("1".equals(order.getOrderStatus())) {
            userName.setText("收到" + order.getOrderUserName() + "的泊车请求!");
        } else if ("2".equals(order.getOrderStatus())) {
            userName.setText("收到" + order.getOrderUserName() + "的取车请求!");
        } else if ("3".equals(order.getOrderStatus())) {
            userName.setText("收到" + order.getOrderUserName() + "的看车请求!");
        }
        orderDistance = order.getOrderDistance();
        // The time is appended only when it is neither empty, null nor the literal text "null". It
        // is then parsed as a long timestamp and formatted by Utils.formatDate. For example,
        // distance "350" with time "null" shows only the distance sentence.
        if (!"".equals(order.getOrderTime()) && order.getOrderTime() != null && !"null".equals(order.getOrderTime())) {
            distance.setText("距离您" + order.getOrderDistance() + "米" + Utils.formatDate(Long.parseLong(order.getOrderTime())));
        } else {
            distance.setText("距离您" + order.getOrderDistance() + "米");
        }
        address.setText(order.getOrderAddress());
        // Hours and price are inserted as the Order's raw strings, with no formatting.
        parkTime.setText("停车时长" + order.getOrderTotalTime() + "小时价格" + order.getOrderPrice() + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_cancel:
                this.dismiss();
                break;
            case R.id.order_finish:
                goFinishOrder();
                break;
        }
    }

    public void goFinishOrder() {
        Api.goFinishOrder(context, preferencesService.getLogin().get("userId"), order.getOrderId(), new DataService.NetCallBack() {
            
            @Override
            public void success(String rspData) {
                System.out.println("确认接车返回的结果====》》》》"+rspData);
                // If parsing fails, no detail screen is started and the dialog stays open.
                Order order = null;
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // Every listed key must be in the reply, because getString throws
                    // JSONException for a missing key and the whole rebuild is then dropped.
                    order = new Order(jsonObject.getString("orderId"), jsonObject.getString("userphoto"), jsonObject.getString("userName"), jsonObject.getString("userPhone"), orderDistance, jsonObject.getString("longitude"), jsonObject.getString("latitude"), jsonObject.getString("ordername"), jsonObject.getString("orderStartTime"), jsonObject.getString("rates"), jsonObject.getString("orderTime"), jsonObject.getString("parkDriver"), jsonObject.getString("parkDriverPhone"), jsonObject.getString("parkAddress"), jsonObject.getString("realparkinglongitude"), jsonObject.getString("realparkinglatitude"), jsonObject.getString("safeUser"), jsonObject.getString("safeUserPhone"), jsonObject.getString("caranddriverphoto"), jsonObject.getString("carphoto"), jsonObject.getString("fuelmeterphoto"),jsonObject.getString("orderstatus"),jsonObject.getString("orderType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent(context,OrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The rebuilt order goes to the details screen as a Serializable extra under the
                // key "order".
                bundle.putSerializable("order", order);
                intent.putExtras(bundle);
                context.startActivity(intent);
                SelectOrderDialog.this.dismiss();
            }
            
            @Override
            public void failed(String msg) {
                // Failure only shows the message, so finish can be tapped again.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
