/*
 * Shows a payment choice dialog with WeChat and Alipay buttons and reports the choice through a
 * listener. showDialog fills both price labels, wires each of the three buttons to dismiss the
 * dialog and then call its listener method, and stores the dialog so the buttons can close it.
 */
package com.tordatia.freeckear.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordatia.freeckear.R;

/**
 * 选择支付方式
 */
public class Sharepayment {
    /**
     * Holds the latest dialog; each showDialog call replaces it with a new one.
     */
    private AlertDialog alertDialog;

    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onCancel();
    }

    //price 支付宝价格，wxprice 微信价格，pos 套餐位置
    public void showDialog(Activity activity, String price, String wxprice, int pos, final OnClicklistener onClicklistener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_util_payment, null);
        ((TextView) inflate.findViewById(R.id.util_pay_wxprice)).setText("¥" + wxprice);
        ((TextView) inflate.findViewById(R.id.util_pay_zfbprice)).setText("¥" + price);
        inflate.findViewById(R.id.util_pay_wx).setOnClickListener(new View.OnClickListener() {//微信
            @Override
            public void onClick(View v) {
                // Dismiss runs first so the dialog is closed before the payment flow starts.
                alertDialog.dismiss();
                onClicklistener.onClickwx();
            }
        });
        inflate.findViewById(R.id.util_pay_zfb).setOnClickListener(new View.OnClickListener() {//支付宝
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onClicklistener.onClickzfb();
            }
        });
        inflate.findViewById(R.id.util_pay_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Cancel also reports back, so the caller can tidy up when no method is chosen.
                onClicklistener.onCancel();
            }
        });
        // Assigned before show, so the field is set by the time any button is clicked.
        alertDialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }
}
