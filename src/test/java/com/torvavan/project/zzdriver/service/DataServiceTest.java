/*
 * Checks what AppTest.api hands back for Api and DataService calls. A success gives the data as a
 * string, empty when there is none. A failure gives "failed: " plus the server's message. Network
 * failures give the net_error text.
 */
package com.torvavan.project.zzdriver.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torvavan.project.zzdriver.AppTest;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.util.Api;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void envelopeGivesTheDataOrTheReason() throws Exception {
        assertEquals("{\"userId\":\"1\",\"headerPic\":\"\",\"username\":\"张师傅\"}",
                api(cb -> Api.login(app, "13800000001", "123456", cb)));
        assertEquals("failed: 密码错误！", api(cb -> Api.login(app, "13800000001", "1", cb)));
        assertEquals("", api(cb -> Api.getLoginPhoneCode(app, "13800000001", cb)));
        assertEquals("failed: 该手机号未注册！", api(cb -> Api.getLoginPhoneCode(app, "13899999999", cb)));
        // A number registered in spaced international form is recognised in that same form by the
        // phone-code request.
        api(cb -> Api.register(app, "+86 138 0000 0003", "123456", cb));
        assertEquals("", api(cb -> Api.getLoginPhoneCode(app, "+86 138 0000 0003", cb)));
    }

    @Test
    public void networkFailuresGiveTheNetworkError() throws Exception {
        String netError = "failed: " + app.getString(R.string.net_error);
        // Loopback port 1 is expected to refuse the connection, so both GET and POST take the
        // network-failure path.
        assertEquals(netError, api(cb -> DataService.get(app, "http://127.0.0.1:1/", "", new HashMap<>(), "", cb)));
        assertEquals(netError, api(cb -> DataService.post(app, "http://127.0.0.1:1/", "", new HashMap<>(), null, cb)));

        // Dropping the network gives the same text as a refused connection.
        network(null);
        assertEquals(netError, api(cb -> Api.login(app, "13800000001", "123456", cb)));
    }
}
