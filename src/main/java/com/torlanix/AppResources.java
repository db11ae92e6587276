/*
 * Copies this package's generated R ids into public constants, grouped by resource kind in nested
 * classes. Code in other packages can then refer to layouts, view ids, strings and drawables here
 * without importing this R. Each field holds the id of the resource with the same name, and
 * Android resolves it against the current configuration when it is used.
 */
package com.torlanix;

/**
 * Resource ids by kind, as the pages outside the root package name them.
 */
public final class AppResources {

    /**
     * Layout ids, for inflating or setContentView.
     */
    public static final class AppLayoutRes {
        public static final int cms_view_layout = R.layout.cms_view_layout;
        public static final int invisible_sale_page = R.layout.invisible_sale_page;
    }

    /**
     * View ids, looked up with findViewById inside an inflated layout.
     */
    public static final class AppIdRes {
        public static final int cms_view_recycler_view = R.id.cms_view_recycler_view;
        public static final int container = R.id.container;
        public static final int invisible_sale_page_top_btn = R.id.invisible_sale_page_top_btn;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * String resource ids. The text behind each id comes from the resource files and can differ by
     * locale, so read it through getString at the point of use.
     */
    public static final class AppStringRes {
        public static final int ga_screen_name_custompage = R.string.ga_screen_name_custompage;
        public static final int ga_screen_name_hiddenpage = R.string.ga_screen_name_hiddenpage;
        public static final int ga_title_hidden_page_default = R.string.ga_title_hidden_page_default;
        public static final int hiddenpage_turn_back_dialog_button = R.string.hiddenpage_turn_back_dialog_button;
        public static final int hiddenpage_turn_back_dialog_message = R.string.hiddenpage_turn_back_dialog_message;
        public static final int hiddenpage_turn_back_dialog_message_with_error_code = R.string.hiddenpage_turn_back_dialog_message_with_error_code;
        public static final int ga_promote_detail_page = R.string.ga_promote_detail_page;
        public static final int ok = R.string.ok;
        public static final int promote_activity_detail_serial_v2 = R.string.promote_activity_detail_serial_v2;
        public static final int salepage_error_message = R.string.salepage_error_message;
        public static final int date_format_mm_dd = R.string.date_format_mm_dd;
        public static final int date_format_hh_mm_ss = R.string.date_format_hh_mm_ss;
        public static final int date_format_yyyy_mm_dd_hh_mm_ss_1 = R.string.date_format_yyyy_mm_dd_hh_mm_ss_1;
    }

    /**
     * Drawable ids, for backgrounds, images and icons.
     */
    public static final class AppDrawableRes {
        public static final int bg_default = R.drawable.bg_default;
        public static final int ic_cms_nodata = R.drawable.ic_cms_nodata;
        public static final int btn_navi_cancel = R.drawable.btn_navi_cancel;
    }
}
