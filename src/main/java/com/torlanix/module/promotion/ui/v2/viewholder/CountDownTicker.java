/*
 * One method, called again and again to redraw the remaining time from the current clock.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

/**
 * A list row whose count-down the promotion page refreshes every second while it is on screen.
 */
public interface CountDownTicker {
    void updateCountDown();
}
