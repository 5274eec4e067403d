/*
 * Wraps a single TextView used as a get-verification-code label with a two-minute cooldown.
 * startCountDownTime runs a timer that ticks every second and rewrites the label with the
 * remaining time in parentheses. When the timer finishes, reset restores the plain label, white
 * text and the enabled state. prepareCountDownTime and reset toggle that enabled state, which
 * setEnabled forwards to the inner TextView.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.CountDownTimer;
import com.lanrato.h5gamessdk.utils.util.DateUtil;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 倒计时控件
 */
public class CountDownView extends FrameLayout {
    private static final long MILLIS_IN_FUTURE = 120000;// 两分钟
    private static final long COUNTDOWN_INTERVAL = 1000;// 每秒执行一次
    private Context mContext;
    private TextView mTextView;
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Applied through TextView.setTextSize(float), so the value is in sp.
     */
    private float textSize=12;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated without a parent, then added as the only child.
        mTextView = (TextView) LayoutInflater.from(context).inflate(
                ResourceMan.getLayoutId(mContext, "sq_h5_sdk_count_down_layout"), null);
        addView(mTextView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    public void prepareCountDownTime() {
        mTextView.setTextSize(textSize);
        // setText with an int resolves a string resource id; this disables the view without
        // starting the timer.
        mTextView.setText(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code"));
        setEnabled(false);
    }

    public void reset() {
        mTextView.setTextSize(textSize);
        mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code")));
        mTextView.setTextColor(Color.WHITE);
        setEnabled(true);
    }

    public void startCountDownTime() {
        // Two minutes at one-second intervals; each call creates a new timer object.
        mMyCountDownTimer = new MyCountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL);
        mMyCountDownTimer.start();
    }

    public void cancelCountDownTime() {
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    /**
     * 内部计时类
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /** 间隔时间调用这个方法 */
        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setTextSize(textSize);
            mTextView.setTextColor(Color.WHITE);
            // The label followed by the remaining time from DateUtil.getSecond in parentheses.
            mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code")) + "("
                    + DateUtil.getSecond(millisUntilFinished) + ")");
        }

        @Override
        public void onFinish() {
            // Returns the view to its ready state once the countdown ends.
            reset();
        }
    }



}
