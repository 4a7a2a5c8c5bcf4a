/*
 * Collects three text fields in an untitled dialog and hands them to the listener given in the
 * constructor. The commit button checks the fields in order and toasts about the first empty one.
 * Only when all three are filled does it call the listener and then dismiss. The cancel button
 * dismisses without calling the listener.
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

public class CashOutDialog extends Dialog implements View.OnClickListener{

    public CashOutDialog(Context context, OnCashInfoOnlistener onCashInfoOnlistener) {
        super(context);
        this.onCashInfoOnlistener = onCashInfoOnlistener;
    }

    private TextView cancel, commit;

    private EditText inputNum, inputName, inputSum;

    private OnCashInfoOnlistener onCashInfoOnlistener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform refuses
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cash_info_layout);
        inputNum = (EditText) findViewById(R.id.input_pay_num);
        inputName = (EditText) findViewById(R.id.input_pay_name);
        inputSum = (EditText) findViewById(R.id.input_pay_sum);
        cancel = (TextView) findViewById(R.id.cancel_cash);
        cancel.setOnClickListener(this);
        commit = (TextView) findViewById(R.id.commit_cash);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_cash:
                this.dismiss();
                break;
            case R.id.commit_cash:
                // Only an exactly empty string is refused, so whitespace-only input passes.
                // Checking stops at the first empty field, so each tap shows at most one toast.
                if ("".equals(inputNum.getText().toString())) {
                    Toast.makeText(getContext(), "支付宝账号不能为空！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputName.getText().toString())) {
                    Toast.makeText(getContext(), "支付宝姓名不能为空！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputSum.getText().toString())) {
                    Toast.makeText(getContext(), "金额不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener gets name first, then account number, then amount, which
                    // differs from the order the fields are checked in.
                    onCashInfoOnlistener.back(inputName.getText().toString(), inputNum.getText().toString(), inputSum.getText()
                            .toString());
                    this.dismiss();
                }
                break;
        }
    }

    public interface OnCashInfoOnlistener {
        public void back(String name, String num, String sum);
    }
}
