package com.weldalio.shop.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Text helpers for colour codes, placeholders and plain amounts.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Turns {@code &} colour codes into the server's colour codes.
     */
    public static String colorize(String text) {
        // Null passes through as null.
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorize(List<String> lines) {
        // The list must not be null; a null line stays null.
        List<String> colored = new ArrayList<>(lines.size());
        for (String line : lines) {
            colored.add(colorize(line));
        }
        return colored;
    }

    /**
     * Puts each value in place of {@code {key}}; a null map leaves the text as it is.
     */
    public static String applyPlaceholders(String text, Map<String, String> placeholders) {
        if (text == null || placeholders == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Entries are applied in map order, and a null value is written as the text null.
            result = result.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return result;
    }

    /**
     * At most two decimals and no trailing zeros: 40.0 gives 40, 2.5 gives 2.5.
     */
    public static String formatAmount(double amount) {
        // HALF_UP rounds 2.345 to 2.35; toPlainString keeps 100 from showing as 1E+2 once zeros
        // are stripped.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
