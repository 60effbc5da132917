/*
 * Shows a floating plus-score tip at a point on screen through a single GoalTips object. addScore
 * loads the number into a shared NumberSkin and clamps the position so the whole skin stays on
 * screen. It then hands both to the tips. runAllAnimas advances the tip and drawing renders it.
 */
package com.melverio.cowboy.view;

import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.ResourceManager;
import com.melverio.cowboy.model.GoalTips;
import com.melverio.cowboy.skin.NumberSkin;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.LinerAnimation;
import com.melverio.game.animation.StubCache;
import com.melverio.game.model.Layer;
import com.melverio.game.skin.AbstractSkin;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class ScoreLayer extends Layer {

    private GoalTips tips = null;
    private Frames numberFrames = null;

    protected StubCache<AnimationStub> stubcache = null;

    private LinerAnimation linerAnimation = null;

    private NumberSkin numberSkin = null;

    public ScoreLayer(IGameContext igame) {
        super(igame);

        numberFrames = resmgr.findFrames(ResourceManager.ANIMA_FLOATING_NUMBER);

        // A cache of four animation stubs. Three are taken from it here, and the third,
        // initialised with 1 and tipLasting, is given to the tips through setSmooth.
        stubcache = new StubCache<AnimationStub>(4);
        linerAnimation = new LinerAnimation(stubcache);

        AnimationStub stub = linerAnimation.getStub(false);
        stub.init(0);

        stub = linerAnimation.getStub(false);
        stub.init(0);

        tips = new GoalTips(GameConstant.tipMoveup, GameConstant.tipFadeout);
        stub = linerAnimation.getStub(false);
        stub.init(1, GameConstant.tipLasting);
        tips.setSmooth(stub);

        // Five digit slots with the plus frame drawn as a prefix; width includes that extra glyph.
        numberSkin = new NumberSkin(numberFrames, -1, 5);
        numberSkin.setPrefix(ResourceManager.PLUS_INDEX);

    }

    /**
     * x and y are the tip's centre. Each axis is pushed back inside the screen by half the skin
     * size: with screen width 320 and skin width 40, x 310 becomes 300 and x 5 becomes 20.
     */
    private void showTips(float x, float y, AbstractSkin skin) {
        float halfwidth = skin.getWidth() / 2f;
        float halfheight = skin.getHeight() / 2f;
        if (x < halfwidth) {
            x = halfwidth;
        } else if (x + halfwidth > GameConstant.screenWidth) {
            x = GameConstant.screenWidth - halfwidth;
        }

        if (y < halfheight) {
            y = halfheight;
        } else if (y + halfheight > GameConstant.screenHeight) {
            y = GameConstant.screenHeight - halfheight;
        }

        tips.show(x, y, skin);
    }

    /**
     * Every call reuses the same skin and tips object, so a new score replaces the digits shown
     * for the previous one.
     */
    public void addScore(float x, float y, int score) {
        numberSkin.setNumber(score);
        showTips(x, y, numberSkin);
    }

    @Override
    protected void runAllAnimas() {

        runCellAnimas(tips);
    }

    @Override
    protected void drawing(ViewRender canvas) {

        renderCell(canvas, tips);
    }

    @Override
    public void reset() {
        tips.reset();
    }

}
