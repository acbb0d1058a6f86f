/*
 * Builds the Bukkit item stacks shown in shop menus: border fillers, category buttons, purchasable
 * items, price-annotated displays and quantity-menu previews. Every builder ends in applyMeta,
 * which colorizes the name and lore through TextUtil and writes the meta back onto the stack. The
 * two display builders start from createPurchaseItem and append to a new list copied from the
 * item's lore, so the lore the item returns is left unchanged. Price text always comes from
 * CurrencyManager.format for the item's currency type.
 */
package com.weldalio.shop.util;

import com.weldalio.shop.config.model.CategoryDefinition;
import com.weldalio.shop.config.model.MenuBorder;
import com.weldalio.shop.config.model.ShopItem;
import com.weldalio.shop.currency.CurrencyManager;
import com.weldalio.shop.gui.QuantityMenuConfig;
import com.weldalio.shop.gui.QuantitySession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Utility to build ItemStacks for menus and displays.
 */
public final class ItemFactory {
    private ItemFactory() {
    }

    /**
     * Create a filler item for borders.
     */
    public static ItemStack createBorderItem(MenuBorder border) {
        ItemStack item = new ItemStack(border.getMaterial());
        applyMeta(item, border.getName(), border.getLore());
        return item;
    }

    /**
     * Create a category button item.
     */
    public static ItemStack createCategoryItem(CategoryDefinition category) {
        ItemStack item = new ItemStack(category.getMaterial());
        applyMeta(item, category.getName(), category.getLore());
        return item;
    }

    /**
     * Create a purchasable item stack.
     */
    public static ItemStack createPurchaseItem(ShopItem item) {
        ItemStack stack = new ItemStack(item.getMaterial());
        applyMeta(stack, item.getName(), item.getLore());
        return stack;
    }

    /**
     * Create a shop display item with price info.
     */
    public static ItemStack createShopDisplayItem(ShopItem item, CurrencyManager currencyManager) {
        ItemStack stack = createPurchaseItem(item);
        List<String> lore = new ArrayList<>(item.getLore());

        // The blank spacer is added only when configured lore exists, so an item without lore
        // starts directly with its price line.
        if (!lore.isEmpty()) {
            lore.add(" ");
        }

        String formattedPrice = currencyManager.format(item.getCurrencyType(), item.getPrice());
        // Display item price (per unit)
        lore.add("&7Price: &f" + formattedPrice);
        lore.add("&7Currency: &f" + item.getCurrencyType().getDisplayName());

        // The item is still built when its currency is unavailable; the red line only warns the
        // viewer.
        if (!currencyManager.isAvailable(item.getCurrencyType())) {
            lore.add("&cUnavailable");
        }

        applyMeta(stack, item.getName(), lore);
        return stack;
    }

    /**
     * Create the quantity menu display item.
     */
    public static ItemStack createQuantityDisplayItem(QuantitySession session,
                                                      QuantityMenuConfig config,
                                                      CurrencyManager currencyManager) {
        ShopItem item = session.getItem();
        ItemStack stack = createPurchaseItem(item);
        // Clamps the visible stack size to between 1 and the material's max stack, e.g. 100 of a
        // 64-stack item shows 64 and 0 shows 1, while the lore still uses the full session amount.
        int displayAmount = Math.max(1, Math.min(session.getAmount(), stack.getMaxStackSize()));
        stack.setAmount(displayAmount);

        List<String> lore = new ArrayList<>(item.getLore());
        // Placeholders are computed only when the menu config has display lore; otherwise only the
        // item's own lore is shown.
        if (!config.getDisplayLore().isEmpty()) {
            Map<String, String> placeholders = new HashMap<>();
            String unitPrice = currencyManager.format(item.getCurrencyType(), item.getPrice());
            // The total multiplies the unit price by the session amount, so a price of 5 at amount
            // 3 is formatted from 15.
            String total = currencyManager.format(item.getCurrencyType(), item.getPrice() * session.getAmount());
            placeholders.put("price", unitPrice);
            placeholders.put("total", total);
            placeholders.put("currency", item.getCurrencyType().getDisplayName());
            placeholders.put("amount", String.valueOf(session.getAmount()));

            for (String line : config.getDisplayLore()) {
                lore.add(TextUtil.applyPlaceholders(line, placeholders));
            }
        }

        applyMeta(stack, item.getName(), lore);
        return stack;
    }

    /**
     * Create a generic button item.
     */
    public static ItemStack createButtonItem(Material material, String name, List<String> lore) {
        ItemStack stack = new ItemStack(material);
        applyMeta(stack, name, lore);
        return stack;
    }

    private static void applyMeta(ItemStack item, String name, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        // Stacks whose material has no meta, such as air, are returned untouched.
        if (meta == null) {
            return;
        }

        // A null or empty name leaves the material's default display name.
        if (name != null && !name.isEmpty()) {
            meta.setDisplayName(TextUtil.colorize(name));
        }

        if (lore != null && !lore.isEmpty()) {
            meta.setLore(TextUtil.colorize(lore));
        }

        // The meta is written back because changes to the fetched meta do not alter the stack
        // until it is set again.
        item.setItemMeta(meta);
    }
}
