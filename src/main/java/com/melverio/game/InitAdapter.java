/*
 * Runnable that calls the activity's loading and then posts GAME_FINISH_LOADING. It checks the
 * stop flag before each step, so a stop requested during loading suppresses the message without
 * interrupting the load. Any Throwable is printed rather than propagated.
 */
package com.melverio.game;

public class InitAdapter implements Runnable {

    private AbstractGameActivity activity = null;
    private boolean stop = false;

    public InitAdapter(AbstractGameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            if (!stop) {
                activity.loading();
                if (!stop) {
                    activity.sendMessage(AbstractGameActivity.GAME_FINISH_LOADING, 0, 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        stop = true;
    }

}
