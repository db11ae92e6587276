/*
 * Maps a push message or deep link's target name to the page it routes to.
 */
package com.torlanix.data.enums;

/**
 * Target types of push messages and deep links (<ref_scheme>://Target/CustomField1), one for each
 * page that has a route.
 */
public enum NotifyType {
    CustomPage,
    HiddenPage,
    PromotionEngine,
    Promotion,
    CouponHistory,
    MemberCard,
    SalePage,
    LinePayCancel,
    LinePayConfirm;

    /**
     * Matches the target name ignoring case; an unknown or null target gives null.
     */
    public static NotifyType fromValue(String value) {
        // Scans every constant in declaration order and returns the first case-insensitive match.
        for (NotifyType type : values()) {
            // equalsIgnoreCase returns false for null, so a null value never matches and the
            // method returns null.
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
