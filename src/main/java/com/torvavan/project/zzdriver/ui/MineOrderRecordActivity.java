/*
 * Lists the user's order records and opens a tapped one in OrderDetailsActivity. onCreate
 * registers a receiver for the broadcast.refresh.order action, binds the views and loads the list
 * through getOrderList. getOrderList calls Api.getOrderList with the stored userId and builds
 * Order objects from the JSON array in the response. Each refresh broadcast reloads the list, and
 * onDestroy unregisters the receiver registered in onCreate. A tapped row's Order is passed to the
 * details screen as a Serializable extra.
 */
package com.torvavan.project.zzdriver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.adapter.MineOrderAdapter;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用途：订单记录
 */
public class MineOrderRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    /**
     * Holds only the entry being parsed; the list the screen uses is orders.
     */
    private Order order;
    /**
     * Rebuilt on every successful load. The item click listener indexes it by list position, so it
     * is the list the current adapter was built from.
     */
    private List<Order> orders;
    private TextView noOrderData;
    private ListView orderList;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_order_record);
        preferencesService = new PreferencesService(this);

        //注册通知
        IntentFilter intentFilter = new IntentFilter("broadcast.refresh.order");
        // Paired with unregisterReceiver in onDestroy; each matching broadcast calls getOrderList
        // again for as long as the activity exists.
        this.registerReceiver(broadcastReceiver, intentFilter);

        titleBack = (ImageView) findViewById(R.id.order_title_back);
        titleBack.setOnClickListener(this);

        noOrderData = (TextView) findViewById(R.id.no_order_data);
        orderList = (ListView) findViewById(R.id.order_list);
        getOrderList();
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent orderDetails = new Intent(MineOrderRecordActivity.this, OrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position is used as an index into orders, the list handed to the current
                // MineOrderAdapter.
                bundle.putSerializable("order", orders.get(position));
                orderDetails.putExtras(bundle);
                startActivity(orderDetails);
            }
        });

    }

    // 收到刷新广播时重新加载订单列表
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the server; on success this replaces orders and the adapter.
            getOrderList();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; leaving the receiver registered after the activity
        // is destroyed would leak it.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_title_back:
                finish();
                break;
        }
    }

    public void getOrderList() {
        // The userId comes from the saved login; the other three string arguments are passed to
        // Api.getOrderList as they stand.
        Api.getOrderList(this, preferencesService.getLogin().get("userId"), "4", "1", "30", new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                // Only the exact text "[]" counts as no orders; any other response is parsed as a
                // JSON array.
                if("[]".equals(rspData)) {
                    noOrderData.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                } else {
                    noOrderData.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    // A fresh list for each load, so rows from an earlier load are not kept.
                    orders = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(rspData);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each field is read with getString, which throws JSONException when a
                            // key is absent. The fifth argument is always an empty string rather
                            // than a response field.
                            order = new Order(jsonObject.getString("orderId"), jsonObject.getString("userphoto"),
                                    jsonObject.getString("userName"), jsonObject.getString("userPhone"),
                                    "", jsonObject.getString("longitude"), jsonObject.getString("latitude"),
                                    jsonObject.getString("ordername"), jsonObject.getString("orderStartTime"),
                                    jsonObject.getString("rates"), jsonObject.getString("orderTime"),
                                    jsonObject.getString("parkDriver"), jsonObject.getString("parkDriverPhone"),
                                    jsonObject.getString("parkAddress"), jsonObject.getString("realparkinglongitude"),
                                    jsonObject.getString("realparkinglatitude"), jsonObject.getString("safeUser"),
                                    jsonObject.getString("safeUserPhone"), jsonObject.getString("caranddriverphoto"),
                                    jsonObject.getString("carphoto"), jsonObject.getString("fuelmeterphoto"),
                                    jsonObject.getString("orderstatus"), jsonObject.getString("orderType"));
                            orders.add(order);
                        }
                    } catch (JSONException e) {
                        // On a parse failure the loop stops, but the adapter below is still set,
                        // showing the orders parsed before the failing entry.
                        e.printStackTrace();
                    }
                    orderList.setAdapter(new MineOrderAdapter(MineOrderRecordActivity.this, orders));
                }
            }

            @Override
            public void failed(String msg) {
                // On failure only a toast appears; the previous list and its visibility are left
                // unchanged.
                Toast.makeText(MineOrderRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
