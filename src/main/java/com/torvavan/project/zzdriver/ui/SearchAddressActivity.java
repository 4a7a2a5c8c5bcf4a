/*
 * Lets the user pick a parking address for ConfirmParkInfoActivity, either the device's own
 * position or a nearby point of interest found by keyword. A repeating AMap location client keeps
 * lat, lon and address current. Each edit of the search box starts an asynchronous POI search
 * around that point, and onPoiSearched fills the list. Choosing the location row or a list row
 * writes the title and coordinates into ConfirmParkInfoActivity's static fields and finishes. The
 * client is created in onCreate, paused in onStop, resumed in onRestart and released in onDestroy,
 * so it must exist before any of those run.
 */
package com.torvavan.project.zzdriver.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.adapter.PoiResultAdapter;

import java.util.List;

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener,PoiSearch.OnPoiSearchListener{

    private ImageView titleBack;//返回
    private TextView submitSearch;//搜索
    private ImageView deleteSearchContent;//删除搜索的地址
    private EditText searchContent;//搜索框

    private AMapLocationClient mapLocationClient = null; //声明mapLocationClient
    private AMapLocationClientOption mapLocationClientOption = null; //声明 mapLocationClientOption
    private double lat;//纬度
    private double lon;//经度
    private String address;//地址
    private String cityCode;//城市代码
    private String cityName;//城市名称

    private TextView locationAddress;//当前定位的地址

    private LinearLayout poiLayout;//弹出的PoiLayout
    private ListView poiList;//地址列表
    /**
     * The list the adapter shows, so a row position indexes it directly; it stays null until the
     * first accepted search reply.
     */
    private List<PoiItem> poiItems;//POI搜索后得到的poi列表
    /**
     * The query of the latest search; onPoiSearched drops replies for any other query.
     */
    private PoiSearch.Query query;// POI查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    private LatLonPoint latLonPoint;//获取当前的经纬度

    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiResultAdapter adapter;
    private String keyWord;

    private final  int  ADDRESS_LOCATION_GET = 3242;//地址获取的结果
    /**
     * A '|'-separated list of POI categories passed as the query type, which limits results to
     * these kinds of place.
     */
    private String  POI_SEARCE_TYPE = "汽车服务|汽车销售|" +
            "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|" +
            "住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|" +
            "金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    private String flag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);

        titleBack = (ImageView) findViewById(R.id.search_title_back);
        titleBack.setOnClickListener(this);
        submitSearch = (TextView) findViewById(R.id.submit_search);
        submitSearch.setOnClickListener(this);
        deleteSearchContent = (ImageView) findViewById(R.id.delete_search);
        deleteSearchContent.setOnClickListener(this);
        searchContent = (EditText) findViewById(R.id.search_content);//搜索框
        locationAddress = (TextView) findViewById(R.id.location_address);
        locationAddress.setOnClickListener(this);
        poiLayout = (LinearLayout) findViewById(R.id.poi_background_layout);//poiLayout
        poiList = (ListView) findViewById(R.id.poi_list);
        searchContent.addTextChangedListener(textWatcher);
        poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes poiItems, the same list the current adapter was built on,
                // so the tapped row's title and point are the ones copied out.
                ConfirmParkInfoActivity.actualParkAddress.setText(poiItems.get(position).getTitle());
                ConfirmParkInfoActivity.actualParkAddress.setTextColor(Color.parseColor("#333333"));
                // Coordinates are stored as strings by concatenation with an empty string,
                // longitude into actualLon and latitude into actualLat.
                ConfirmParkInfoActivity.actualLon = poiItems.get(position).getLatLonPoint().getLongitude() + "";
                ConfirmParkInfoActivity.actualLat = poiItems.get(position).getLatLonPoint().getLatitude() + "";
                finish();
            }
        });
        initLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_title_back:
                finish();
                break;
            // Empties the box first, since its watcher shows the list and this button again.
            case R.id.delete_search:
                searchContent.setText("");
                poiLayout.setVisibility(View.GONE);
                searchContent.setHint(R.string.search_hint);
                ((View) deleteSearchContent.getParent()).setVisibility(View.GONE);
                break;
            case R.id.location_address:
                // Uses the latest fix. Before any successful fix there is nothing to use yet.
                if (address == null) {
                    break;
                }
                ConfirmParkInfoActivity.actualParkAddress.setText(locationAddress.getText().toString());
                ConfirmParkInfoActivity.actualParkAddress.setTextColor(Color.parseColor("#333333"));
                ConfirmParkInfoActivity.actualLon = lon + "";
                ConfirmParkInfoActivity.actualLat = lat + "";
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client built in initLocation; nothing here starts it again afterwards.
        mapLocationClient.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are halted here, and onRestart starts them again.
        mapLocationClient.stopLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes updates with the same client and options that onCreate set up.
        mapLocationClient.startLocation();
    }
    /*
    初始化定位
     */
    private void initLocation() {
        // Requests a high-accuracy fix with address every 2000 ms. Each fix overwrites lat, lon
        // and the location row while the screen is shown.
        mapLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mapLocationClient.setLocationListener(mapLocationListener);

        //初始化定位参数
        mapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mapLocationClientOption.setNeedAddress(true);
        //设置是否只定位一次
        mapLocationClientOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mapLocationClientOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，不允许模拟位置
        mapLocationClientOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mapLocationClientOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mapLocationClient.setLocationOption(mapLocationClientOption);
        //设置网络请求超时时间
        mapLocationClientOption.setHttpTimeOut(20000);
        mapLocationClientOption.setLocationCacheEnable(false);
        // Starts the first request; later fixes keep arriving at the set interval until onStop.
        mapLocationClient.startLocation();
    }

    /**
     * 搜索地址
     */
    public void doSearchQuery() {
        // Centres the search on the latest fix; before any fix has arrived, lat and lon still hold
        // their default 0.0.
        latLonPoint = new LatLonPoint(lat,lon);
        keyWord = searchContent.getText().toString().trim();
        // Each new keyword restarts at page 0, and only that first page of up to 30 items is
        // requested.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, POI_SEARCE_TYPE, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(30);// 设置每页最多返回多少条poi item
        query.setPageNum(currentPage);// 设置查第一页

        if (latLonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 3 * 1000,true));// 设置搜索区域为以latLonPoint点为圆心，周边3000米范围
            // Returns at once; the reply comes back through onPoiSearched, because this activity
            // was set as the listener just above.
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 is handled as a reply; any other code shows the error toast and leaves
        // the list as it was.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                System.out.println("搜索的code为====" + rCode + ", result数量=="+result.getPois().size());
                // Each keystroke starts a new query and replaces query. If "a" then "ab" are typed
                // and the "a" reply arrives last, it no longer equals query and is ignored, so the
                // list keeps the newest keyword's results.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;

                    System.out.println("搜索的code为====" + rCode + ", result数量=="+poiResult.getPois().size());
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    // Empties the old list and tells the old adapter before both are replaced
                    // below.
                    if (poiItems != null && poiItems.size() > 0) {
                        poiItems.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                    // A new adapter is built on the new list each time rather than refilling the
                    // old one.
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    adapter = new PoiResultAdapter(SearchAddressActivity.this,poiItems);
                    poiList.setAdapter(adapter);
                }
            } else {
                // Reached when the reply code is 1000 but it carries no result or no query.
                System.out.println("没有搜索结果");
                Toast.makeText(SearchAddressActivity.this,"未有相匹配结果",Toast.LENGTH_SHORT).show();
            }
        } else {
            System.out.println("搜索出现错误");
            Toast.makeText(SearchAddressActivity.this,"搜索出现错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change, including clearing the box to empty, runs a new search and shows the
            // result panel and the delete button's parent.
            if(s != null){
                doSearchQuery();
                poiLayout.setVisibility(View.VISIBLE);
                ((View) deleteSearchContent.getParent()).setVisibility(View.VISIBLE);
            }else{
                poiLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 定位回调监听类
     */
    public AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {

                // Only error code 0 counts as a fix. A failed fix keeps the previous values, so
                // the location row and the next search still use the last good point.
                if (aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();//获取纬度
                    lon = aMapLocation.getLongitude();//获取经度
                    address = aMapLocation.getAddress();
                    cityCode = aMapLocation.getCityCode();//城市代码
                    cityName = aMapLocation.getCity();
                    // The row shows this address, and a tap on the row copies its text out.
                    locationAddress.setText(address);
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
}
