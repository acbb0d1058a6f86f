package com.weldalio.shop.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Chest menu sizes and their default border.
 */
public final class MenuLayoutUtil {
    private MenuLayoutUtil() {
    }

    /**
     * Keeps a chest size (a multiple of 9 from 9 to 54) and gives the fallback for anything else.
     */
    public static int normalizeSize(int size, int fallback) {
        // For example 10 or 60 gives the fallback, while 27 is kept.
        if (size >= 9 && size <= 54 && size % 9 == 0) {
            return size;
        }
        return fallback;
    }

    /**
     * The outer ring of a chest: top and bottom rows and the first and last column.
     */
    public static Set<Integer> getDefaultBorderSlots(int size) {
        Set<Integer> slots = new HashSet<>();
        // For 27 this gives slots 0-9, 17 and 18-26, leaving 10-16 free; the size should be
        // normalized first.
        int rows = size / 9;
        for (int slot = 0; slot < size; slot++) {
            int row = slot / 9;
            int column = slot % 9;
            if (row == 0 || row == rows - 1 || column == 0 || column == 8) {
                slots.add(slot);
            }
        }
        return slots;
    }
}
