/*
 * Offers two tappable choices in an untitled dialog. Tapping either passes a fixed gender string
 * to the listener given in the constructor and then closes the dialog. Closing the dialog any
 * other way leaves the listener uncalled.
 */
package com.torvavan.project.zzdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvavan.project.zzdriver.R;

public class ResetPersonalGenerDialog extends Dialog{

    private TextView maleTxt, femaleTxt;

    private OnResetPersonalGenerOnlistener onResetPersonalGenerOnlistener;

    public ResetPersonalGenerDialog(Context context, OnResetPersonalGenerOnlistener onResetPersonalGenerOnlistener) {
        super(context);
        this.onResetPersonalGenerOnlistener = onResetPersonalGenerOnlistener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reset_personal_gener_layout);
        maleTxt = (TextView) findViewById(R.id.gender_man);
        femaleTxt = (TextView) findViewById(R.id.gender_girl);
        maleTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the choice while the dialog is
                // still showing.
                onResetPersonalGenerOnlistener.back("男");
                ResetPersonalGenerDialog.this.dismiss();
            }
        });
        femaleTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onResetPersonalGenerOnlistener.back("女");
                ResetPersonalGenerDialog.this.dismiss();
            }
        });
    }

    /**
     * Callers implement back to receive the chosen string. The dialog keeps the same listener for
     * its whole life.
     */
    public interface OnResetPersonalGenerOnlistener {
        public void back(String gender);
    }
}
