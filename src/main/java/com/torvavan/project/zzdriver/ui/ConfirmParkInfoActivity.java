/*
 * Final step of the order flow. The user enters the actual parking address, the space number and
 * the key holder's name and phone. These are submitted through Api.submitCarInfo with the order id
 * and the saved user id. On success every activity in PublicWay.activityList is finished and an
 * order-refresh broadcast is sent; on failure the reported message is shown. The address label and
 * the coordinates are public static fields that this class reads but never assigns, and tapping
 * the label opens SearchAddressActivity.
 */
package com.torvavan.project.zzdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.PublicWay;

public class ConfirmParkInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView titleBack;
	private Button finishPark;// 确认完了订单
	/**
	 * Being static, this holds the view of the most recently created instance.
	 */
	public static TextView actualParkAddress;
	private EditText parkSpaceNum;// 车位区号
	private EditText lockKeeperName;// 钥匙管理人姓名
	private EditText lockKeeperPhone;// 钥匙管理人联系方式

	private PreferencesService preferencesService;
	private String orderId;// 订单编号
	/**
	 * Nothing in this class assigns it, so it is sent as-is, or null if nothing has set it.
	 */
	public static String actualLon;
	public static String actualLat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_park_info);
		PublicWay.activityList.add(this);
		preferencesService = new PreferencesService(this);

		// Passed on from ConfirmCarInfoActivity.
		orderId = getIntent().getStringExtra("orderId");
		initViews();
	}

	private void initViews() {
		titleBack = (ImageView) findViewById(R.id.finish_park_title_back);
		titleBack.setOnClickListener(this);
		actualParkAddress = (TextView) findViewById(R.id.actual_park_address);
		actualParkAddress.setOnClickListener(this);
		parkSpaceNum = (EditText) findViewById(R.id.parking_space_num);
		lockKeeperName = (EditText) findViewById(R.id.lock_keeper_name);
		lockKeeperPhone = (EditText) findViewById(R.id.lock_keeper_phone);
		finishPark = (Button) findViewById(R.id.finish_park);
		finishPark.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish_park_title_back:
			finish();
			break;
		case R.id.actual_park_address:// 搜索地址
			Intent intent = new Intent(this, SearchAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.finish_park:
			// The address counts as missing while the label shows exactly this text. The other
			// three fields only need to be non-empty, so whitespace passes.
			if ("停车位地址".equals(actualParkAddress.getText().toString())) {
				Toast.makeText(this, "请输入实际停车地址！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(parkSpaceNum.getText().toString())) {
				Toast.makeText(this, "请输入车位区号！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(lockKeeperName.getText().toString())) {
				Toast.makeText(this, "请输入钥匙保管人的姓名！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(lockKeeperPhone.getText().toString())) {
				Toast.makeText(this, "请输入钥匙保管人的联系方式！", Toast.LENGTH_SHORT).show();
			} else {
				finishParkMethod();
			}
			break;
		}
	}

	// 完成接车事宜订单信息录入完成
	public void finishParkMethod() {
		// userId comes from the saved login, or "" if none was saved. The address sent is the
		// label text joined directly to the space number: "X Street" and "B12" give "X StreetB12".
		Api.submitCarInfo(this, orderId,
				preferencesService.getLogin().get("userId"), actualLon,
				actualLat, actualParkAddress.getText().toString() + parkSpaceNum.getText().toString(),
				lockKeeperName.getText().toString(),
				lockKeeperPhone.getText().toString(), new DataService.NetCallBack() {

					@Override
					public void success(String rspData) {
						System.out.println("实际停放位置后返回的结果=====》》》》" + rspData);
						Toast.makeText(ConfirmParkInfoActivity.this, "完成订单!",
								Toast.LENGTH_SHORT).show();
						// 点击完成订单后，结束所有activity
						for (int i = 0; i < PublicWay.activityList.size(); i++) {
							// Finishes each registered activity, this one and
							// ConfirmCarInfoActivity included, since both add themselves in
							// onCreate.
							PublicWay.activityList.get(i).finish();
						}

						// finish() does not stop the rest of this callback, so the broadcast with
						// action broadcast.refresh.order still goes out.
						Intent intent = new Intent("broadcast.refresh.order");
						sendBroadcast(intent);
					}

					@Override
					public void failed(String error) {
						// error is whatever the call reports and may be empty.
						Toast.makeText(ConfirmParkInfoActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
