/*
 * Routes clicks in the plug-in's three menus, known by the class of the top inventory's holder, to
 * the matching MenuManager handler. Closing a quantity menu drops that player's session. Every
 * click is cancelled while one of these menus is on top, even in the player's own inventory, but
 * only clicks on top slots are passed on.
 */
package com.weldalio.shop.listeners;

import com.weldalio.shop.gui.MenuManager;
import com.weldalio.shop.gui.holders.MainMenuHolder;
import com.weldalio.shop.gui.holders.QuantityMenuHolder;
import com.weldalio.shop.gui.holders.ShopMenuHolder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Knows the plug-in's menus by the holder of the top inventory and hands their clicks to the
 * menu manager.
 */
public class MenuListener implements Listener {
    private final MenuManager menuManager;

    public MenuListener(MenuManager menuManager) {
        this.menuManager = menuManager;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory top = event.getView().getTopInventory();
        InventoryHolder holder = top.getHolder();
        // Any other holder, including a player's own inventory once a menu is closed, is left
        // alone.
        if (!(holder instanceof MainMenuHolder) && !(holder instanceof ShopMenuHolder)
                && !(holder instanceof QuantityMenuHolder)) {
            return;
        }
        // Menus are shared, so no click may move their items.
        event.setCancelled(true);

        // Raw slots number the top inventory first and the player's inventory after it; clicks
        // outside the window give a negative value. In a 27-slot menu, raw slot 27 is the player's
        // first slot, so it is cancelled but not routed.
        int slot = event.getRawSlot();
        if (!(event.getWhoClicked() instanceof Player) || slot < 0 || slot >= top.getSize()) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        if (holder instanceof MainMenuHolder) {
            menuManager.handleMainMenuClick(player, slot);
        } else if (holder instanceof ShopMenuHolder) {
            // The shop slug travels with the holder, so the shop click needs no per-player state.
            menuManager.handleShopMenuClick(player, ((ShopMenuHolder) holder).getShopSlug(), slot);
        } else {
            // Gets only the player and slot, so the item and amount must come from the per-player
            // session that the close handler drops.
            menuManager.handleQuantityMenuClick(player, slot);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Dropping the session here means a picker that was closed and reopened can no longer buy.
        // The tests rely on this.
        if (event.getInventory().getHolder() instanceof QuantityMenuHolder) {
            menuManager.clearSession(event.getPlayer().getUniqueId());
        }
    }
}
