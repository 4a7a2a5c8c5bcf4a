/*
 * Checks the wallet screens reached from the drawer: the balance, cash-out validation and
 * deduction, the deal record list and clearing the cache. earn() makes driver 1 take and deliver
 * seeded order 102, which puts 20 on the balance. balance() reads the server's figure, so screen
 * and server can be compared.
 */
package com.torvavan.project.zzdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavan.project.zzdriver.ui.DealRecordActivity;
import com.torvavan.project.zzdriver.ui.MineWalletActivity;
import com.torvavan.project.zzdriver.ui.SettingActivity;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.Utils;
import com.torvavan.project.zzdriver.widget.CashOutDialog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

    private Application app;

    /**
     * Logs in before each test so the drawer items lead to the wallet and settings screens.
     */
    @Before
    public void logInToTheDrawer() {
        app = RuntimeEnvironment.getApplication();
        logIn();
    }

    /** The driver delivers the seed's type 2 request and is paid 20. */
    private void earn() throws Exception {
        api(cb -> Api.goFinishOrder(app, "1", "102", cb));
        api(cb -> Api.finishTakeCar(app, "102", cb));
    }

    private String balance() throws Exception {
        // Server balance for driver 1 as a string, compared by exact text such as "7.5".
        return new JSONObject(api(cb -> Api.getMineWallet(app, "1", cb))).getString("accountBalance");
    }

    /**
     * Sets all three fields on every call, so each validation case starts from known values and
     * only the chosen field is empty.
     */
    private static void cashOut(Dialog dialog, String account, String name, String amount) {
        ((EditText) dialog.findViewById(R.id.input_pay_num)).setText(account);
        ((EditText) dialog.findViewById(R.id.input_pay_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.input_pay_sum)).setText(amount);
        dialog.findViewById(R.id.commit_cash).performClick();
    }

    @Test
    public void emptyWalletRefusesCashOut() throws Exception {
        final MineWalletActivity wallet = fromDrawer(R.id.mine_wallet, MineWalletActivity.class);
        // With nothing earned, the wallet shows 0 and cash-out is refused with a toast before any
        // CashOutDialog opens.
        waitFor(() -> "0".equals(text(wallet, R.id.balance)));
        wallet.findViewById(R.id.cash_out).performClick();
        assertEquals("您的账户余额为0！", ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CashOutDialog));
    }

    @Test
    public void cashOutTakesTheAmountFromTheBalance() throws Exception {
        earn();
        final MineWalletActivity wallet = fromDrawer(R.id.mine_wallet, MineWalletActivity.class);
        waitFor(() -> "20".equals(text(wallet, R.id.balance)));
        wallet.findViewById(R.id.cash_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CashOutDialog);

        // Each empty field gets its own toast, and a refused submit leaves the dialog open.
        cashOut(dialog, "", "张师傅", "5");
        assertEquals("支付宝账号不能为空！", ShadowToast.getTextOfLatestToast());
        cashOut(dialog, "driver@example.com", "", "5");
        assertEquals("支付宝姓名不能为空！", ShadowToast.getTextOfLatestToast());
        cashOut(dialog, "driver@example.com", "张师傅", "");
        assertEquals("金额不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid 12.5 out of 20 closes the dialog and leaves 7.5 on the server.
        cashOut(dialog, "driver@example.com", "张师傅", "12.5");
        assertTrue(!dialog.isShowing());
        waitFor(() -> "7.5".equals(balance()));

        // Asking 8 out of 7.5 brings the 余额不足 toast only after a reply, and the balance stays at
        // 7.5.
        wallet.findViewById(R.id.cash_out).performClick();
        cashOut(ShadowDialog.getLatestDialog(), "driver@example.com", "张师傅", "8");
        waitForToast("余额不足！");
        assertEquals("7.5", balance());
    }

    @Test
    public void dealRecordsListTheEarnings() throws Exception {
        MineWalletActivity wallet = fromDrawer(R.id.mine_wallet, MineWalletActivity.class);
        wallet.findViewById(R.id.deal_record).performClick();
        final DealRecordActivity empty = next(wallet, DealRecordActivity.class);
        // Before earning, the records screen shows its no-data view.
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        earn();
        // A new records screen is opened after earning, so it loads the new entry.
        wallet.findViewById(R.id.deal_record).performClick();
        DealRecordActivity records = next(wallet, DealRecordActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.deal_record_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+20元", ((TextView) row.findViewById(R.id.deal_money)).getText().toString());
        // Only the leading ten characters of the formatted times are compared, so later parts of
        // the time cannot make the check fail.
        assertEquals(Utils.formatDate(System.currentTimeMillis()).substring(0, 10),
                ((TextView) row.findViewById(R.id.deal_time)).getText().toString().substring(0, 10));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // A 3000-byte file in the cache directory makes the size shown in settings end in KB.
        Files.write(new File(app.getCacheDir(), "photo.jpg").toPath(), new byte[3000]);
        final SettingActivity setting = fromDrawer(R.id.mine_setting, SettingActivity.class);
        String before = text(setting, R.id.cache_data);
        assertTrue(before, before.endsWith("KB"));
        // Clearing empties the cache directory and the shown size drops to 0B.
        setting.findViewById(R.id.cache_layout).performClick();
        waitForToast("清除成功！");
        assertEquals("0B", text(setting, R.id.cache_data));
        assertEquals(0, app.getCacheDir().listFiles().length);
    }
}
