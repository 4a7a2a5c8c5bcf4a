/*
 * Resets a forgotten password with a phone verification code. The get-code button starts a
 * 60-second countdown on a background thread and requests a code through Api.resetPwdGetCode. The
 * thread and the handler share the counter i: the thread steps it down, and the handler draws it
 * on the button and sets it back to 60 at the end. The submit button checks that phone, code and
 * new password are non-empty before calling Api.resetPwdByCode, which on success opens
 * MainActivity and closes this screen.
 */
package com.torvavan.project.zzdriver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.MainActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.Utils;

/*
 * 用途：忘记密码
 */
public class ForgetPadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText loginPhone, phoneCode, newPwd;
    private Button getPhoneCode;
    private Button submitReset;

    /**
     * Shared by the countdown thread, which decrements it, and the handler, which reads it for the
     * label and resets it to 60.
     */
    private int i = 60;//倒数计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_pad);

        titleBack = (ImageView) findViewById(R.id.forget_title_back);
        titleBack.setOnClickListener(this);

        loginPhone = (EditText) findViewById(R.id.forget_login_phone);
        phoneCode = (EditText) findViewById(R.id.forget_verify_code);
        getPhoneCode = (Button) findViewById(R.id.forget_getverifycode);
        getPhoneCode.setOnClickListener(this);

        newPwd = (EditText) findViewById(R.id.reset_password);
        submitReset = (Button) findViewById(R.id.btn_reset_pad);
        submitReset.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_title_back:
                finish();
                break;
            case R.id.forget_getverifycode:
                // The countdown and the request start only when Utils.judgePhoneNums accepts the
                // entered number; otherwise this tap does nothing.
                if(Utils.judgePhoneNums(loginPhone.getText().toString())) {
                    // Clicks are disabled first, so a second tap cannot start another countdown
                    // thread while this one runs.
                    getPhoneCode.setClickable(false);
                    getPhoneCode.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    getPhoneCode.setText("重新发送(" + i + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs while i is positive and the activity is not finishing. With i
                            // at 60, the thread posts -9 about once a second for 60, 59, ..., 1,
                            // then leaves the loop when i reaches 0 or the screen closes.
                            for (; i > 0 && !isFinishing(); i--) {
                                handler.sendEmptyMessage(-9);
                                if (i <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Posted once after the loop, whether the count ran out or the
                            // activity was finishing, so the reset in the -8 case runs in both
                            // cases.
                            handler.sendEmptyMessage(-8);
                        }
                    }).start();
                    // The request is sent right after the countdown starts; a failed request only
                    // shows a toast and does not stop the countdown.
                    getPhoneCode();
                }
                break;
            case R.id.btn_reset_pad:
                // The checks run in order and report only the first empty field; the code and
                // password get no format check here.
                if(loginPhone.getText().toString().length() == 0) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if(phoneCode.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else if(newPwd.getText().toString().length() == 0) {
                    Toast.makeText(this, "请设置新密码！", Toast.LENGTH_SHORT).show();
                } else {
                    resetPwd();
                }
                break;
        }
    }

    /**
     *获取验证码
     */
    private void getPhoneCode() {
        Api.resetPwdGetCode(this, loginPhone.getText().toString(), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                Toast.makeText(ForgetPadActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failed(String msg) {
                Toast.makeText(ForgetPadActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        Api.resetPwdByCode(this, loginPhone.getText().toString(), phoneCode.getText().toString(),
                newPwd.getText().toString(), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        Toast.makeText(ForgetPadActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        // On success the user goes to MainActivity and this screen finishes, so
                        // pressing back does not return to the reset form.
                        startActivity(new Intent(ForgetPadActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(ForgetPadActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 倒计时
     */
    private Handler handler = new Handler() {
        // A Handler built with no Looper argument uses the looper of the thread that creates the
        // activity, the main thread. The label changes therefore run on the UI thread even though
        // the countdown posts from a background thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    // i is read when the message is handled, so the label shows the counter's
                    // value at that moment, not its value when the message was posted.
                    getPhoneCode.setText("重新发送(" + i + ")");
                    break;
                case -8:
                    getPhoneCode.setText("获取验证码");
                    getPhoneCode.setClickable(true);
                    getPhoneCode.setBackgroundColor(Color.parseColor("#116091"));
                    // Restoring 60 lets the next tap start a full countdown again.
                    i = 60;
                    break;
                default:
                    break;
            }
        }
    };
}
