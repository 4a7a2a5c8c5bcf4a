/*
 * Settings screen that shows the app's cache size, clears the cache, opens the password change
 * screen and logs out. Clearing runs on a background thread under a progress dialog and then posts
 * message 0 to a Handler. The Handler closes the dialog, reads the size again and reports success.
 * Logging out clears the stored login through PreferencesService and returns to MainActivity.
 */
package com.torvavan.project.zzdriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.MainActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.DataCleanManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView loginOff;//退出登入
    private RelativeLayout updatePadLayout;//我要修改密码
    private RelativeLayout cacheLayout;//清除缓存
    private TextView cacheData;//缓存大小
    private PreferencesService preferencesService;
    /**
     * Set only when a clear starts; both the handler and onDestroy close it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        preferencesService = new PreferencesService(SettingActivity.this);

        titleBack = (ImageView) findViewById(R.id.setting_title_back);
        titleBack.setOnClickListener(this);
        updatePadLayout = (RelativeLayout) findViewById(R.id.update_pad_layout);
        updatePadLayout.setOnClickListener(this);
        loginOff = (TextView) findViewById(R.id.login_off);
        loginOff.setOnClickListener(this);
        cacheLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        cacheLayout.setOnClickListener(this);
        cacheData = (TextView) findViewById(R.id.cache_data);

        // If reading the size throws, the stack trace is printed and the text stays as the layout
        // set it.
        try {
            cacheData.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_title_back:
                finish();
                break;
            case R.id.update_pad_layout:
                startActivity(new Intent(SettingActivity.this, UpdatePadActivity.class));
                break;

            case R.id.cache_layout:
                // Indeterminate dialog; it stays up until the handler receives message 0.
                progressDialog = ProgressDialog.show(SettingActivity.this, "请等待", "正在清理...", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread, so no view is touched here; the handler message
                        // hands control back to the main thread.
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case R.id.login_off:
                //退出登入
                preferencesService.clearLogin();
                // Opens MainActivity and then finishes, so the settings screen does not stay
                // behind it.
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                finish();
               break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker may still be clearing; its message then finds the dialog already closed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there, where the dialog and text may be changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Message 0 is the only one sent, by the cache worker after clearAllCache returns.
                case 0:
                    progressDialog.dismiss();
                    try {
                        cacheData.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SettingActivity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
