package com.weldalio.shop.util;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory helpers for space checks and item delivery.
 */
public final class InventoryUtil {
    private InventoryUtil() {
    }

    /**
     * Check if an inventory can fit the provided amount of an item.
     *
     * @param inventory   player inventory
     * @param item        item template
     * @param amount      total amount required
     * @return true if it fits
     */
    public static boolean canFit(Inventory inventory, ItemStack item, int amount) {
        // Placing nothing always fits, even in a full inventory.
        if (amount <= 0) {
            return true;
        }

        // Empty slots count a full stack and similar partial stacks count their free room: with
        // max 64, a stack of 40 plus one empty slot gives 24 + 64 = 88.
        int space = 0;
        int maxStack = item.getMaxStackSize();
        for (ItemStack content : inventory.getStorageContents()) {
            if (content == null || content.getType().isAir()) {
                space += maxStack;
            } else if (content.isSimilar(item)) {
                // Clamped at zero so a stack above the max size cannot reduce the total.
                space += Math.max(0, maxStack - content.getAmount());
            }

            // Stops scanning as soon as enough room is found.
            if (space >= amount) {
                return true;
            }
        }

        return space >= amount;
    }

    /**
     * Give items to a player, splitting into stacks.
     *
     * @param inventory player inventory
     * @param item      item template
     * @param amount    total amount to give
     */
    public static void giveItems(Inventory inventory, ItemStack item, int amount) {
        int maxStack = item.getMaxStackSize();
        int remaining = amount;

        // Splits the amount into stacks of at most maxStack: 150 with max 64 gives 64, 64 and 22.
        // Zero or negative amounts give nothing.
        while (remaining > 0) {
            int give = Math.min(maxStack, remaining);
            // Cloned so the template keeps its own amount.
            ItemStack stack = item.clone();
            stack.setAmount(give);
            inventory.addItem(stack);
            remaining -= give;
        }
    }
}
