/*
 * Shows the logged-in driver's wallet balance and lets them open the deal record screen or ask for
 * a cash-out. onCreate loads the layout, creates the PreferencesService that supplies the userId,
 * binds the views, then fetches the wallet through Api.getMineWallet and writes accountBalance
 * into the balance view. The cash-out button reads that same view. It refuses when the text is
 * exactly "0"; otherwise it shows a CashOutDialog sized to the screen and passes the entered payee
 * and amount on to Api.outCash.
 */
package com.torvavan.project.zzdriver.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.service.DataService;
import com.torvavan.project.zzdriver.service.PreferencesService;
import com.torvavan.project.zzdriver.util.Api;
import com.torvavan.project.zzdriver.widget.CashOutDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWalletActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView dealRecord;
    private TextView mineBalance;
    private TextView minePay;
    private TextView mineIncome;
    private Button cashOut;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_wallet);
        // Created before getMineWallet runs, because that call and cashOutmethod both read the
        // userId from getLogin().
        preferencesService = new PreferencesService(this);
        initViews();
        getMineWallet();
    }

    private void initViews() {
        titleBack = (ImageView) findViewById(R.id.wallet_title_back);
        titleBack.setOnClickListener(this);
        dealRecord = (TextView) findViewById(R.id.deal_record);
        dealRecord.setOnClickListener(this);
        mineBalance = (TextView) findViewById(R.id.balance);
        minePay = (TextView) findViewById(R.id.pay);
        mineIncome = (TextView) findViewById(R.id.income);
        cashOut = (Button) findViewById(R.id.cash_out);
        cashOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wallet_title_back:
                finish();
                break;
            case R.id.deal_record:
                startActivity(new Intent(this,DealRecordActivity.class));
                break;
            case R.id.cash_out:
                // The check reads the displayed text, so it relies on getMineWallet having filled
                // the view. Only the exact string "0" is refused; text such as "0.00", or the
                // layout's own initial text, still opens the dialog.
                if ("0".equals(mineBalance.getText().toString())){
                    Toast.makeText(this,"您的账户余额为0！",Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog returns (payeeName, payeeNum, moneySum), and these are reordered
                    // here into cashOutmethod's (amount, account, name) order.
                    final CashOutDialog cashOutDialog = new CashOutDialog(this, new CashOutDialog.OnCashInfoOnlistener() {
                        @Override
                        public void back(String payeeName, String payeeNum, String moneySum) {
                            cashOutmethod(moneySum, payeeNum, payeeName);
                        }
                    });
                    cashOutDialog.show();
                    // Sizing is applied to the dialog's window after show().
                    setDialog(cashOutDialog);
                }
                break;
        }
    }

    /**
     * Sends the cash-out with the stored userId. On success the response is only printed; on
     * failure the callback's message is shown as a toast.
     */
    public void cashOutmethod(String amount,String payeeAccount,String payeeName) {
        Api.outCash(this, amount, preferencesService.getLogin().get("userId"), payeeAccount, payeeName, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("提现返回的结果======》》》》"+rspData);
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(MineWalletActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getMineWallet(){
        Api.getMineWallet(this, preferencesService.getLogin().get("userId"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("我的钱包返回的结果======》》》》"+rspData);
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // getString throws JSONException when accountBalance is absent; the catch
                    // below then leaves the balance view unchanged.
                    mineBalance.setText(jsonObject.getString("accountBalance"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(MineWalletActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sizes the dialog to 60% of the screen height and 90% of the width, then centres it. For
     * example, a 1080x1920 screen gives 1920*0.6 = 1152 px high and 1080*0.9 = 972 px wide, with
     * the fractions truncated by the int cast.
     */
    private void setDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (dm.heightPixels * 0.6);
        p.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
