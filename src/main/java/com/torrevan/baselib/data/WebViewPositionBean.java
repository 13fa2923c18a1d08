package com.torrevan.baselib.data;

/**
 * How a web page asks to be shown (the url's display_mode).
 */
public class WebViewPositionBean {
    /** 0: follow the game's orientation. */
    private int gameScreenOrientation;
    /** 1: portrait, other: landscape. */
    private int screenOrientation;
    /** 1: tool bar visible. */
    private int webUtilsBarVisible;
    /** 0: tool bar on top, other: at the bottom. */
    private int webUtilsBarPosition;

    public WebViewPositionBean(int gameScreenOrientation, int screenOrientation, int webUtilsBarVisible, int webUtilsBarPosition) {
        this.gameScreenOrientation = gameScreenOrientation;
        this.screenOrientation = screenOrientation;
        this.webUtilsBarVisible = webUtilsBarVisible;
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }
}
