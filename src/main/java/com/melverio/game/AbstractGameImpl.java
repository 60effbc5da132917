/*
 * Base game context holding the message handler, the frame Step and the layer array. Game events
 * are posted as handler messages, and gameOver posts the activity's GAME_OVER id. gamemark holds a
 * state value set through mark and starts as GAME_MARK_NONE.
 */
package com.melverio.game;

import android.os.Handler;
import android.os.Message;

import com.melverio.game.animation.Step;
import com.melverio.game.model.Layer;
import com.melverio.game.view.ViewRender;

public abstract class AbstractGameImpl implements IGameContext {

    public final static int GAME_MARK_NONE = -1;

    public final static int GAME_MARK_OVER = 0;

    protected Handler handler = null;

    protected Layer[] layers = null;

    protected Step step = null;

    protected int gamemark = GAME_MARK_NONE;

    public AbstractGameImpl(Handler handler, Step step) {
        this.handler = handler;
        this.step = step;
    }

    public void mark(int gamemark) {
        this.gamemark = gamemark;
    }

    public void gameOver() {
        sendMessage(AbstractGameActivity.GAME_OVER);
    }

    /**
     * Returns true unconditionally in this base class.
     */
    public boolean runGameMark() {
        return true;
    }

    public void sendMessage(int id, int param1, int param2) {

        Message message = handler.obtainMessage(id, param1, param2);
        handler.sendMessage(message);

    }

    /**
     * The second message argument is fixed at 0.
     */
    public void sendMessage(int id, int param1) {

        Message message = handler.obtainMessage(id, param1, 0);
        handler.sendMessage(message);

    }

    public void sendMessage(int id) {

        Message message = handler.obtainMessage(id, 0, 0);
        handler.sendMessage(message);

    }

    /**
     * Drops only the layer array; the handler and step stay set.
     */
    public void release() {
        layers = null;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public Step getStep() {
        return step;
    }

    public abstract void initialize();

    public abstract void renderAll(ViewHandler viewhandler, Step step,
            ViewRender canvas);

}
