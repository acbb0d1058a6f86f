// Stand-in for the Bukkit API: slots of item stacks, empty slots being null.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Fills similar stacks first, then empty slots; gives back by index what did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getStorageContents();

    InventoryHolder getHolder();
}
