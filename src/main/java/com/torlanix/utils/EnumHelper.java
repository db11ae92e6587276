/*
 * Finds an enum constant by exact, case-sensitive name in a linear scan, returning null where
 * Enum.valueOf would throw.
 */
package com.torlanix.utils;

public final class EnumHelper {

    /**
     * The constant with the given name, or null for a null or unknown name.
     */
    public static <E extends Enum<E>> E find(String name, E[] values) {
        for (E value : values) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
