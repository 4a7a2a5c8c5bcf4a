/*
 * Drives the driver's order flow through Robolectric against the server that Api talks to. Each
 * test starts logged in, with fine location granted. GPS fixes are pushed in with fix(), and the
 * test starts taking orders from the main screen and answers the request dialog. Accepted orders
 * are followed through the details, car photo, parking and record screens, and the screens are
 * compared with what Api calls report. Driver "1" is the logged-in driver, and the tests share the
 * seeded orders 101 and 102. A fix at Guomao yields 101 and one at SKP yields 102, so the order of
 * fix, click and accept matters.
 */
package com.torvavan.project.zzdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.sun.net.httpserver.HttpServer;
import com.torvavan.project.zzdriver.adapter.MineOrderAdapter;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.ui.ConfirmCarInfoActivity;
import com.torvavan.project.zzdriver.ui.ConfirmParkInfoActivity;
import com.torvavan.project.zzdriver.ui.MineOrderRecordActivity;
import com.torvavan.project.zzdriver.ui.OrderDetailsActivity;
import com.torvavan.project.zzdriver.ui.SearchAddressActivity;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.HttpUrl;
import com.torvavan.project.zzdriver.widget.SelectOrderDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow replaces Geocoder for every test here, so reverse lookups return GUOMAO whatever
 * coordinates they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrdersTest.GuomaoGeocoder.class)
public class OrdersTest extends AppTest {

    /**
     * Located address expected on the search screen once a fix arrives, because the shadow
     * geocoder returns it for any point.
     */
    private static final String GUOMAO = "北京市朝阳区建国门外大街1号";
    /**
     * Assigned before each test and used for system services, permission grants and every Api
     * call.
     */
    private Application app;

