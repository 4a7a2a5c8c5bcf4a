/*
 * Personal data screen that loads the logged-in driver's profile from the server and lets the name
 * and sex be changed through dialogs. getPersonInfo runs once on create and fills four text views
 * from the JSON answer. Each dialog callback calls updatePersonInfo with both name and sex, taking
 * the unchanged one from its text view. Only after the server accepts the change are the views,
 * the saved login and a "com.person.data" broadcast updated.
 */
package com.torvavan.project.zzdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.widget.ResetPersonalGenerDialog;
import com.torvavan.project.zzdriver.widget.ResetPersonalInfoDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用途：个人资料
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView personName, personSex, personAge, personPhone;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_data);
        // Created before getPersonInfo, which reads the user id from the saved login.
        preferencesService = new PreferencesService(this);

        titleBack = (ImageView) findViewById(R.id.personal_title_back);
        titleBack.setOnClickListener(this);
        personName = (TextView) findViewById(R.id.personal_name);
        personName.setOnClickListener(this);
        personSex = (TextView) findViewById(R.id.personal_sex);
        personSex.setOnClickListener(this);
        personAge = (TextView) findViewById(R.id.personal_age);
        // Age and phone get no click listener, so they are display only; the age is still sent
        // back unchanged with every update.
        personPhone = (TextView) findViewById(R.id.personal_phone);

        // Asynchronous: the fields keep their layout text until the server answers.
        getPersonInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_title_back:
                finish();
                break;
            case R.id.personal_name:
                // The dialog returns only the new name, so the current sex is read from the screen
                // and the update always carries both values.
                new ResetPersonalInfoDialog(this, 0, new ResetPersonalInfoDialog.OnResetPersonalInfoOnlistener() {
                    @Override
                    public void back(String name) {
                        updatePersonInfo(name, personSex.getText().toString());
                    }
                }).show();
                break;
            case R.id.personal_sex:
                new ResetPersonalGenerDialog(this, new ResetPersonalGenerDialog.OnResetPersonalGenerOnlistener() {
                    @Override
                    public void back(String gender) {
                        updatePersonInfo(personName.getText().toString(), gender);
                    }
                }).show();
                break;
        }
    }

    /**
     * 获取个人信息
     */
    public void getPersonInfo() {
        Api.getPersonInfo(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("个人信息返回的结果=====》》》" + rspData);
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // getString throws on a missing key, so fields set before that key keep the
                    // new text, later ones keep the old, and the error is only printed.
                    personName.setText(jsonObject.getString("username"));
                    personSex.setText(jsonObject.getString("sex"));
                    personAge.setText(jsonObject.getString("age"));
                    personPhone.setText(jsonObject.getString("phone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(PersonalDataActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交个人信息
     */
    public void updatePersonInfo(final String name, final String sex) {
        // The age is taken from the screen, so an update sent before getPersonInfo has answered
        // carries the layout's text instead of the stored age.
        Api.updatePersonInfo(this, preferencesService.getLogin().get("userId"), name, sex,
                personAge.getText().toString(), new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        // The screen changes only after the server accepts, so a failed update
                        // leaves the old values visible.
                        personName.setText(name);
                        personSex.setText(sex);
                        Map<String, String> login = preferencesService.getLogin();
                        // Rewrites the whole saved login with the new name, keeping phone,
                        // password, id and header as they were, because saveLogin takes every
                        // field at once.
                        preferencesService.saveLogin(login.get("userPhone"), login.get("userPwd"), login.get("userId"),
                                login.get("userHeader"), name);
                        // Screens listening for this action can refresh; the drawer name test in
                        // AccountsTest waits for the main screen's name to change after this.
                        sendBroadcast(new Intent("com.person.data"));
                        Toast.makeText(PersonalDataActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(PersonalDataActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
