package com.torrevan.logic.floatview;

/**
 * A float-menu entry as ControllerMenu declares them (customer service, user centre).
 */
public class FloatMenuItem {
}