    /** The device's geocoder, which finds every point at Guomao. */
    @Implements(Geocoder.class)
    public static class GuomaoGeocoder {
        /**
         * Robolectric runs this in place of Geocoder.isPresent(), so any check for geocoding
         * support gets true.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, GUOMAO);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    /**
     * The login comes first and then the grant, so location requests made by the screens are not
     * refused for lack of permission.
     */
    @Before
    public void logInWithLocation() {
        app = RuntimeEnvironment.getApplication();
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Pushes a GPS fix into the shadow LocationManager and then drains the main looper, so
     * registered listeners have the position before the caller goes on.
     */
    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A current timestamp gives the fix a present-day age instead of the epoch.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling runs the location callbacks posted to the main looper on this thread, before fix
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Driver 1's server status: the tests wait for "0" while orders are being taken and "1" once
     * taking has stopped.
     */
    private String driverStatus() throws Exception {
        return new JSONObject(api(cb -> Api.getDriverOrder(app, "1", cb))).getString("status");
    }

    /**
     * Parses the list reply for driver 1 with the fixed query arguments shown, and takes element
     * 0; tests that hold a single order read it back here.
     */
    private JSONObject serverOrder() throws Exception {
        return new JSONArray(api(cb -> Api.getOrderList(app, "1", "4", "1", "30", cb))).getJSONObject(0);
    }

    /** Starts taking orders at a location and answers the request dialog that comes up. */
    private Dialog takeOrdersAt(MainActivity main, double lat, double lon) throws Exception {
        // The fix must land before the click, because the search offers the seeded request nearest
        // this position.
        fix(lat, lon);
        main.findViewById(R.id.start_recive_order).performClick();
        // The wave effect shows at once, before any server answer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.wave_effect).getVisibility());
        // The request dialog only comes up after the search reply, so the test waits for it
        // instead of reading it right away.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectOrderDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static OrderDetailsActivity accept(MainActivity main, Dialog dialog) throws Exception {
        // Taps the dialog's accept button; the details screen is expected only after the dialog
        // has closed.
        dialog.findViewById(R.id.order_finish).performClick();
        waitFor(() -> !dialog.isShowing());
        // Returns the OrderDetailsActivity that next yields for what main starts.
        return next(main, OrderDetailsActivity.class);
    }

    private MineOrderRecordActivity records() throws Exception {
        // Opens the order records screen through its drawer item.
        return fromDrawer(R.id.mine_order_record, MineOrderRecordActivity.class);
    }

    /**
     * A null convertView makes the adapter inflate a fresh row, so the label shows the adapter's
     * current data whether or not the list has laid out its children.
     */
    private static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.order_state)).getText().toString();
    }

    private static OrderDetailsActivity tapRecord(MineOrderRecordActivity records) throws Exception {
        final ListView list = (ListView) records.findViewById(R.id.order_list);
        // Records load asynchronously; clicking before a row exists would hit an empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return next(records, OrderDetailsActivity.class);
    }

    /**
     * Driver 1 takes and completes order 102 and starts taking orders on the server before the
     * screen exists, so everything checked below has to come from the server.
     */
    @Test
    public void todaysSummaryComesFromTheServer() throws Exception {
        api(cb -> Api.goFinishOrder(app, "1", "102", cb));
        api(cb -> Api.finishTakeCar(app, "102", cb));
        api(cb -> Api.startReciveOrder(app, "1", cb));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "1".equals(text(main, R.id.today_order_count)));
        // One completed order 102 gives income 20, the price shown in its request dialog.
        assertEquals("20", text(main, R.id.today_money_count));
        // The server's taking-orders state also drives the buttons: the taking button shows and
        // the start button hides.
        assertEquals(View.VISIBLE, main.findViewById(R.id.wave_effect).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_reciving_order).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.start_recive_order).getVisibility());
    }

    @Test
    public void takingOrdersFindsTheNearestRequestAndStops() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The first fix is at Guomao, where the other seeded request lies. The restart cycle then
        // checks that the screen still gets fixes after returning to the foreground; otherwise the
        // search would start from Guomao and offer 王先生.
        fix(39.9093, 116.4599);
        screen.pause().stop().restart().resume();
        Dialog dialog = takeOrdersAt(main, 39.9098, 116.4734);
        assertEquals("收到赵女士的取车请求!", text(dialog, R.id.user_name));
        // The second fix sits on the request's own position, so the distance text starts at 0 m.
        assertTrue(text(dialog, R.id.order_distance).startsWith("距离您0米"));
        assertEquals("北京市朝阳区建国路87号SKP", text(dialog, R.id.order_address));
        assertEquals("停车时长2小时价格20元", text(dialog, R.id.order_time_price));
        // label 1 together with a visible start button means taking orders stopped once a request
        // was found.
        assertEquals(1, main.label);
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_recive_order).getVisibility());
        // The server also has driver 1 back at status 1 after the search.
        waitFor(() -> "1".equals(driverStatus()));
    }

    /** The other driver takes both waiting requests, so a search finds nothing. */
    private void noWaitingRequests() throws Exception {
        // Driver 2 takes both seeded orders, so a search by driver 1 keeps finding nothing and its
        // taking-orders state lasts until something ends it.
        api(cb -> Api.goFinishOrder(app, "2", "101", cb));
        api(cb -> Api.goFinishOrder(app, "2", "102", cb));
    }

    @Test
    public void takingOrdersEndsWhenTheServerCannotBeReached() throws Exception {
        noWaitingRequests();
        // Kept so the same network can be put back after the offline step.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Offline, the first click is refused on the spot with the net_error toast, and the start
        // button stays.
        network(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_recive_order).performClick();
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_recive_order).getVisibility());

        // Back online, taking orders starts on the server (status 0). Dropping the network
        // mid-search must then end it locally: label becomes 1, the start button returns and the
        // wave hides.
        network(online);
        main.findViewById(R.id.start_recive_order).performClick();
        waitFor(() -> "0".equals(driverStatus()));
        network(null);
        waitFor(() -> main.label == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_recive_order).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.wave_effect).getVisibility());
    }

    /** Runs the main looper for half a second. */
    private static void settle() throws Exception {
        // 25 rounds of idling plus a 20 ms sleep come to about 500 ms, which gives background
        // replies time to post to the main looper and run.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void takingOrdersEndsWithTheScreen() throws Exception {
        noWaitingRequests();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.start_recive_order).performClick();
        waitFor(() -> "0".equals(driverStatus()));
        // Lets the running search settle before the screen is torn down.
        settle();
        // The network is dropped after destroy, so a search that outlived the screen would fail
        // and show a net_error toast. The toast count must therefore stay the same over the next
        // half second.
        screen.pause().stop().destroy();
        network(null);
        int toasts = ShadowToast.shownToastCount();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void unreadableAnswersOpenNoOrder() throws Exception {
        // The original endpoints are saved because HttpUrl fields are static; the finally block
        // puts them back for later tests.
        String search = HttpUrl.ZZ_SELECT_ORDER;
        String accept = HttpUrl.ZZ_GO_FINISH;
        // Loopback server on a free port that answers every path with a success envelope whose
        // data carries only an id and none of the fields the dialog and details screens show.
        HttpServer partial = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        partial.createContext("/", exchange -> {
            byte[] body = "{\"error\":0,\"msg\":\"\",\"data\":{\"id\":\"101\"}}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body byte count, so the client reads a complete
            // reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        partial.start();
        String partialAddress = "http://127.0.0.1:" + partial.getAddress().getPort() + "/";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With the search redirected, taking orders must still stop (label 1) without opening
            // a request dialog, and the server status returns to 1.
            HttpUrl.ZZ_SELECT_ORDER = partialAddress;
            main.findViewById(R.id.start_recive_order).performClick();
            waitFor(() -> main.label == 1);
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof SelectOrderDialog));
            waitFor(() -> "1".equals(driverStatus()));

            // The real search is restored to get a genuine request dialog; then only the accept
            // endpoint is redirected.
            HttpUrl.ZZ_SELECT_ORDER = search;
            Dialog dialog = takeOrdersAt(main, 39.9098, 116.4734);
            HttpUrl.ZZ_GO_FINISH = partialAddress;
            dialog.findViewById(R.id.order_finish).performClick();
            // Taken right after the click, this is the dialog the click opened; once it closes,
            // the accept reply has been handled.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            // The request dialog stays open and nothing is started, so an accept reply with only
            // an id opens no details screen.
            assertTrue(dialog.isShowing());
            assertNull(nextIntent(main));
        } finally {
            // Done in finally so that a failed assertion cannot leave later tests pointing at a
            // stopped server.
            HttpUrl.ZZ_SELECT_ORDER = search;
            HttpUrl.ZZ_GO_FINISH = accept;
            partial.stop(0);
        }
    }

    @Test
    public void takingOrdersIsStoppedByHand() throws Exception {
        noWaitingRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_recive_order).performClick();
        waitFor(() -> "0".equals(driverStatus()));
        // Tapping the taking button stops it: the wave hides at once, then the server status
        // returns to 1, and no request dialog may appear.
        main.findViewById(R.id.start_reciving_order).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.wave_effect).getVisibility());
        waitFor(() -> "1".equals(driverStatus()));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SelectOrderDialog));
    }

    @Test
    public void acceptedRequestOpensItsDetailsOnTheMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The SKP fix yields 赵女士's pick-up request, which is accepted straight into its details
        // screen.
        OrderDetailsActivity details = accept(main, takeOrdersAt(main, 39.9098, 116.4734));
        assertEquals("赵女士", text(details, R.id.user_name));
        assertEquals("北京市朝阳区建国路87号SKP", text(details, R.id.park_address));
        assertEquals("20元", text(details, R.id.order_pay));
        assertEquals("停车时长2小时", text(details, R.id.park_total_time));
        // A pick-up request's details offer delivery as the submit action.
        assertEquals("确认送车", text(details, R.id.order_submit));
        AMap map = ((MapView) details.findViewById(R.id.order_mapview)).getMap();
        // The camera centres on the request's coordinates, the same point as the fix, at zoom 16,
        // with exactly one marker there.
        assertEquals(39.9098, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.4734, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.9098, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        // The take-car panel shows the parked-by person, parked address and lock keeper from the
        // seeded order.
        assertEquals(View.VISIBLE, details.findViewById(R.id.take_car_layout).getVisibility());
        assertEquals("李师傅", text(details, R.id.parked_person));
        assertEquals("北京市朝阳区银泰中心停车场B2-015", text(details, R.id.parked_address));
        assertEquals("周保管", text(details, R.id.lock_keep_person));
    }

    /**
     * Takes a photo from the album, then through the crop app that saves it or not, and waits for
     * its upload.
     */
    private static void photo(ConfirmCarInfoActivity car, int layout, int upload, boolean saved) throws Exception {
        // Opens the photo source dialog; its item 0 must start an ACTION_PICK intent.
        car.findViewById(layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = nextIntent(car);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media content URI returned as the picked image makes the screen start a crop intent
        // next.
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextIntent(car);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's output extra is a file URI. No crop app runs, so the test writes that
        // file itself.
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        // Parent folders are created so the write can succeed.
        out.getParentFile().mkdirs();
        if (saved) {
            // Only the saved case leaves a file; without it the upload label must read 未上传.
            Files.write(out.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // Count taken before the result, so the wait below detects the toast that the upload
        // outcome raises.
        int toasts = ShadowToast.shownToastCount();
        // The result also carries a 35x21 bitmap in the data extra, next to the file written at
        // the output path.
        shadowOf(car).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(35, 21, Bitmap.Config.ARGB_8888)));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(saved ? "上传成功" : "未上传", text(car, upload));
        // Removes the output so the next photo call cannot pick up this one's file.
        out.delete();
    }

    @Test
    public void pickUpAndParkingCompletesTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Guomao fix yields 王先生's parking request, order 101, whose details offer 确认接车.
        Dialog dialog = takeOrdersAt(main, 39.9093, 116.4599);
        assertEquals("收到王先生的泊车请求!", text(dialog, R.id.user_name));
        OrderDetailsActivity details = accept(main, dialog);
        assertEquals("确认接车", text(details, R.id.order_submit));
        details.findViewById(R.id.order_submit).performClick();
        ConfirmCarInfoActivity car = next(details, ConfirmCarInfoActivity.class);

        // With no photos the submit asks for the fuel meter photo first, and an unsaved crop
        // reports 上传失败.
        car.findViewById(R.id.submit_confirm).performClick();
        assertEquals("请上传油表照片！", ShadowToast.getTextOfLatestToast());
        photo(car, R.id.oil_layout, R.id.oil_upload, false);
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        photo(car, R.id.oil_layout, R.id.oil_upload, true);
        car.findViewById(R.id.submit_confirm).performClick();
        // The car owner photo is asked for next.
        assertEquals("请上传车主照片！", ShadowToast.getTextOfLatestToast());
        photo(car, R.id.group_photo_layout, R.id.group_photo_upload, true);
        photo(car, R.id.car_exterior_layout, R.id.car_exterior_upload, true);
        // The server stores each photo under the order id with suffixes 1 to 3 in the order of the
        // fields checked: fuel meter, car with driver, car.
        JSONObject held = serverOrder();
        assertTrue(held.getString("fuelmeterphoto").endsWith("/ShareParking/photo/101-1.jpg"));
        assertTrue(held.getString("caranddriverphoto").endsWith("/ShareParking/photo/101-2.jpg"));
        assertTrue(held.getString("carphoto").endsWith("/ShareParking/photo/101-3.jpg"));

        car.findViewById(R.id.submit_confirm).performClick();
        ConfirmParkInfoActivity park = next(car, ConfirmParkInfoActivity.class);
        park.findViewById(R.id.finish_park).performClick();
        assertEquals("请输入实际停车地址！", ShadowToast.getTextOfLatestToast());
        // Tapping the located-address item does not close the search screen; it waits for a fix,
        // which the shadow geocoder turns into GUOMAO.
        park.findViewById(R.id.actual_park_address).performClick();
        final SearchAddressActivity search = next(park, SearchAddressActivity.class);
        search.findViewById(R.id.location_address).performClick();
        assertTrue(!search.isFinishing());
        fix(39.9093, 116.4599);
        assertEquals(GUOMAO, text(search, R.id.location_address));
        // Typing 停车场 fills the place list, which is expected to hold six results.
        type(search, R.id.search_content, "停车场");
        final ListView places = (ListView) search.findViewById(R.id.poi_list);
        waitFor(() -> places.getAdapter() != null);
        assertEquals(6, places.getAdapter().getCount());
        // Picking row 0 closes the search and writes its place name into the park screen's
        // address.
        places.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals("国贸商城停车场", text(park, R.id.actual_park_address));

        // The space number is checked after the address; the lock keeper name and phone follow.
        park.findViewById(R.id.finish_park).performClick();
        assertEquals("请输入车位区号！", ShadowToast.getTextOfLatestToast());
        type(park, R.id.parking_space_num, "B2-101");
        type(park, R.id.lock_keeper_name, "孙保管");
        type(park, R.id.lock_keeper_phone, "13700000009");
        park.findViewById(R.id.finish_park).performClick();
        // Finishing closes the park, car and details screens. The server then holds status 7 and
        // the place joined with the space number as the park address, and driver 1's balance reads
        // 30.
        waitForToast("完成订单!");
        assertTrue(park.isFinishing() && car.isFinishing() && details.isFinishing());
        held = serverOrder();
        assertEquals("7", held.getString("orderstatus"));
        assertEquals("国贸商城停车场B2-101", held.getString("parkAddress"));
        assertEquals("孙保管", held.getString("safeUser"));
        assertEquals("30", new JSONObject(api(cb -> Api.getMineWallet(app, "1", cb))).getString("accountBalance"));
    }

    @Test
    public void deliveryWaitsForPaymentAndReloadsTheRecords() throws Exception {
        // Driver 1 takes order 102, a pick-up request, so its details offer delivery.
        api(cb -> Api.goFinishOrder(app, "1", "102", cb));
        MineOrderRecordActivity records = records();
        OrderDetailsActivity details = tapRecord(records);
        final ListView list = (ListView) records.findViewById(R.id.order_list);
        assertEquals("进行中", label(list, 0));
        // Confirming delivery closes the details screen and the records list reloads. The row now
        // reads 待付款, the server holds status 5 and the balance is 20.
        details.findViewById(R.id.order_submit).performClick();
        waitForToast("完成送车！");
        assertTrue(details.isFinishing());
        waitFor(() -> "待付款".equals(label((ListView) records.findViewById(R.id.order_list), 0)));
        assertEquals("5", serverOrder().getString("orderstatus"));
        assertEquals("20", new JSONObject(api(cb -> Api.getMineWallet(app, "1", cb))).getString("accountBalance"));
    }

    @Test
    public void orderRecordsListTheDriversOrders() throws Exception {
        final MineOrderRecordActivity records = records();
        // With no orders the empty view shows and the list stays hidden.
        waitFor(() -> records.findViewById(R.id.no_order_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.order_list).getVisibility());

        // After driver 1 takes order 101, the refresh broadcast reloads the already open records
        // screen without recreating it.
        api(cb -> Api.goFinishOrder(app, "1", "101", cb));
        app.sendBroadcast(new Intent("broadcast.refresh.order"));
        OrderDetailsActivity details = tapRecord(records);
        ListView list = (ListView) records.findViewById(R.id.order_list);
        assertEquals("进行中", label(list, 0));
        assertEquals("王先生", text(details, R.id.user_name));
        assertEquals("确认接车", text(details, R.id.order_submit));

        // The row is rebound to an order built from the shown values. The reused view's label must
        // come out empty rather than keep the earlier 进行中 text.
        View row = list.getAdapter().getView(0, null, list);
        MineOrderAdapter adapter = new MineOrderAdapter(records, Collections.singletonList(
                new Order("103", "", "北京市朝阳区光华路1号", "钱先生", null, "1", "10", "3")));
        adapter.getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.order_state)).getText().toString());
    }

    @Test
    public void detailButtonsCallAndNavigate() throws Exception {
        api(cb -> Api.goFinishOrder(app, "1", "102", cb));
        OrderDetailsActivity details = tapRecord(records());
        // Without CALL_PHONE granted, the phone tap starts nothing.
        details.findViewById(R.id.phone_num).performClick();
        assertNull(nextIntent(details));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each phone view must start ACTION_CALL with its own tel: number from the seeded order
        // 102.
        int[] phones = {R.id.phone_num, R.id.parked_person_phone, R.id.lock_keep_person_phone};
        String[] numbers = {"tel:13900000002", "tel:13800000002", "tel:13700000001"};
        for (int i = 0; i < phones.length; i++) {
            details.findViewById(phones[i]).performClick();
            Intent call = nextIntent(details);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(numbers[i], call.getDataString());
        }

        int[] navigations = {R.id.navigation, R.id.parked_address_navigation};
        // startsWith is used because the geo: URI may carry more after the coordinates.
        String[] places = {"geo:39.9098,116.4734", "geo:39.9081,116.4575"};
        for (int i = 0; i < navigations.length; i++) {
            details.findViewById(navigations[i]).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Choosing navi_map in the popup starts a VIEW intent for that point and must close
            // the popup.
            popup.getContentView().findViewById(R.id.navi_map).performClick();
            Intent navi = nextIntent(details);
            assertEquals(Intent.ACTION_VIEW, navi.getAction());
            assertTrue(navi.getDataString().startsWith(places[i]));
            assertTrue(!popup.isShowing());
        }
    }
}
