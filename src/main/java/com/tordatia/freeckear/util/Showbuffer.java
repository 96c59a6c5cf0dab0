/*
 * Shows a waiting dialog and closes it later, from any thread. Both show methods inflate the same
 * layout, the golden one recolouring its text, and share a private helper that builds the dialog
 * and keeps it in a field; closedialog posts the dismiss to the main thread.
 */
package com.tordatia.freeckear.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordatia.freeckear.R;

/**
 * 等待加载框
 */
public class Showbuffer {
    /**
     * Holds only the most recent dialog; showing twice on one instance leaves the first dialog out
     * of reach of closedialog.
     */
    private AlertDialog alertDialog;

    /**
     * Returns this so a caller can show and keep the instance in one expression for a later
     * closedialog.
     */
    public Showbuffer showdialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_util_buffer, null);
        show(context, inflate);
        return this;
    }

    //金色样式(会员页)
    public Showbuffer showdialoggolden(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_util_buffer, null);
        TextView textView = inflate.findViewById(R.id.util_buffer_text);
        textView.setTextColor(context.getResources().getColor(R.color.util_golden));
        show(context, inflate);
        return this;
    }

    private void show(Context context, View inflate) {
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        // Touches outside do not dismiss it; the back key is not blocked by this call.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    //任意线程都可调用
    public void closedialog() {
        // Dialogs must be dismissed on the UI thread, so the dismiss is posted to the main looper
        // instead of run in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null when nothing was shown, and isShowing guards repeat calls, so calling
                // closedialog more than once does nothing extra.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }
}
