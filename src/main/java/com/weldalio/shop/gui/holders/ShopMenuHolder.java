package com.weldalio.shop.gui.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Inventory holder marker for category menus.
 */
public class ShopMenuHolder implements InventoryHolder {
    /**
     * Kept so an open category menu can be traced back to its category slug.
     */
    private final String shopSlug;

    /**
     * Create a shop menu marker.
     *
     * @param shopSlug category slug for this menu
     */
    public ShopMenuHolder(String shopSlug) {
        this.shopSlug = shopSlug;
    }

    /**
     * @return category slug for this menu
     */
    public String getShopSlug() {
        return shopSlug;
    }

    /**
     * No inventory is kept; the holder only tags a category menu.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
