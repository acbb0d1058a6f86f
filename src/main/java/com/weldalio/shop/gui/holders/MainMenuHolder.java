package com.weldalio.shop.gui.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Inventory holder marker for the main shop menu.
 */
public class MainMenuHolder implements InventoryHolder {
    /**
     * No inventory is kept; the holder only tags the main menu.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
