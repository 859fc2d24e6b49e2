/*
 * Shows a countdown to a target time as four zero-padded fields for days, hours, minutes and
 * seconds, which are inflated from a layout and looked up once at construction. A start call
 * stores the remaining milliseconds in mTimeMs, paints it at once, then subscribes to a one-second
 * interval whose ticks are observed on the main thread; each tick subtracts a second and repaints.
 * The shared state is mTimeMs and the current subscription, which a restart or detaching from the
 * window cancels.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.rockets.R;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CountdownClock extends LinearLayout {
    FontTextView mDays;
    FontTextView mHours;
    FontTextView mMinutes;
    FontTextView mSeconds;

    /**
     * Must run after inflation, because the four fields are children of the inflated layout; init
     * calls it right after inflate.
     */
    private void bind() {
        mDays = findViewById(R.id.days_value);
        mHours = findViewById(R.id.hours_value);
        mMinutes = findViewById(R.id.minutes_value);
        mSeconds = findViewById(R.id.seconds_value);
    }

    public CountdownClock(Context context) {
        super(context);
        init();
    }

    public CountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.countdown_clock, this);
        bind();
    }

    private Subscription mCountDownTimer;
    private long mTimeMs;

    public void startCountdown(Date date) {
        // A null date gives zero, so the clock shows all zeros, while a date in the past gives a
        // negative remainder.
        long timemsec = date != null ? date.getTime() - System.currentTimeMillis() : 0;
        startCountdown(timemsec);
    }

    public void startCountdown(long timemsec) {
        // Cancels any earlier countdown so that two intervals never decrement the same mTimeMs.
        if (mCountDownTimer != null) {
            mCountDownTimer.unsubscribe();
        }
        mTimeMs = timemsec;
        repaint();

        mCountDownTimer =
                Observable.interval(1, TimeUnit.SECONDS)
                        .takeUntil(new Func1<Long, Boolean>() {
                            @Override
                            public Boolean call(Long aLong) {
                                return mTimeMs <= 0;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        mTimeMs -= 1000;
                                        // Clamps at zero so the remainder never drops below zero
                                        // during ticking.
                                        if (mTimeMs <= 0) {
                                            mTimeMs = 0;
                                        }
                                        repaint();
                                    }
                                }
                        );
    }

    public void repaint() {
        // Splits the remainder into units; for example, 90061000 ms gives 1 day, 1 hour, 1 minute
        // and 1 second.
        int seconds = (int) (mTimeMs / 1000) % 60;
        int minutes = (int) (mTimeMs / (1000 * 60) % 60);
        int hours = (int) (mTimeMs / (1000 * 60 * 60) % 24);
        int days = (int) (mTimeMs / (1000 * 60 * 60 * 24));

        mDays.setText(String.format(Locale.US, "%02d", days));
        mHours.setText(String.format(Locale.US, "%02d", hours));
        mMinutes.setText(String.format(Locale.US, "%02d", minutes));
        mSeconds.setText(String.format(Locale.US, "%02d", seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks so that a detached view is no longer repainted.
        if (mCountDownTimer != null) {
            mCountDownTimer.unsubscribe();
        }
    }
}
