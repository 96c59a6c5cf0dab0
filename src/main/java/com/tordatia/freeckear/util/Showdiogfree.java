/*
 * Shows the membership prompts: open membership, free trial, trial ended, not enough free uses and
 * free use ended. Each public method passes a title, message, optional count and confirm label to
 * one private show helper, whose confirm button always opens MemberActivity and whose cancel
 * button just closes. startexperience then changes the returned view, turning cancel into continue
 * and revealing a second button.
 */
package com.tordatia.freeckear.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordatia.freeckear.R;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;

/**
 * 会员提示框：免费次数、体验会员、开通会员
 */
public class Showdiogfree {
    /**
     * Holds the latest dialog; the button listeners dismiss whatever it holds when clicked.
     */
    private AlertDialog alertDialog;

    public interface Isfreelistener {
        void onCancelfree();
    }

    //需要开通会员的功能
    public void showdiogDiamonds(Context context, String msg) {
        show(context, "开通会员", msg, null, "开通会员");
    }

    public void showdiogopenvip(Context context, String title, String msg, String msgs, String confirm) {
        // msg and msgs are joined by a line break into one message text.
        show(context, title, msg + "\n" + msgs, null, confirm);
    }

    //体验会员：取消则继续体验
    public void startexperience(final Context context, String msg, String count, final Class<?> cls, final Isfreelistener isfreelistener) {
        // The dialog is already showing here; the changes below still run on the UI thread before
        // any click can be handled.
        View inflate = show(context, "体验会员", msg, count, "开通会员");
        TextView cancel = inflate.findViewById(R.id.util_free_cancel);
        cancel.setText("继续体验");
        // Replaces the plain close listener set in show, so this button also calls onCancelfree;
        // isfreelistener must not be null.
        cancel.setOnClickListener(new View.OnClickListener() {//继续体验
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                isfreelistener.onCancelfree();
            }
        });
        View look = inflate.findViewById(R.id.util_free_look);
        look.setVisibility(View.VISIBLE);
        look.setOnClickListener(new View.OnClickListener() {//查看检测结果
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // cls must be an Activity class, since it is started directly with an explicit
                // intent.
                context.startActivity(new Intent(context, cls));
            }
        });
    }

    public void endexperience(Context context) {
        show(context, "体验结束", "体验会员的免费检测次数已用完，开通会员即可检测全部好友哦~", null, "开通会员");
    }

    public void showdiogfreefrequencys(Context context, String msg, String count) {
        show(context, "免费次数不足", msg, count, "开通会员");
    }

    public void end(Context context) {
        show(context, "免费使用已结束", "开通会员即可无限制使用哦~", null, "开通会员");
    }

    /**
     * Returns the inflated view so callers can change its buttons after the dialog is shown.
     */
    private View show(final Context context, String title, String msg, String count, String confirm) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_util_free, null);
        ((TextView) inflate.findViewById(R.id.util_free_title)).setText(title);
        ((TextView) inflate.findViewById(R.id.util_free_msg)).setText(msg);
        // The count line is made visible only when a count is given; with null it stays as the
        // layout defines it.
        if (count != null) {
            TextView counttext = inflate.findViewById(R.id.util_free_count);
            counttext.setVisibility(View.VISIBLE);
            counttext.setText(count);
        }
        inflate.findViewById(R.id.util_free_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView confirmtext = inflate.findViewById(R.id.util_free_confirm);
        confirmtext.setText(confirm);
        // Whatever label confirm shows, this button always opens MemberActivity.
        confirmtext.setOnClickListener(new View.OnClickListener() {//开通会员
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                context.startActivity(new Intent(context, MemberActivity.class));
            }
        });
        // Assigned before show so the button listeners find the field set.
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
        return inflate;
    }
}
