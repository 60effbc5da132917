/*
 * Base Android activity for a full-screen game that keeps the screen on and hands its lifecycle to
 * a ViewHandler. onCreate sets up a message handler, reads the sound preference, creates the frame
 * Step and starts resource loading. Each later lifecycle callback forwards to the view handler.
 * Background music starts on resume and ends in onStop or pause. Subclasses supply the view,
 * loading, sound manager and resource manager. The GAME_FINISH_LOADING message makes the view
 * visible and initialises resources.
 */
package com.melverio.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.game.animation.Step;

public abstract class AbstractGameActivity extends Activity {

    /**
     * Message ids posted through the handler; handleMessage here reacts only to
     * GAME_FINISH_LOADING.
     */
    public static final int GAME_FINISH_LOADING = 1;

    public static final int GAME_PAUSE = 2;

    public static final int GAME_OVER = 3;

    protected SharedPreferences preferences = null;

    protected boolean playSound = false;

    protected View loading = null;

    protected GameView gameView = null;

    protected float logicalWidth;
    protected float logicalHeight;

    protected ViewHandler viewhandler = null;

    protected Step step = null;
    protected Handler handler = null;
    protected IGameContext game = null;
    protected SoundManager soundmgr = null;

    protected InitAdapter initer;

    protected boolean initWithSView = false;

    protected boolean destroyed = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Remove the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title bar must be removed before any content view is set, because Android rejects
        // window features requested after that. These flags then make the window full screen and
        // keep the screen on.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new MessageHandler(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Sound defaults to on when the preference has never been saved.
        playSound = preferences
                .getBoolean(GameSettings.soundKey, true);

        step = new Step(GameSettings.FRAME_PERIOD);
        // The view handler shares this activity's handler and step, and resource loading begins
        // before onCreate returns.
        viewhandler = new ViewHandler(this, handler, step);
        viewhandler.lifecycleOnCreate();
        viewhandler.resourceLoading();

        destroyed = false;

    }

    @Override
    protected void onStart() {
        super.onStart();

        viewhandler.lifecycleOnStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music starts only once initialization has finished, and not while the user
        // has paused the game or the game is over.
        if (viewhandler.isInitOK() && viewhandler.isUserOK() && viewhandler.isGameOK()) {
            soundmgr.playBackground();
        }

        viewhandler.lifecycleOnResume();

        destroyed = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        viewhandler.lifecycleOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewhandler.lifecycleOnStop();
        soundmgr.endBackground();
    }

    /**
     * Releases the game, detaches the view's click and touch listeners, then stops and drops the
     * view handler. It finally stops any loader still pending, so that loader posts no finish
     * message to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (game != null) {
            game.release();
        }
        if (gameView != null) {
            gameView.setOnClickListener(null);
            gameView.setOnTouchListener(null);
        }

        if (viewhandler != null) {
            viewhandler.stop();
        }
        viewhandler = null;

        destroyed = true;

        if (initer != null) {
            initer.stop();
        }

    }

    protected abstract void initViewRef();

    protected abstract void initialize();

    protected abstract void loading();

    protected abstract SoundManager createSoundManager();

    protected abstract AbstractResourceManager createResMgr();

    protected void initFont() {
        CustomizeFontMgr.init(this, GameSettings.fontFile);
        CustomizeFontMgr.setFont(this);
    }

    /**
     * Stops the view handler and ends the background music, independent of the Android lifecycle
     * callbacks.
     */
    protected void pause() {
        viewhandler.stop();
        soundmgr.endBackground();
    }

    /**
     * Takes a message from the handler's pool with both int arguments and queues it for the
     * handler's thread.
     */
    public void sendMessage(int id, int param1, int param2) {
        Message message = handler.obtainMessage(id, param1, param2);
        handler.sendMessage(message);
    }

    public void sendMessage(int id) {
        Message message = handler.obtainMessage(id, 0, 0);
        handler.sendMessage(message);
    }

    public ViewHandler getViewHandler() {
        return viewhandler;
    }

    /**
     * Exceptions during resource initialization are printed, leaving the view visible anyway.
     */
    protected void showGame() {
        try {
            if (gameView != null) {
                gameView.setVisibility(View.VISIBLE);
            }
            if (viewhandler != null) {
                viewhandler.resourceInitialize();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only for GAME_FINISH_LOADING, which marks the message as handled. Other ids
     * return false so an override can process them. Clearing initer drops the finished loader.
     */
    protected boolean handleMessage(Message msg) {
        boolean fastreturn = false;
        switch (msg.what) {
        case GAME_FINISH_LOADING:
            showGame();
            initer = null;
            fastreturn = true;
            break;
        }
        return fastreturn;
    }

}
