package com.torlanix.event;

/**
 * Posted when sale pages were put into the shopping cart.
 */
public class ShoppingCartRefreshEvent {
}
