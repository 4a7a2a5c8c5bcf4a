/*
 * Changes the logged-in user's password. A submit tap checks the three fields in order and shows
 * one toast for the first problem found. Only when all checks pass does updatePwd send the old and
 * new passwords, with the stored user id, through Api.updatePwd. Success closes the screen, and
 * failure shows the message the callback passes. A separate link opens ForgetPadActivity.
 */
package com.torvavan.project.zzdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;

public class UpdatePadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private EditText oldPwd;//旧密码
    private EditText newPwd;//新密码
    private EditText againNewPwd;//再次确认
    private Button submitUpdate;//提交修改密码
    private PreferencesService preferencesService;
    private TextView forgetPwd;//忘记密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_pad);

        preferencesService = new PreferencesService(UpdatePadActivity.this);
        titleBack = (ImageView) findViewById(R.id.update_pad_title_back);
        titleBack.setOnClickListener(this);
        oldPwd = (EditText) findViewById(R.id.old_pwd);
        newPwd = (EditText) findViewById(R.id.new_pwd);
        againNewPwd = (EditText) findViewById(R.id.again_new_pwd);
        submitUpdate = (Button) findViewById(R.id.submit_update_pwd);
        submitUpdate.setOnClickListener(this);
        forgetPwd = (TextView) findViewById(R.id.update_forget_pwd);
        forgetPwd.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_pad_title_back:
                finish();
                break;

            case R.id.submit_update_pwd:
                // Lengths are checked on the raw text, so a field holding only spaces counts as
                // filled.
                if(oldPwd.getText().toString().length() == 0){
                    Toast.makeText(UpdatePadActivity.this,"请输入原密码！",Toast.LENGTH_SHORT).show();
                }else{
                    // If either new-password field is empty, checking stops here, before the two
                    // are compared.
                    if(newPwd.getText().toString().length() == 0 || againNewPwd.getText().toString().length() == 0){
                        Toast.makeText(UpdatePadActivity.this,"请设置新密码！",Toast.LENGTH_SHORT).show();
                    }else{
                        // Exact, case-sensitive comparison with no trimming: "abc1" and "abc1 "
                        // differ and show the mismatch toast.
                        if(!newPwd.getText().toString().equals(againNewPwd.getText().toString())){
                            Toast.makeText(UpdatePadActivity.this,"两次密码应相同！",Toast.LENGTH_SHORT).show();
                        }else{
                            updatePwd();
                        }
                    }
                }
                break;
            case R.id.update_forget_pwd:
                startActivity(new Intent(UpdatePadActivity.this,ForgetPadActivity.class));
                break;
        }
    }

    /*
    修改密码
     */
    private void updatePwd() {
        // The user id comes from the stored login map. The request sends the old and new
        // passwords untrimmed, as typed.
        Api.updatePwd(UpdatePadActivity.this, preferencesService.getLogin().get("userId"), oldPwd.getText().toString(), newPwd.getText().toString(), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                // Prints the raw response without parsing it; reaching success alone is treated as
                // a completed change.
                System.out.println("========通过旧密码更改密码返回数据" + rspData);
                Toast.makeText(UpdatePadActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failed(String msg) {
                // Shows the callback's failure text as it is and keeps the fields filled, so the
                // user can edit them and submit again.
                Toast.makeText(UpdatePadActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
