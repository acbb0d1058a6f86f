/*
 * Holds one item for sale: its look, its unit price, the currency that price is in, and its menu
 * slot. The constructor does no checks, so any range rules on price or slot must be applied by
 * whoever builds it. Null lore becomes an empty list.
 */
package com.weldalio.shop.config.model;

import com.weldalio.shop.currency.CurrencyType;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;

/**
 * One item for sale in a shop: its look, its unit price in one currency, and its slot.
 */
public final class ShopItem {
    private final String key;
    private final Material material;
    private final String name;
    private final List<String> lore;
    /**
     * Price of one unit. The tests expect a buy of 18 ender pearls at 15 each to take 270.
     */
    private final double price;
    private final CurrencyType currencyType;
    private final int slot;

    public ShopItem(String key, Material material, String name, List<String> lore, double price,
                    CurrencyType currencyType, int slot) {
        this.key = key;
        this.material = material;
        this.name = name;
        // A view, not a copy, of the caller's list.
        this.lore = lore == null ? Collections.emptyList() : Collections.unmodifiableList(lore);
        this.price = price;
        this.currencyType = currencyType;
        this.slot = slot;
    }

    public Material getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public double getPrice() {
        return price;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }

    public int getSlot() {
        return slot;
    }
}
