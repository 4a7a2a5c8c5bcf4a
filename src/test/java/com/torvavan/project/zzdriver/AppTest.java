package com.torvavan.project.zzdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ShareParkingServer;

/**
 * Starts the backend stand-in, fresh for each test, on one loopback port that HttpUrl is pointed
 * at before it is first loaded, and waits for the answers that Volley delivers on the main looper.
 */
public abstract class AppTest {

    private static int port;
    protected ShareParkingServer server;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("zzdriver.server", "http://127.0.0.1:" + port + "/");
        }
        server = new ShareParkingServer(ShareParkingServer.DEFAULT_SEED);
        server.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seed's first driver, logged in as LoginActivity saves it. */
    protected static void logIn() {
        new PreferencesService(RuntimeEnvironment.getApplication()).saveLogin("13800000001", "123456", "1", "", "张师傅");
    }

    /** The next screen that the activity started, past the permission requests. */
    protected static Intent nextIntent(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /**
     * Builds the activity that the given one started last, waiting for it past the permission
     * requests: Robolectric hands the started intents back newest first, so a screen's own
     * permission request can still be there while the next screen waits for an answer.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextIntent(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Makes one Api call and answers its data, or "failed: " and the reason. */
    protected static String api(Consumer<DataService.NetCallBack> call) throws Exception {
        final String[] answer = new String[1];
        call.accept(new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                answer[0] = rspData;
            }

            @Override
            public void failed(String error) {
                answer[0] = "failed: " + error;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Sets the device's network, whose absence makes every Api call fail at once. */
    protected static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void drawerItem(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigaionView)).getMenu().performIdentifierAction(item, 0);
    }

    /** Opens a drawer entry from a new MainActivity and builds the screen that it starts. */
    protected static <T extends Activity> T fromDrawer(int item, Class<T> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawerItem(main, item);
        return next(main, type);
    }
}
