/*
 * Signs a user in either by password or by phone verification code, switching between the two
 * forms with the flag field. The change-login text toggles flag and swaps which layout is visible.
 * The submit button checks the fields for the current mode and calls submit, which picks Api.login
 * or Api.phoneCodeLogin by the same flag. A successful response is parsed as a JSON object and
 * saved through PreferencesService before MainActivity opens and this screen finishes. The
 * get-code button runs the same 60-second countdown as the password reset screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.MainActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用途：登录界面
 * 重要参数：手机号、用户名、密码、验证码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backTitle;
    private TextView changeLogin, register, forgetPad;
    /**
     * 0 means password login and 1 means verification-code login. onClick and submit both branch
     * on it, which keeps the visible layout and the API call in step.
     */
    private int flag = 0;
    private LinearLayout codeLayout, padLayout;
    // 登录
    private EditText loginPhone, loginPwd, loginCode;
    private Button getPhoneCode;
    private Button submitLogin;

    private PreferencesService preferencesService;

    /**
     * Countdown seconds, shared by the background thread that decrements it and the handler that
     * shows it and resets it to 60.
     */
    private int i = 60;//倒数计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        preferencesService = new PreferencesService(this);
        backTitle = (ImageView) findViewById(R.id.login_back);
        backTitle.setOnClickListener(this);
        changeLogin = (TextView) findViewById(R.id.change_login);
        changeLogin.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.phone_code_login_layout);
        padLayout = (LinearLayout) findViewById(R.id.password_login_layout);
        register = (TextView) findViewById(R.id.tv_register);
        register.setOnClickListener(this);
        forgetPad = (TextView) findViewById(R.id.forget_pwd);
        forgetPad.setOnClickListener(this);

        loginPhone = (EditText) findViewById(R.id.login_name);
        loginPwd = (EditText) findViewById(R.id.login_password);
        loginCode =(EditText) findViewById(R.id.et_verify_code);
        getPhoneCode = (Button) findViewById(R.id.bt_getverifycode);
        getPhoneCode.setOnClickListener(this);
        submitLogin = (Button) findViewById(R.id.login_submit);
        submitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.change_login:
                // Starting from 0, the first tap switches to code login, with the link then
                // offering 密码登录; the next tap switches back to password login.
                if(flag == 0) {
                    flag = 1;
                    changeLogin.setText("密码登录");
                    codeLayout.setVisibility(View.VISIBLE);
                    padLayout.setVisibility(View.GONE);
                } else {
                    flag = 0;
                    changeLogin.setText("验证码登录");
                    codeLayout.setVisibility(View.GONE);
                    padLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_getverifycode:
                if(Utils.judgePhoneNums(loginPhone.getText().toString())) {
                    // Clicks are disabled before the thread starts, so a second tap cannot start
                    // another countdown while this one runs.
                    getPhoneCode.setClickable(false);
                    getPhoneCode.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    getPhoneCode.setText("重新发送(" + i + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With i at 60, this posts -9 for 60 down to 1, about one second
                            // apart, and stops early if the activity is finishing.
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
                            // Sent after the loop in either case, so the handler re-enables the
                            // button and resets i.
                            handler.sendEmptyMessage(-8);
                        }
                    }).start();
                    // The code request goes out after the countdown starts; a failed request only
                    // shows a toast and leaves the countdown running.
                    getPhoneCode();
                }
                break;
            case R.id.login_submit:
                // Both modes require the phone field. The second field checked depends on flag:
                // the password for 0, the code for 1.
                if(flag == 0) {
                    if(loginPhone.getText().toString().length() == 0) {
                        Toast.makeText(this, "登录名不能为空！", Toast.LENGTH_SHORT).show();
                    } else if(loginPwd.getText().toString().length() == 0) {
                        Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    } else {
                        submit();
                    }
                } else {
                    if(loginPhone.getText().toString().length() == 0) {
                        Toast.makeText(this, "登录名不能为空！", Toast.LENGTH_SHORT).show();
                    } else if(loginCode.getText().toString().length() == 0) {
                        Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.forget_pwd:
                // Both links open their screen on top of this one without finishing it, so
                // pressing back returns here.
                startActivity(new Intent(this, ForgetPadActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    private void submit() {
        // flag is read again here rather than passed in, so its value when submit runs decides
        // which endpoint is called.
        if(flag == 0) {
            Api.login(this, loginPhone.getText().toString(), loginPwd.getText().toString(), new DataService.NetCallBack() {
                @Override
                public void success(String rspData) {
                    try {
                        JSONObject jsonObject = new JSONObject(rspData);
                        // Saves the typed phone and password together with userId, headerPic and
                        // username from the response. If a key is missing, getString throws
                        // JSONException before saveLogin runs, so nothing is saved and the screen
                        // stays open.
                        preferencesService.saveLogin(loginPhone.getText().toString(), loginPwd.getText().toString(),
                                jsonObject.getString("userId"), jsonObject.getString("headerPic"),
                                jsonObject.getString("username"));
                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void failed(String msg) {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Api.phoneCodeLogin(this, loginPhone.getText().toString(), loginCode.getText().toString(), new DataService.NetCallBack() {
                @Override
                public void success(String rspData) {
                    try {
                        JSONObject jsonObject = new JSONObject(rspData);
                        // In code mode the phone is taken from the response, and the password
                        // field's current text is saved as it stands, whatever it holds in this
                        // mode.
                        preferencesService.saveLogin(jsonObject.getString("phone"), loginPwd.getText().toString(),
                                jsonObject.getString("userId"), jsonObject.getString("headerPic"),
                                jsonObject.getString("username"));
                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void failed(String msg) {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

                }
            });
        }


    }

    /**
     *获取验证码
     */
    private void getPhoneCode() {
        Api.getLoginPhoneCode(this, loginPhone.getText().toString(), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                Toast.makeText(LoginActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 倒计时
     */
    public Handler handler = new Handler() {
        // A Handler created without a Looper uses the main thread's looper, where the activity is
        // built, so button updates posted by the countdown thread run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    // i is read when the message is handled, so the label shows the counter's
                    // value at that time.
                    getPhoneCode.setText("重新发送(" + i + ")");
                    break;
                case -8:
                    getPhoneCode.setText("获取验证码");
                    getPhoneCode.setClickable(true);
                    getPhoneCode.setBackgroundColor(Color.parseColor("#116091"));
                    // Restores the full 60 seconds for the next request.
                    i = 60;
                    break;
                default:
                    break;
            }
        }
    };
 }
