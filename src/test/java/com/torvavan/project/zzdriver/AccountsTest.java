/*
 * Robolectric tests that drive the account flows through the real screens against the local server
 * started by AppTest: password and code login, registration, password reset and change, name
 * change, log out and the startup permission request. Each test builds MainActivity, clicks views,
 * moves to each newly started screen with next and waits for toasts delivered on the main looper.
 * The server's seed driver (13800000001, password 123456, id 1, name 张师傅) is the shared starting
 * account, and the saved login in PreferencesService carries state from one screen to the next.
 */
package com.torvavan.project.zzdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;

import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.ui.ForgetPadActivity;
import com.torvavan.project.zzdriver.ui.LoginActivity;
import com.torvavan.project.zzdriver.ui.PersonalDataActivity;
import com.torvavan.project.zzdriver.ui.RegisterActivity;
import com.torvavan.project.zzdriver.ui.SettingActivity;
import com.torvavan.project.zzdriver.ui.UpdatePadActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner gives each test a simulated Android with shadows for toasts, dialogs and
 * started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

    /**
     * setup() takes the screen through create, start and resume, so each call is a new main screen
     * that runs its startup permission check again.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicking the drawer header opens the login screen when logged out and the personal data
     * screen when logged in, as openLogin and the name test show.
     */
    private static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigaionView)).getHeaderView(0);
    }

    /**
     * Expects no saved login; next fails the test unless LoginActivity was the started screen.
     */
    private static LoginActivity openLogin() throws Exception {
        MainActivity main = main();
        header(main).performClick();
        return next(main, LoginActivity.class);
    }

    /** Logs in with a password from the drawer header; answers the toast. */
    private static String loginWithPassword(String phone, String pwd) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, pwd);
        // Cleared so an earlier toast cannot pass for this answer; the wait accepts any toast,
        // since empty fields are refused at once while other answers come from the server.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static SettingActivity loggedInSettings() throws Exception {
        // Writes the saved login directly, so the settings screen opens without going through
        // login.
        logIn();
        return fromDrawer(R.id.mine_setting, SettingActivity.class);
    }

    @Test
    public void passwordLoginShowsTheDriverInTheDrawer() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_name, "13800000001");
        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.login_submit).performClick();
        waitForToast("登录成功！");
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.login_user).getVisibility());
        assertEquals("张师傅", text(main, R.id.user_name));
        assertEquals("1", new PreferencesService(main).getLogin().get("userId"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        // Each attempt opens a fresh login screen, covering a wrong password, an unknown phone and
        // each empty field in turn.
        assertEquals("密码错误！", loginWithPassword("13800000001", "wrong"));
        assertEquals("该手机号未注册！", loginWithPassword("13899999999", "123456"));
        assertEquals("登录名不能为空！", loginWithPassword("", "123456"));
        assertEquals("请输入密码！", loginWithPassword("13800000001", ""));
        // None of the refused attempts may save a user id.
        assertEquals("", new PreferencesService(RuntimeEnvironment.getApplication()).getLogin().get("userId"));
    }

    @Test
    public void codeLoginSendsACodeThatLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // Switches to code login, which hides the password layout and shows the code layout.
        login.findViewById(R.id.change_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_code_login_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.password_login_layout).getVisibility());

        // Ten digits fail the phone check locally, so no countdown starts and the button keeps its
        // label.
        type(login, R.id.login_name, "1380000000");
        login.findViewById(R.id.bt_getverifycode).performClick();
        assertEquals("获取验证码", text(login, R.id.bt_getverifycode));

        type(login, R.id.login_name, "13800000001");
        login.findViewById(R.id.bt_getverifycode).performClick();
        // The countdown label appears at once, before the server answers.
        assertEquals("重新发送(60)", text(login, R.id.bt_getverifycode));
        waitForToast("发送成功！");
        assertNotNull(server.code("13800000001"));

        // Picks whichever of two six-digit codes differs from the one issued, so this attempt is
        // always wrong.
        type(login, R.id.et_verify_code, "000000".equals(server.code("13800000001")) ? "111111" : "000000");
        login.findViewById(R.id.login_submit).performClick();
        waitForToast("验证码错误！");

        // server.code reads the code the server issued for this phone.
        type(login, R.id.et_verify_code, server.code("13800000001"));
        login.findViewById(R.id.login_submit).performClick();
        waitForToast("登录成功！");
        assertEquals("13800000001", new PreferencesService(login).getLogin().get("userPhone"));
    }

    @Test
    public void registeredPhoneLogsInAndCannotRegisterTwice() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // Empty fields are refused locally, so the toast is checked without waiting.
        register.findViewById(R.id.register_submit).performClick();
        assertEquals("登录名不能为空！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, "13811112222");
        type(register, R.id.register_password, "abc123");
        register.findViewById(R.id.register_submit).performClick();
        waitForToast("注册成功！");
        assertTrue(register.isFinishing());
        // The new account must log in with the password it was registered with.
        assertEquals("登录成功！", loginWithPassword("13811112222", "abc123"));

        // The first login screen is still usable after loginWithPassword opened another, so it can
        // start registration again.
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity again = next(login, RegisterActivity.class);
        type(again, R.id.register_phone, "13800000001");
        type(again, R.id.register_password, "x");
        again.findViewById(R.id.register_submit).performClick();
        waitForToast("该手机号已注册！");
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPadActivity forget = next(login, ForgetPadActivity.class);
        type(forget, R.id.forget_login_phone, "13800000001");
        forget.findViewById(R.id.btn_reset_pad).performClick();
        // Submitting without a code is refused locally, before any server call.
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.forget_getverifycode).performClick();
        waitForToast("发送成功！");
        // A code is sent first, then the issued code and a new password are entered on the same
        // screen.
        type(forget, R.id.forget_verify_code, server.code("13800000001"));
        type(forget, R.id.reset_password, "newpass");
        forget.findViewById(R.id.btn_reset_pad).performClick();
        waitForToast("修改成功！");
        assertTrue(forget.isFinishing());

        // After the reset only the new password works.
        assertEquals("密码错误！", loginWithPassword("13800000001", "123456"));
        assertEquals("登录成功！", loginWithPassword("13800000001", "newpass"));
    }

    @Test
    public void passwordIsChangedFromTheSettings() throws Exception {
        SettingActivity setting = loggedInSettings();
        setting.findViewById(R.id.update_pad_layout).performClick();
        UpdatePadActivity update = next(setting, UpdatePadActivity.class);

        type(update, R.id.old_pwd, "123456");
        type(update, R.id.new_pwd, "abcdef");
        type(update, R.id.again_new_pwd, "abcdeg");
        update.findViewById(R.id.submit_update_pwd).performClick();
        // Mismatched new passwords are refused locally, so nothing reaches the server.
        assertEquals("两次密码应相同！", ShadowToast.getTextOfLatestToast());

        type(update, R.id.old_pwd, "bad");
        // Only the repeat field changes; the new password is still "abcdef", so this attempt fails
        // only on the old password.
        type(update, R.id.again_new_pwd, "abcdef");
        update.findViewById(R.id.submit_update_pwd).performClick();
        waitForToast("原密码错误！");

        type(update, R.id.old_pwd, "123456");
        update.findViewById(R.id.submit_update_pwd).performClick();
        waitForToast("修改成功！");
        assertTrue(update.isFinishing());
        // Cleared so the drawer header opens the login screen again, which the login helper needs.
        new PreferencesService(update).clearLogin();
        assertEquals("登录成功！", loginWithPassword("13800000001", "abcdef"));
    }

    @Test
    public void newNameIsSavedAndShownInTheDrawer() throws Exception {
        logIn();
        MainActivity main = main();
        header(main).performClick();
        final PersonalDataActivity personal = next(main, PersonalDataActivity.class);
        // Waits because the profile arrives asynchronously; the name comes from the server, not
        // from the saved login.
        waitFor(() -> "张师傅".equals(text(personal, R.id.personal_name)));
        assertEquals("13800000001", text(personal, R.id.personal_phone));

        personal.findViewById(R.id.personal_name).performClick();
        // The newest dialog is the name dialog opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("输入姓名", text(dialog, R.id.dialog_title_name));
        ((android.widget.EditText) dialog.findViewById(R.id.input_name_et)).setText("张三");
        dialog.findViewById(R.id.commit_reset_personal_name).performClick();
        waitForToast("修改成功！");
        // Waits for the main screen's drawer to pick up the new name after the update.
        waitFor(() -> "张三".equals(text(main, R.id.user_name)));

        // A fresh screen built without an intent loads the profile again, proving the server
        // stored the new name.
        final PersonalDataActivity reopened = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> "张三".equals(text(reopened, R.id.personal_name)));
    }

    @Test
    public void logOutClearsTheLoginAndLocksTheDrawer() throws Exception {
        SettingActivity setting = loggedInSettings();
        setting.findViewById(R.id.login_off).performClick();
        // Log out finishes settings and starts a main screen showing the logged-out header.
        assertTrue(setting.isFinishing());
        MainActivity after = next(setting, MainActivity.class);
        assertEquals(View.VISIBLE, header(after).findViewById(R.id.not_login_user).getVisibility());
        // Drops intents still queued, such as permission requests, so a null below means the
        // drawer item started nothing.
        shadowOf(after).clearNextStartedActivities();
        for (int item : new int[]{R.id.mine_wallet, R.id.mine_order_record, R.id.mine_setting}) {
            ShadowToast.reset();
            drawerItem(after, item);
            // The expected text starts with a space; each protected item must only toast and start
            // no screen.
            assertEquals(" 请先登录！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(after).getNextStartedActivity());
        }
    }

    @Test
    public void startUpAsksForMissingPermissionsAndBackAsksAgain() {
        // Two permissions are granted before start-up; each must be reported through its toast,
        // and only the other six requested, in PermissionUtils order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        MainActivity main = main();
        assertTrue(ShadowToast.showedToast("Result Permission Grant CODE_CALL_PHONE"));
        assertTrue(ShadowToast.showedToast("Result Permission Grant CODE_CAMERA"));
        assertEquals(Arrays.asList(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit hint and leaves the main screen open.
        assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }
}
