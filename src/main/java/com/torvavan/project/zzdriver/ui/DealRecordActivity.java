/*
 * Shows the signed-in user's transaction records. onCreate binds the back button and the two
 * views, then getWalletDetails asks Api.mineWalletDetails for the list using the userId stored by
 * PreferencesService. The success callback either shows the no-data text or parses a JSON array
 * into Record objects and hands them to a DealListAdapter, and it shows one of the two views while
 * hiding the other.
 */
package com.torvavan.project.zzdriver.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.adapter.DealListAdapter;
import com.torvavan.project.zzdriver.bean.Record;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用途：交易记录
 */
public class DealRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private PreferencesService preferencesService;
    private TextView noDealData;
    private ListView dealList;
    /**
     * Rebuilt on every successful load; record only holds the item being parsed while the loop
     * runs.
     */
    private List<Record> records;
    private Record record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the window feature
        // cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deal_record);
        preferencesService = new PreferencesService(this);

        titleBack = (ImageView) findViewById(R.id.deal_title_back);
        titleBack.setOnClickListener(this);
        noDealData = (TextView) findViewById(R.id.no_data);
        dealList = (ListView) findViewById(R.id.deal_record_list);

        getWalletDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_title_back:
                finish();
                break;
        }
    }

    public void getWalletDetails() {
        // The userId is read from the saved login map when the call is made, so an earlier login
        // must have stored it.
        Api.mineWalletDetails(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                // Only an empty response string counts as no data; any other text goes to the JSON
                // parser.
                if("".equals(rspData)) {
                    noDealData.setVisibility(View.VISIBLE);
                    dealList.setVisibility(View.GONE);
                } else {
                    noDealData.setVisibility(View.GONE);
                    dealList.setVisibility(View.VISIBLE);
                    try {
                        records = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(rspData);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which ends the
                            // loop and skips setAdapter.
                            record = new Record(jsonObject.getString("id"),
                                    jsonObject.getString("transactionTime"),
                                    jsonObject.getString("transactionAmount"));
                            records.add(record);
                        }
                        dealList.setAdapter(new DealListAdapter(DealRecordActivity.this, records));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parsing failed, so the visibility set above is undone: the list is
                        // hidden and the no-data text shown.
                        noDealData.setVisibility(View.VISIBLE);
                        dealList.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void failed(String msg) {
                Toast.makeText(DealRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
