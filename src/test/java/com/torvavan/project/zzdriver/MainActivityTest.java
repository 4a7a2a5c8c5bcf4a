/*
 * Starts the main screen without calling logIn. It checks that the drawer header shows the
 * logged-out view and hides the logged-in one. Tapping the start-taking-orders button then only
 * brings up the login prompt toast.
 */
package com.torvavan.project.zzdriver;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsWithNobodyLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.navigaionView);
        assertEquals(View.VISIBLE, nav.getHeaderView(0).findViewById(R.id.not_login_user).getVisibility());
        assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.login_user).getVisibility());
        // With nobody logged in, the click must end at that toast; the expected text keeps the
        // leading space the app puts in it.
        main.findViewById(R.id.start_recive_order).performClick();
        assertEquals(" 请先登录！", ShadowToast.getTextOfLatestToast());
    }
}
