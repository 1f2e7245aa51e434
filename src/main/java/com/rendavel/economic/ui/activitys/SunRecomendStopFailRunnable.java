/*
 * Stops the loading drawable, rewinds it to frame 0, and cancels the refresh animation, each only
 * when present. SunRecomendCallback.onError posts it 500 ms later when the failure came within 500
 * ms of endTime.
 */
package com.rendavel.economic.ui.activitys;

class SunRecomendStopFailRunnable implements Runnable {

    final SunRecomendCallback callback;

    SunRecomendStopFailRunnable(SunRecomendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.loadingDrawable != null) {
            callback.activity.loadingDrawable.stop();
            callback.activity.loadingDrawable.selectDrawable(0);
        }

        if (callback.activity.freshAnimation != null) {
            callback.activity.freshAnimation.cancel();
        }

    }

}
