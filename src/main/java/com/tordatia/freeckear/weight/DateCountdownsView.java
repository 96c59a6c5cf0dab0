/*
 * Counts down to an epoch time in ms, filling four text fields with whole days, hours, minutes and
 * seconds on each once-a-second tick of a CountDownTimer. setlongtime keeps the end and starts a
 * timer only when the end lies ahead and none is running. Detach cancels and clears the timer, and
 * attach calls setlongtime again with the stored end.
 */
package com.tordatia.freeckear.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatia.freeckear.R;

public class DateCountdownsView extends LinearLayout {
    private TextView dateid,hourid,minuteid,secondid;

    public DateCountdownsView( Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateCountdownsView( Context context) {
        this(context, null);
    }

    public DateCountdownsView( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_datecountdowns, this, true);
        dateid=findViewById(R.id.dateid);
        hourid=findViewById(R.id.hourid);
        minuteid=findViewById(R.id.minuteid);
        secondid=findViewById(R.id.secondid);
    }

    /**
     * End time in epoch ms. It stays 0 until setlongtime is called, and with 0 attaching starts no
     * timer.
     */
    private long time=0;
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }

    private CountDownTimer timer;
    public void setlongtime(long longtime){
        time=longtime;
        if(longtime-System.currentTimeMillis()>0){
            // A repeat call while counting only updates time. The running timer keeps its first
            // end until a detach and attach build a new one.
            if(timer!=null){
                return;
            }
            timer=new CountDownTimer(gettimelong(),1000) {
                @Override
                public void onTick(long l) {
                    dateid.setText(getdate(l));
                    hourid.setText(gethourid(l));
                    minuteid.setText(getminuteid(l));
                    secondid.setText(getsecondid(l));
                }

                @Override
                public void onFinish() {
                    // At the end only the hours, minutes and seconds become 00, and dateid keeps
                    // its last value.
                    hourid.setText("00");
                    minuteid.setText("00");
                    secondid.setText("00");
                }
            };
            timer.start();
        }
    }

    // The running timer holds this view and its screen, so it stops when the view leaves the window.
    // Attaching again starts it anew toward the stored end.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    public String getdate(long time){
        // Whole days, with no upper cap, padded only below 10. For example, 1,296,000,000 ms (15
        // days) gives "15", and 90,061,000 ms gives "01".
        long day=time/1000/60/60/24;
        String textday="";
        if(day<10){
            textday="0"+day;
        }else{
            textday=""+day;
        }
        return textday;
    }

    public String gethourid(long time){
        // Hours stay within 0 to 23 because whole days go to dateid.
        long hour=time/1000/60/60%24;
        String texthour="";
        if(hour<10){
            texthour="0"+hour;
        }else{
            texthour=""+hour;
        }
        return texthour;
    }

    public String getminuteid(long time){
        long minute = time / 1000 % 3600 / 60;
        String textminute="";
        if(minute<10){
            textminute="0"+minute;
        }else{
            textminute=""+minute;
        }
        return textminute;
    }

    public String getsecondid(long time){
        long second =time / 1000 % 60;
        String textsecond="";
        if(second<10){
            textsecond="0"+second;
        }else {
            textsecond=""+second;
        }
        return textsecond;
    }

}
