/*
 * Shows the hours, minutes and seconds left in three text fields, driven by a CountDownTimer that
 * ticks once a second. setlongtimes counts to the next midnight, and setlongtime counts to a given
 * epoch time in ms. Both start a timer only if none is running. Detach cancels and clears the
 * timer, and attach restarts whichever mode was last chosen. Each tick splits the remaining ms
 * with gethourid, getminuteid and getsecondid.
 */
package com.tordatia.freeckear.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordatia.freeckear.R;

import java.util.Calendar;

public class CountdownView  extends FrameLayout {
    // 倒计时
    private TextView hourid,minuteid,secondid;


    public CountdownView( Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView( Context context) {
        this(context, null);
    }

    public CountdownView( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown,this,true);
        hourid=findViewById(R.id.hourid);
        minuteid=findViewById(R.id.minuteid);
        secondid=findViewById(R.id.secondid);
    }

    /**
     * End time in epoch ms for setlongtime, 0 until it is set.
     */
    private long time=0;
    // 距离今天结束的毫秒数
    public long gettimelongs(){
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. At
        // 23:00:00.000 the result is 3,600,000 ms.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long tomorrowTimeStamp =  calendar.getTimeInMillis();
        return tomorrowTimeStamp-System.currentTimeMillis();
    }

    public long gettimelong(){
        // Negative once the stored end has passed.
        return time-System.currentTimeMillis();
    }

    private CountDownTimer timer;
    /** True once setlongtimes has started the countdown to the end of today. */
    private boolean untiltoday;
    public void setlongtimes(){
        // A running timer is kept, and the earlier start stays in charge.
        if(timer!=null){
            return;
        }
        untiltoday=true;
        timer=new CountDownTimer(gettimelongs(),1000) {
            @Override
            public void onTick(long l) {
                hourid.setText(gethourid(l));
                minuteid.setText(getminuteid(l));
                secondid.setText(getsecondid(l));
            }

            @Override
            public void onFinish() {
                hourid.setText("00");
                minuteid.setText("00");
                secondid.setText("00");
            }
        };
        timer.start();
    }

    public void setlongtime(long longtime){
        time=longtime;
        // An end already past is stored but starts nothing, leaving the fields as they are.
        if(longtime-System.currentTimeMillis()>0){
            // A call while a timer runs only updates time. The running countdown keeps its old end
            // until a detach and attach restart it.
            if(timer!=null){
                return;
            }
            timer=new CountDownTimer(gettimelong(),1000) {
                @Override
                public void onTick(long l) {
                    hourid.setText(gethourid(l));
                    minuteid.setText(getminuteid(l));
                    secondid.setText(getsecondid(l));
                }

                @Override
                public void onFinish() {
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
        if(untiltoday){
            setlongtimes();
        }else{
            setlongtime(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    public String gethourid(long time){
        // Hours wrap at 24, so 90,061,000 ms (one day, 1 h 1 min 1 s) gives "01", "01", "01".
        // Every part below 10 is padded to two digits.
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
