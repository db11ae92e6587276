package com.torlanix.module.base.event;

/**
 * Posted when the menu's action items must be shown again.
 */
public class RefreshMenuEvent {
}
