/*
 * Global game settings: frame period, screen size and scale, font asset path and sound preference
 * key.
 */
package com.melverio.game;

import android.graphics.Rect;

public class GameSettings {

    public final static int FRAME_PERIOD = 50;
    public static final float GAME_PHYSICAL_WIDTH = 320f;

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float scale = 1f;
    public static int opacity = 255;

    public static String fontFile = "fonts/Bauhaus.ttf";
    public static String soundKey = "Sound";
    
    /**
     * True when rect overlaps the screen rectangle from the origin to screenWidth by screenHeight.
     * Android's test is strict, so a rect that only touches an edge does not count.
     */
    public static boolean intersects(Rect rect) {
        return rect.intersects(0, 0, screenWidth, screenHeight);
    }
}
