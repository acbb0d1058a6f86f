/*
 * Builds the shop's inventory menus and drives the purchase flow through them. The main menu and
 * one inventory per shop are built once from ConfigManager, and the same instances are opened for
 * every player. The quantity menu is instead created fresh per player because it shows that
 * player's chosen amount, which is held in a QuantitySession keyed by player UUID. Click handlers
 * route main menu slots to shops, shop slots to the quantity menu, and quantity slots to amount
 * changes, cancel or attemptPurchase, which checks funds and space before charging and giving
 * items.
 */
package com.weldalio.shop.gui;

import com.weldalio.shop.WeldaLio;
import com.weldalio.shop.config.ConfigManager;
import com.weldalio.shop.config.model.CategoryDefinition;
import com.weldalio.shop.config.model.MenuBorder;
import com.weldalio.shop.config.model.MenuConfig;
import com.weldalio.shop.config.model.ShopDefinition;
import com.weldalio.shop.config.model.ShopItem;
import com.weldalio.shop.currency.CurrencyManager;
import com.weldalio.shop.currency.CurrencyProvider;
import com.weldalio.shop.currency.CurrencyType;
import com.weldalio.shop.gui.holders.MainMenuHolder;
import com.weldalio.shop.gui.holders.QuantityMenuHolder;
import com.weldalio.shop.gui.holders.ShopMenuHolder;
import com.weldalio.shop.util.InventoryUtil;
import com.weldalio.shop.util.ItemFactory;
import com.weldalio.shop.util.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuManager {
    private final WeldaLio plugin;
    private final ConfigManager configManager;
    private final CurrencyManager currencyManager;
    /**
     * Cached shop inventories keyed by shop slug, rebuilt wholesale by buildMenus.
     */
    private final Map<String, Inventory> shopMenus = new HashMap<>();
    /**
     * At most one pending quantity selection per player; a new openQuantityMenu replaces any
     * earlier one.
     */
    private final Map<UUID, QuantitySession> quantitySessions = new HashMap<>();
    /**
     * Null until buildMenus runs; until then openMainMenu does nothing.
     */
    private Inventory mainMenu;

    public MenuManager(WeldaLio plugin, ConfigManager configManager, CurrencyManager currencyManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.currencyManager = currencyManager;
    }

    public void buildMenus() {
        mainMenu = buildMainMenu();
        // Cleared so shops removed from the config lose their menu; if two shops share a slug, the
        // one built later replaces the other.
        shopMenus.clear();
        for (ShopDefinition shop : configManager.getShops().values()) {
            shopMenus.put(shop.getSlug(), buildShopMenu(shop));
        }
    }

    public void reload() {
        // Sessions hold ShopItem references from the old config, so they are dropped before
        // rebuilding; clicks in a quantity menu still open at that moment are then ignored.
        quantitySessions.clear();
        buildMenus();
    }

    public void openMainMenu(Player player) {
        if (mainMenu != null) {
            player.openInventory(mainMenu);
        }
    }

    public void openShopMenu(Player player, String shopSlug) {
        Inventory inventory = shopMenus.get(shopSlug);
        if (inventory == null) {
            sendMessage(player, "shop-not-found", null);
            return;
        }
        player.openInventory(inventory);
    }

    public void handleMainMenuClick(Player player, int slot) {
        CategoryDefinition category = configManager.getCategoryBySlot(slot);
        if (category == null) {
            return;
        }
        openShopMenu(player, category.getSlug());
    }

    public void handleShopMenuClick(Player player, String shopSlug, int slot) {
        // The shop is looked up again from the config, so a shop removed by a reload reports
        // shop-not-found.
        ShopDefinition shop = configManager.getShop(shopSlug);
        if (shop == null) {
            sendMessage(player, "shop-not-found", null);
            return;
        }
        ShopItem item = shop.getItemBySlot(slot);
        if (item == null) {
            return;
        }
        openQuantityMenu(player, shopSlug, item);
    }

    public void handleQuantityMenuClick(Player player, int slot) {
        QuantitySession session = quantitySessions.get(player.getUniqueId());
        // No session means none was opened through openQuantityMenu for this player, or it has
        // already been cleared.
        if (session == null) {
            return;
        }
        QuantityMenuConfig menuConfig = configManager.getQuantityMenuConfig();
        // Confirm is checked before cancel and before deltas, so if the config gives one slot
        // several roles, the earlier check wins.
        if (menuConfig.isConfirmSlot(slot)) {
            attemptPurchase(player, session);
            return;
        }
        if (menuConfig.isCancelSlot(slot)) {
            quantitySessions.remove(player.getUniqueId());
            openShopMenu(player, session.getShopSlug());
            return;
        }
        Integer delta = menuConfig.getDelta(slot);
        if (delta != null) {
            int newAmount = session.getAmount() + delta;
            // Clamps into [min, max]: with min 1, max 64 and amount 60, a +10 click gives 70 and
            // then 64; from 1, a -10 click gives -9 and then 1. If min exceeds max, every click
            // yields min.
            newAmount = Math.max(menuConfig.getMinAmount(), Math.min(menuConfig.getMaxAmount(), newAmount));
            session.setAmount(newAmount);
            // Only the display slot is redrawn, in the top inventory of the view the player has
            // open.
            updateQuantityDisplay(player.getOpenInventory().getTopInventory(), session);
        }
    }

    public void clearSession(UUID playerId) {
        quantitySessions.remove(playerId);
    }

    private Inventory buildMainMenu() {
        MenuConfig menuConfig = configManager.getMainMenuConfig();
        Inventory inventory = Bukkit.createInventory(new MainMenuHolder(), menuConfig.getSize(),
                TextUtil.colorize(menuConfig.getTitle()));
        // Order matters: the border goes first, category items overwrite any border slots they
        // share, and fillEmpty runs last so it only pads the gaps.
        applyBorder(inventory, menuConfig.getBorder());
        for (CategoryDefinition category : configManager.getCategories().values()) {
            inventory.setItem(category.getSlot(), ItemFactory.createCategoryItem(category));
        }
        fillEmpty(inventory, menuConfig.getBorder());
        return inventory;
    }

    private Inventory buildShopMenu(ShopDefinition shop) {
        MenuConfig menuConfig = shop.getMenuConfig();
        Inventory inventory = Bukkit.createInventory(new ShopMenuHolder(shop.getSlug()), menuConfig.getSize(),
                TextUtil.colorize(menuConfig.getTitle()));
        applyBorder(inventory, menuConfig.getBorder());
        for (ShopItem item : shop.getItemsBySlot().values()) {
            // Each item is placed at its own getSlot value, not at its map key.
            inventory.setItem(item.getSlot(), ItemFactory.createShopDisplayItem(item, currencyManager));
        }
        fillEmpty(inventory, menuConfig.getBorder());
        return inventory;
    }

    private void openQuantityMenu(Player player, String shopSlug, ShopItem item) {
        QuantityMenuConfig menuConfig = configManager.getQuantityMenuConfig();

        // A new inventory on each call, since its display shows this player's amount and cannot be
        // shared.
        Inventory inventory = Bukkit.createInventory(new QuantityMenuHolder(), menuConfig.getSize(),
                TextUtil.colorize(menuConfig.getTitle()));
        applyBorder(inventory, menuConfig.getBorder());

        for (Map.Entry<Integer, ItemStack> entry : menuConfig.getChangeButtons().entrySet()) {
            // Config stacks are cloned so the placed items are separate from the config's
            // templates.
            inventory.setItem(entry.getKey(), entry.getValue().clone());
        }

        inventory.setItem(menuConfig.getConfirmSlot(), menuConfig.getConfirmItem().clone());
        inventory.setItem(menuConfig.getCancelSlot(), menuConfig.getCancelItem().clone());

        // Every selection starts at the configured minimum amount.
        QuantitySession session = new QuantitySession(shopSlug, item, menuConfig.getMinAmount());
        // Stored before the menu opens so the first click already finds the session.
        quantitySessions.put(player.getUniqueId(), session);
        updateQuantityDisplay(inventory, session);
        // Runs after the display is set so the display slot is not padded over.
        fillEmpty(inventory, menuConfig.getBorder());
        player.openInventory(inventory);
    }

    private void updateQuantityDisplay(Inventory inventory, QuantitySession session) {
        QuantityMenuConfig menuConfig = configManager.getQuantityMenuConfig();
        ItemStack display = ItemFactory.createQuantityDisplayItem(session, menuConfig, currencyManager);
        inventory.setItem(menuConfig.getDisplaySlot(), display);
    }

    private void attemptPurchase(Player player, QuantitySession session) {
        QuantityMenuConfig menuConfig = configManager.getQuantityMenuConfig();
        int amount = session.getAmount();
        // The checks below run before anything changes; nothing is charged until all of them pass.
        if (amount < menuConfig.getMinAmount()) {
            sendMessage(player, "invalid-amount", null);
            return;
        }

        ShopItem item = session.getItem();
        CurrencyType currencyType = item.getCurrencyType();
        if (!currencyManager.isAvailable(currencyType)) {
            sendMessage(player, "currency-unavailable", null);
            return;
        }

        // Unit price times quantity, e.g. price 2.5 and amount 4 give 10.0; PlayerPoints then
        // rounds this total, not each unit.
        double totalPrice = item.getPrice() * amount;
        CurrencyProvider provider = currencyManager.getProvider(currencyType);
        if (provider == null || !provider.has(player.getUniqueId(), totalPrice)) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("amount", currencyManager.format(currencyType, totalPrice));
            placeholders.put("currency", currencyType.getDisplayName());
            sendMessage(player, "not-enough-funds", placeholders);
            return;
        }

        ItemStack purchaseItem = ItemFactory.createPurchaseItem(item);
        // Space is checked before withdrawing so a player without room is not charged.
        if (!InventoryUtil.canFit(player.getInventory(), purchaseItem, amount)) {
            sendMessage(player, "not-enough-space", null);
            return;
        }

        // A failed withdrawal, such as a balance that dropped after the has check, is reported
        // with the same not-enough-funds message.
        if (!provider.withdraw(player.getUniqueId(), totalPrice)) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("amount", currencyManager.format(currencyType, totalPrice));
            placeholders.put("currency", currencyType.getDisplayName());
            sendMessage(player, "not-enough-funds", placeholders);
            return;
        }

        InventoryUtil.giveItems(player.getInventory(), purchaseItem, amount);
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("amount", String.valueOf(amount));
        placeholders.put("item", item.getName());
        placeholders.put("price", currencyManager.format(currencyType, totalPrice));
        placeholders.put("currency", currencyType.getDisplayName());
        sendMessage(player, "purchase-success", placeholders);

        // The session ends only on success; after any failure above it stays, so the player can
        // adjust the amount and retry.
        quantitySessions.remove(player.getUniqueId());
        if (configManager.isCloseOnPurchase()) {
            player.closeInventory();
        } else {
            openShopMenu(player, session.getShopSlug());
        }
    }

    private void applyBorder(Inventory inventory, MenuBorder border) {
        if (border == null) {
            return;
        }
        ItemStack borderItem = ItemFactory.createBorderItem(border);
        for (int slot : border.getSlots()) {
            // Configured slots outside the inventory are skipped rather than passed to setItem.
            if (slot >= 0 && slot < inventory.getSize()) {
                // Each slot gets its own clone of the one stack built per call.
                inventory.setItem(slot, borderItem.clone());
            }
        }
    }

    private void fillEmpty(Inventory inventory, MenuBorder border) {
        if (border == null || !border.isFillEmpty()) {
            return;
        }
        ItemStack borderItem = ItemFactory.createBorderItem(border);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            // A null item marks an empty slot; anything already placed is kept.
            if (inventory.getItem(slot) == null) {
                inventory.setItem(slot, borderItem.clone());
            }
        }
    }

    private void sendMessage(Player player, String key, Map<String, String> placeholders) {
        String message = configManager.getMessage(key);
        // A missing or empty message for the key silences that notice entirely.
        if (message == null || message.isEmpty()) {
            return;
        }
        // Placeholders are null for messages that have no variables.
        String parsed = TextUtil.applyPlaceholders(message, placeholders);
        player.sendMessage(TextUtil.colorize(parsed));
    }
}
