package com.torrevan.logic.view;

/**
 * PassView's listener: all four digits entered, and its keyboard shown or hidden.
 */
public interface OnPasswordInputFinish {
    void inputFinish();

    void onshow();

    void onHide();
}
