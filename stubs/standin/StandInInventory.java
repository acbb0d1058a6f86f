// Stand-in for the server's inventories: a menu made by Bukkit.createInventory, or a player's own.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Menus from createInventory are PlayerInventory instances here too, unlike Bukkit, where only a
 * player's own inventory is one.
 */
public class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int remaining = items[i].getAmount();
            // Similar stacks are topped up first, then empty slots are filled.
            for (int pass = 0; pass < 2 && remaining > 0; pass++) {
                for (int slot = 0; slot < slots.length && remaining > 0; slot++) {
                    ItemStack stack = slots[slot];
                    if (pass == 0 && stack != null && stack.isSimilar(items[i])) {
                        // Stacks are capped by the item's own max stack size alone, where Bukkit
                        // also caps them at the inventory's maximum stack size.
                        int moved = Math.max(0, Math.min(remaining, stack.getMaxStackSize() - stack.getAmount()));
                        stack.setAmount(stack.getAmount() + moved);
                        remaining -= moved;
                    } else if (pass == 1 && stack == null) {
                        slots[slot] = items[i].clone();
                        slots[slot].setAmount(Math.min(remaining, items[i].getMaxStackSize()));
                        remaining -= slots[slot].getAmount();
                    }
                }
            }
            if (remaining > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getStorageContents() {
        return slots.clone();
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
