/*
 * Re-exports the module's layout, id, string, color and array resource ids as constants grouped by
 * resource kind, so other code can refer to them through one class. Each constant copies the value
 * of the R field with the same name in this package, so renaming a resource means changing the
 * matching line here.
 */
package com.torlanix.module.promotion;

/**
 * The promotion pages' resources, by kind.
 */
public final class PromotionResources {

    /**
     * Layouts used by the promotion engine page: the fragment, the toolbar, the header sections
     * (detail info, image, member info, title, countdown, rules, detail), the sale page header,
     * the empty state and the unknown-discount list item.
     */
    public static final class LayoutRes {
        public static final int promotion_engine_fragment_layout = R.layout.promotion_engine_fragment_layout;
        public static final int promotion_engine_detail_info_layout = R.layout.promotion_engine_detail_info_layout;
        public static final int promote_toolbar_layout = R.layout.promote_toolbar_layout;
        public static final int promotion_engine_image_layout = R.layout.promotion_engine_image_layout;
        public static final int promotion_engine_member_info_layout = R.layout.promotion_engine_member_info_layout;
        public static final int promotion_engine_title_layout = R.layout.promotion_engine_title_layout;
        public static final int promotion_engine_countdown_layout = R.layout.promotion_engine_countdown_layout;
        public static final int promotion_engine_rules_layout = R.layout.promotion_engine_rules_layout;
        public static final int promotion_engine_detail_layout = R.layout.promotion_engine_detail_layout;
        public static final int promotedetail_sale_page_head_layout = R.layout.promotedetail_sale_page_head_layout;
        public static final int promotion_engine_empty_layout = R.layout.promotion_engine_empty_layout;
        public static final int unknown_promotion_discount_list_item = R.layout.unknown_promotion_discount_list_item;
    }

    /**
     * View ids inside those layouts: the detail list, the progress bar, the basket, and the title,
     * period, description, rule and note parts of the detail header.
     */
    public static final class IdRes {
        public static final int promote_detail_recyclerview = R.id.promote_detail_recyclerview;
        public static final int promote_progressbar = R.id.promote_progressbar;
        public static final int basket_layout = R.id.basket_layout;
        public static final int promotion_engine_detail_title = R.id.promotion_engine_detail_title;
        public static final int promotion_engine_detail_time_between = R.id.promotion_engine_detail_time_between;
        public static final int promotion_engine_detail_desc = R.id.promotion_engine_detail_desc;
        public static final int promotion_engine_detail_rule_head = R.id.promotion_engine_detail_rule_head;
        public static final int promotion_engine_detail_rules_group = R.id.promotion_engine_detail_rules_group;
        public static final int promotion_engine_detail_discount_desc = R.id.promotion_engine_detail_discount_desc;
        public static final int promotion_engine_detail_notes_group = R.id.promotion_engine_detail_notes_group;
    }

    /**
     * Texts of the promotion pages: the ended and not-yet-begun notices, the activity title, the
     * member dialog with its buttons, and the discount calculation description. Constant names
     * mirror the resource names exactly, spelling included.
     */
    public static final class StringRes {
        public static final int strings_promotion_discount_is_end = R.string.strings_promotion_discount_is_end;
        public static final int strings_promotion_discount_click_back_to_previous_page = R.string.strings_promotion_discount_click_back_to_previous_page;
        public static final int promotion_has_not_yet_begun = R.string.promotion_has_not_yet_begun;
        public static final int strings_promote_promote_activity_title = R.string.strings_promote_promote_activity_title;
        public static final int promotion_dialog_title = R.string.promotion_dialog_title;
        public static final int promotion_dialog_message_for_member_activity = R.string.promotion_dialog_message_for_member_activity;
        public static final int promotion_dialog_close_btn = R.string.promotion_dialog_close_btn;
        public static final int promotion_dialog_to_member_card_btn = R.string.promotion_dialog_to_member_card_btn;
        public static final int promotion_discount_calculation_description = R.string.promotion_discount_calculation_description;
        public static final int strings_promote_promote_activity_infp = R.string.strings_promote_promote_activity_infp;
    }

    /**
     * Default main and sub theme colours.
     */
    public static final class ColorRes {
        public static final int default_main_theme_color = R.color.default_main_theme_color;
        public static final int default_sub_theme_color = R.color.default_sub_theme_color;
    }

    /**
     * The rank_icons array resource.
     */
    public static final class ArrayRes {
        public static final int rank_icons = R.array.rank_icons;
    }
}
