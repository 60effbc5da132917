/*
 * Builds the top bar from a progress bar, a score readout and a time readout, all placed at
 * GAME_HEADER_Y. init copies the level's time and target score and the game's current scores.
 * setScores and updateTime then keep the readouts in step during play. drawing paints progress
 * first, then score, then time. Score and time use separate NumberSkin instances over the same
 * header digit frames, so each keeps its own digits.
 */
package com.melverio.cowboy.view;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.GameLevel;
import com.melverio.cowboy.ResourceManager;
import com.melverio.cowboy.model.HeaderProgress;
import com.melverio.cowboy.model.HeaderScore;
import com.melverio.cowboy.model.HeaderTime;
import com.melverio.cowboy.skin.NumberSkin;
import com.melverio.game.IGameContext;
import com.melverio.game.model.Layer;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class HeaderLayer extends Layer {

    private int levelTime = 0;
    private int targetScore = 0;
    private int timeLeft = 0;

    private Frames headerFrames = null;
    private NumberSkin scoreNumSkin = null;
    private HeaderProgress headerProgress = null;
    private HeaderScore headerScore = null;
    private HeaderTime headerTime = null;
    private NumberSkin secondNumSkin = null;
    private int totalScore = 0;
    private int levelScore = 0;

    public HeaderLayer(IGameContext igame) {
        super(igame);

        headerFrames = resmgr.findFrames(ResourceManager.ANIMA_HEADER_NUMBER);
        // Six digit slots with margin -1, so neighbouring digits overlap by one pixel.
        scoreNumSkin = new NumberSkin(headerFrames, -1, 6);
        secondNumSkin = new NumberSkin(headerFrames, -1, 6);

        initProgressBar();
        initHeaderScore();
        initHeaderTime();
    }


    private void initHeaderTime() {
        headerTime = new HeaderTime(secondNumSkin);
        headerTime.setTop(GameConstant.GAME_HEADER_Y);
    }


    private void initHeaderScore() {
        headerScore = new HeaderScore(scoreNumSkin);
        headerScore.setTop(GameConstant.GAME_HEADER_Y);
    }


    private void initProgressBar() {
        // These are single images (findFrame), not the header digit frames.
        Frame frame = resmgr.findFrame(ResourceManager.IMAGE_HEADER_PROGRESS);
        Frame bar = resmgr.findFrame(ResourceManager.IMAGE_HEADER_INNERBAR);
        headerProgress = new HeaderProgress(frame, bar);
        headerProgress.setLeft(GameConstant.screenWidth / 2);
        headerProgress.setTop(GameConstant.GAME_HEADER_Y);

    }

    @Override
    public void reset() {

    }

    @Override
    protected void runAllAnimas() {

    }

    @Override
    public void drawing(ViewRender canvas) {

        headerProgress.drawing(canvas);
        renderCell(canvas, headerScore);
        renderCell(canvas, headerTime);
    }

    public void init(GameLevel level, Game game) {
        // The time readout starts at the full level time.
        levelTime = level.getLevelTime();
        targetScore = level.getTargetScore();

        timeLeft = levelTime;
        totalScore = game.getTotalScore();
        levelScore = game.getLevelScore();

        headerTime.setTime(timeLeft);
        setScores(totalScore, levelScore);
    }

    /**
     * Progress is levelScore divided by targetScore as floats, so 150 of 300 gives 0.5.
     * targetScore is only set by init, so init must run before the first call.
     */
    public void setScores(int totalScore, int levelScore) {
        this.totalScore = totalScore;
        this.levelScore = levelScore;
        headerScore.setScore(totalScore);
        headerProgress.updateProgress((float) this.levelScore
                / (float) targetScore);
    }

    /**
     * timePassed is counted from the level start: with levelTime 60 and timePassed 15, the readout
     * shows 45.
     */
    public void updateTime(int timePassed) {
        timeLeft = levelTime - timePassed;
        headerTime.setTime(timeLeft);
    }

}
