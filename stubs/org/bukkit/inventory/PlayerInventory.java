// Stand-in for the Bukkit API: a player's own inventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
