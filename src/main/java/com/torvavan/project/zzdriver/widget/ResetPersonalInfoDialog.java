/*
 * Asks for one line of text in an untitled dialog whose title depends on the flag given at
 * construction, and returns the text through a listener. Commit refuses empty input with a toast
 * and keeps the dialog open. Otherwise it passes the text to the listener and dismisses. Cancel
 * dismisses without a callback.
 */
package com.torvavan.project.zzdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.R;

public class ResetPersonalInfoDialog extends Dialog implements View.OnClickListener{

    /**
     * Picks the title in onCreate: 0 asks for a name, 1 for a work unit name and 2 for a job
     * title. Any other value leaves the layout's own title text.
     */
    private int flag;

    public ResetPersonalInfoDialog(Context context, int flag, OnResetPersonalInfoOnlistener onResetPersonalInfoOnlistener) {
        super(context);
        this.flag = flag;
        this.onResetPersonalInfoOnlistener = onResetPersonalInfoOnlistener;
    }

    private TextView cancelReset, commitReset;

    private EditText inputName;

    private TextView resetTitle;

    private OnResetPersonalInfoOnlistener onResetPersonalInfoOnlistener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reset_personal_info_layout);
        inputName = (EditText) findViewById(R.id.input_name_et);
        resetTitle = (TextView) findViewById(R.id.dialog_title_name);
        cancelReset = (TextView) findViewById(R.id.cancel_reset_personal_name);
        cancelReset.setOnClickListener(this);
        commitReset = (TextView) findViewById(R.id.commit_reset_personal_name);
        commitReset.setOnClickListener(this);
        if (flag == 0) {
            resetTitle.setText("输入姓名");
        } else if (flag == 1) {
            resetTitle.setText("输入单位名称");
        } else if (flag == 2) {
            resetTitle.setText("输入职位名称");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_reset_personal_name:
                this.dismiss();
                break;
            case R.id.commit_reset_personal_name:
                // Only an exactly empty string is refused, so input of spaces counts as text.
                if ("".equals(inputName.getText().toString())) {
                    Toast.makeText(getContext(), "不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener gets the raw, untrimmed text whatever the flag was, so a caller
                    // that shares one listener must track which field it asked for.
                    onResetPersonalInfoOnlistener.back(inputName.getText().toString());
                    this.dismiss();
                }
                break;
        }
    }

    public interface OnResetPersonalInfoOnlistener {
        public void back(String name);
    }
}
