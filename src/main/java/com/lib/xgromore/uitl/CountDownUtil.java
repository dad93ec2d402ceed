/*
 * Counts down from a whole-second total on a java.util.Timer background thread. Each second it
 * reports the remaining count to the tick delegate and then decrements it. Once the count passes
 * zero, it resets to the total and calls the finish delegate, then keeps repeating until cancel()
 * is called. Set the delegates before start(), because the timer task reads them on every run.
 */
package com.lib.xgromore.uitl;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {
    private Timer timer;
    private FinishDelegate mFinishDelegate;
    private TickDelegate mTickDelegate;
    private int totalDuration;
    /**
     * Remaining count reported to onTick. cancel() leaves it as it is, so a later start() resumes
     * from here unless setTotalDuration resets it.
     */
    private int tempDuration;

    public static CountDownUtil getCountDownTimer(int totalDuration) {
        return new CountDownUtil(totalDuration);
    }

    public CountDownUtil(int totalDuration) {
        this.setTotalDuration(totalDuration);
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
        this.tempDuration = totalDuration;
    }


    public CountDownUtil setFinishDelegate(FinishDelegate pFinishDelegate) {
        this.mFinishDelegate = pFinishDelegate;
        return this;
    }

    public CountDownUtil setTickDelegate(TickDelegate pTickDelegate) {
        this.mTickDelegate = pTickDelegate;
        return this;
    }


    /**
     * Starts only when no timer exists, so repeated calls do not stack tasks. The first tick fires
     * after 1000 ms, then every 1000 ms.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mTickDelegate != null) {
                        mTickDelegate.onTick(tempDuration);
                    }
                    // With total 3 the ticks report 3, 2, 1, 0. After 0 the count drops to -1, so
                    // it resets and onFinish fires: total + 1 ticks per cycle.
                    tempDuration--;
                    if (tempDuration < 0) {
                        tempDuration = totalDuration;
                        if (mFinishDelegate != null) {
                            mFinishDelegate.onFinish();
                        }
                    }
                }
            }, 1000, 1000);
        }
    }


    public void cancel() {
        if (timer != null) {
            // Nulling the timer after cancelling lets start() build a fresh Timer, since a
            // cancelled Timer cannot schedule again.
            timer.cancel();
            timer = null;
        }

    }


    public interface FinishDelegate {
        void onFinish();
    }

    public interface TickDelegate {
        void onTick(int duration);
    }
}
