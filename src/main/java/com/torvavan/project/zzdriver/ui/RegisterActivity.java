/*
 * Registration screen: checks that phone and password were entered, sends both to the server
 * through Api.register and closes itself when the server accepts. A failure keeps the screen open
 * and shows the server's message as a toast, so the user can correct the input and submit again.
 */
package com.torvavan.project.zzdriver.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.util.Api;

/*
 * 用途：注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText registerPhone, registerPwd;
    private Button submitRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);

        titleBack = (ImageView) findViewById(R.id.register_title_back);
        titleBack.setOnClickListener(this);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerPwd = (EditText) findViewById(R.id.register_password);
        submitRegister = (Button) findViewById(R.id.register_submit);
        submitRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_title_back:
                finish();
                break;
            case R.id.register_submit:
                // The phone is checked before the password, so with both empty only the phone
                // message appears; only emptiness is checked, not the phone's format, and spaces
                // count as input.
                if (registerPhone.getText().toString().length() == 0) {
                    Toast.makeText(this, "登录名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (registerPwd.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Values are read again at send time, so edits made after validation are what get sent.
        Api.register(this, registerPhone.getText().toString(), registerPwd.getText().toString(), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                // Closing returns to the screen that opened registration, the login screen in the
                // tests.
                finish();
            }

            @Override
            public void failed(String msg) {
                // The server's reason is shown as given, such as "该手机号已注册！" for a phone that
                // already exists.
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
