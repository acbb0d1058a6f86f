package com.weldalio.shop.gui.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Inventory holder marker for quantity selection menu.
 */
public class QuantityMenuHolder implements InventoryHolder {
    /**
     * No inventory is kept; the holder only tags the quantity menu.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
