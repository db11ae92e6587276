/*
 * Selects which kind of CMS page is requested.
 */
package com.torlanix.cms;

/**
 * The kinds of CMS page: the home page, hidden pages and custom pages, the last two chosen by a
 * hash code.
 */
public enum PageType {
    MainPage,
    HiddenPage,
    CustomPage
}
