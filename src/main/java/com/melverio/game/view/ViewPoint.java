package com.melverio.game.view;

/**
 * Where the game is watched from, handed to a perspective when it changes.
 */
public class ViewPoint {
}
