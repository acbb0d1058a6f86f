package com.weldalio.shop.currency;

/**
 * The currencies an item can be priced in, as written in the shop files.
 */
public enum CurrencyType {
    /**
     * Shop files name these constants, not the display names, so "Money" is not matched.
     */
    VAULT("Money"),
    PLAYERPOINTS("Points");

    private final String displayName;

    CurrencyType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Matches a name without regard to case; a missing or unknown name gives null.
     */
    public static CurrencyType fromString(String name) {
        if (name == null) {
            return null;
        }
        for (CurrencyType type : values()) {
            // Surrounding spaces are trimmed, so " vault " gives VAULT.
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
