package com.weldalio.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldalio.shop.gui.holders.MainMenuHolder;
import com.weldalio.shop.gui.holders.QuantityMenuHolder;
import com.weldalio.shop.gui.holders.ShopMenuHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Drives the plug-in in the stand-in server as its players would. */
class ShopTest {
    /**
     * JUnit gives each test its own empty folder, so files one test writes never reach another.
     */
    @TempDir
    File dir;
    StandInServer server;
    StandInPlayer steve;

    @BeforeEach
    void start() {
        start(true);
    }

    /**
     * Calling this again inside a test replaces the server but keeps dir. Without Vault, Steve
     * gets no money and money prices show as unavailable.
     */
    void start(boolean vault) {
        server = StandInServer.start(dir, vault, true, line -> { });
        steve = server.join("Steve");
        if (vault) {
            economy().depositPlayer(steve, 1000);
        }
    }

    Economy economy() {
        return (Economy) server.getPlugin("Economy");
    }

    File data(String path) {
        return new File(dir, "plugins/WeldaLio/" + path);
    }

    /**
     * Fails the test if the text to replace is absent, so a changed default file cannot turn an
     * edit into a silent no-op.
     */
    void edit(String path, String from, String to) throws IOException {
        String text = Files.readString(data(path).toPath());
        assertTrue(text.contains(from), from);
        Files.writeString(data(path).toPath(), text.replace(from, to));
    }

    /**
     * Uses the console, so reloads here do not depend on Steve's permissions.
     */
    void reload() {
        server.dispatchCommand(server.getConsoleSender(), "shop reload");
    }

    Inventory top() {
        return steve.getOpenInventory().getTopInventory();
    }

    /**
     * Throws if Steve has had no message yet, so call it only after something that replies.
     */
    String lastMessage() {
        return steve.getMessages().get(steve.getMessages().size() - 1);
    }

    /**
     * Lines are joined with |, so a check such as "Amount: §f1|" also proves that the line ends
     * after 1.
     */
    String lore(int slot) {
        return String.join("|", top().getItem(slot).getItemMeta().getLore());
    }

    /** Opens the quantity picker for the item in a shop slot. */
    void pick(String shop, int slot) {
        server.dispatchCommand(steve, "shop " + shop);
        steve.click(slot);
        // Stops the test here if the shop slot was empty or the shop failed to open.
        assertTrue(top().getHolder() instanceof QuantityMenuHolder);
    }

    int count(Material material) {
        int total = 0;
        // Sums every storage slot, so 18 pearls split into stacks of 16 and 2 count as 18.
        for (ItemStack stack : steve.getInventory().getStorageContents()) {
            total += stack != null && stack.getType() == material ? stack.getAmount() : 0;
        }
        return total;
    }

    @Test
    void startWritesDefaultFilesKeepsEditsAndBuildsTheMainMenu() throws IOException {
        for (String path : List.of("config.yml", "categories.yml", "shops/end.yml", "shops/nether.yml",
                "shops/gear.yml", "shops/food.yml", "shops/shards.yml")) {
            assertTrue(data(path).isFile(), path);
        }
        // Restarting after the edit shows that existing files are not overwritten, since the
        // edited title is what appears.
        edit("categories.yml", "&8Shop", "&8Edited");
        start(true);
        assertTrue(server.dispatchCommand(steve, "shop"));
        assertEquals("\u00A78Edited", steve.getOpenInventory().getTitle());
        assertEquals(Material.END_STONE, top().getItem(11).getType());
        assertEquals(Material.AMETHYST_SHARD, top().getItem(15).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, top().getItem(0).getType());
        assertNull(top().getItem(10));
    }

    @Test
    void shopCommandOpensMenusAndAnswersErrors() {
        server.dispatchCommand(steve, "shop");
        assertTrue(top().getHolder() instanceof MainMenuHolder);
        server.dispatchCommand(steve, "shop gear");
        assertEquals("gear", ((ShopMenuHolder) top().getHolder()).getShopSlug());
        server.dispatchCommand(steve, "shop nowhere");
        assertTrue(lastMessage().contains("does not exist"));
        server.dispatchCommand(server.getConsoleSender(), "shop");
        assertTrue(server.getConsoleMessages().get(0).contains("Only players"));
    }

    @Test
    void categoryClickOpensItsShopAndMenuClicksAreCancelled() {
        server.dispatchCommand(steve, "shop");
        Inventory main = top();
        // Slot 0 is border, so the click is cancelled and the same inventory stays open.
        assertTrue(steve.click(0).isCancelled());
        assertSame(main, top());
        assertTrue(steve.click(13).isCancelled());
        assertEquals("gear", ((ShopMenuHolder) top().getHolder()).getShopSlug());
        assertTrue(steve.click(30).isCancelled());
        steve.closeInventory();
        // With the menu closed, the top is Steve's own inventory, which the listener ignores.
        assertFalse(steve.click(0).isCancelled());
    }

    @Test
    void changeButtonsMoveTheAmountWithinItsLimits() {
        // Amount starts at 1 and slot 12 cannot push it below 1. Slot 15 adds 16, so five clicks
        // plus a click on 14 stop at the 64 cap, and 64 end stone cost $160.00. Slot 11 then takes
        // off 16, leaving 48.
        pick("end", 11);
        assertEquals(1, top().getItem(13).getAmount());
        steve.click(12);
        assertTrue(lore(13).contains("Amount: \u00A7f1|"), lore(13));
        for (int i = 0; i < 5; i++) {
            steve.click(15);
        }
        steve.click(14);
        assertTrue(lore(13).contains("Amount: \u00A7f64"), lore(13));
        assertTrue(lore(13).contains("Total: \u00A7f$160.00"), lore(13));
        steve.click(11);
        assertEquals(48, top().getItem(13).getAmount());
    }

    @Test
    void confirmBuysSplitsStacksAndClosesOrReopensTheShop() throws IOException {
        pick("end", 13);
        // Slot 15 then 14 gives 1 + 16 + 1 = 18 pearls. At 15 each that takes 270, and since
        // pearls stack to 16 they land as 16 and 2.
        steve.click(15);
        steve.click(14);
        steve.click(16);
        assertEquals(1000 - 18 * 15, economy().getBalance(steve), 1e-9);
        assertEquals(18, count(Material.ENDER_PEARL));
        assertEquals(16, steve.getInventory().getItem(0).getAmount());
        assertEquals(2, steve.getInventory().getItem(1).getAmount());
        assertTrue(lastMessage().contains("You bought 18x"), lastMessage());
        // By default a purchase closes the picker, leaving Steve's own inventory as the top.
        assertSame(steve.getInventory(), top());

        edit("config.yml", "close-on-purchase: true", "close-on-purchase: false");
        reload();
        pick("end", 11);
        steve.click(16);
        // With close-on-purchase false, the shop reopens after the buy.
        assertEquals("end", ((ShopMenuHolder) top().getHolder()).getShopSlug());
        assertEquals(1, count(Material.END_STONE));
    }

    @Test
    void failedConfirmTakesNothing() {
        pick("gear", 11);
        // 17 swords cost $4250.00, more than the 1000 held, so nothing is taken.
        steve.click(15);
        steve.click(16);
        assertTrue(lastMessage().contains("You need $4250.00"), lastMessage());
        assertEquals(1000, economy().getBalance(steve), 1e-9);
        assertEquals(0, count(Material.DIAMOND_SWORD));

        // 36 stacks of 64 stone fill every storage slot, so the purchase fails for lack of room
        // before any money moves.
        steve.getInventory().addItem(new ItemStack(Material.STONE, 36 * 64));
        pick("end", 11);
        steve.click(16);
        assertTrue(lastMessage().contains("no room"), lastMessage());
        assertEquals(1000, economy().getBalance(steve), 1e-9);

        // Restarting without Vault: the total loses the currency format, and both the confirm
        // message and the shop lore report the currency unavailable.
        start(false);
        pick("nether", 13);
        assertTrue(lore(13).contains("Total: \u00A7f4.75"), lore(13));
        steve.click(16);
        assertTrue(lastMessage().contains("not available"), lastMessage());
        server.dispatchCommand(steve, "shop nether");
        assertTrue(lore(13).endsWith("Unavailable"), lore(13));
    }

    @Test
    void pointsPurchaseTakesTheRoundedPrice() {
        PlayerPoints.getInstance().getAPI().give(steve.getUniqueId(), 10);
        pick("shards", 13);
        steve.click(16);
        // 10 points less the 7 left means 3 were taken for one shard.
        assertEquals(7, PlayerPoints.getInstance().getAPI().look(steve.getUniqueId()));
        assertEquals(1, count(Material.PRISMARINE_SHARD));
    }

    @Test
    void cancelReopensTheShopAndClosingDropsTheSession() {
        pick("food", 11);
        // Slot 10 cancels and returns to the shop the item came from.
        steve.click(10);
        assertEquals("food", ((ShopMenuHolder) top().getHolder()).getShopSlug());

        steve.click(11);
        Inventory picker = top();
        steve.closeInventory();
        // Reopening the same inventory brings back its items but not the session dropped on close,
        // so confirm buys nothing.
        steve.openInventory(picker);
        steve.click(16);
        assertEquals(1000, economy().getBalance(steve), 1e-9);
        assertEquals(0, count(Material.COOKED_BEEF));
    }

    @Test
    void reloadNeedsThePermissionAndShowsEditedPrices() throws IOException {
        edit("shops/food.yml", "price: 3", "price: 7");
        // The edited price is read only on reload, and Steve's first reload is refused without
        // permission.
        server.dispatchCommand(steve, "shop reload");
        assertTrue(lastMessage().contains("permission"));
        steve.setOp(true);
        server.dispatchCommand(steve, "shop reload");
        assertTrue(lastMessage().contains("reloaded"));
        server.dispatchCommand(steve, "shop food");
        assertTrue(lore(11).contains("$7.00"), lore(11));
    }

    @Test
    void tabCompletionOffersReloadAndMatchingShops() {
        // Without the permission, r matches nothing, because no default shop starts with r.
        assertEquals(List.of(), server.tabComplete(steve, "shop r"));
        steve.setOp(true);
        assertEquals(List.of("reload"), server.tabComplete(steve, "shop r"));
        assertEquals(List.of("gear"), server.tabComplete(steve, "shop g"));
        // An empty argument gives reload plus the five default shops.
        assertEquals(6, server.tabComplete(steve, "shop ").size());
    }

    @Test
    void badEntriesAreSkippedWithWarningsAndDefaultsFillIn() throws IOException {
        List<String> warnings = new ArrayList<>();
        // Collects what the WeldaLio logger records, so the warnings can be counted below.
        Logger.getLogger("WeldaLio").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Size 10 falls back to 54 and the unknown material NOPE becomes stone. A missing,
        // negative or unknown-currency price leaves that slot empty, while lower-case vault with
        // price 0 is accepted.
        Files.writeString(data("shops/bad.yml").toPath(), String.join("\n", "gui: {size: 10}", "items:",
                "  free: {material: BREAD, price: 0, currency: vault, slot: 10}",
                "  odd: {material: NOPE, price: 1, currency: VAULT, slot: 11}",
                "  unpriced: {material: BREAD, currency: VAULT, slot: 12}",
                "  negative: {material: BREAD, price: -1, currency: VAULT, slot: 13}",
                "  coins: {material: BREAD, price: 1, currency: GOLD, slot: 14}",
                "  far: {material: BREAD, price: 1, currency: VAULT, slot: 54}"));
        // Renaming the section makes the picker fall back to its default 27-slot layout.
        edit("config.yml", "quantity-menu:", "unused-menu:");
        reload();
        server.dispatchCommand(steve, "shop bad");
        assertEquals(54, top().getSize());
        assertEquals(Material.BREAD, top().getItem(10).getType());
        assertEquals(Material.STONE, top().getItem(11).getType());
        for (int slot : new int[] {12, 13, 14, 20}) {
            assertNull(top().getItem(slot), "slot " + slot);
        }
        // These slots lie on the outer ring of a six-row chest, which is the default border.
        for (int slot : new int[] {0, 8, 9, 17, 36, 45, 53}) {
            assertEquals(Material.GRAY_STAINED_GLASS_PANE, top().getItem(slot).getType(), "slot " + slot);
        }
        // Five of the logged messages name the bad file or the NOPE material.
        assertEquals(5, warnings.stream().filter(w -> w.contains("bad") || w.contains("NOPE")).count(), warnings.toString());

        steve.click(10);
        assertEquals(27, top().getSize());
        assertEquals(Material.BREAD, top().getItem(13).getType());
        assertEquals(Material.LIME_DYE, top().getItem(16).getType());
        assertEquals(Material.BARRIER, top().getItem(10).getType());
        // The free bread is bought through the default confirm slot.
        steve.click(16);
        assertEquals(1, count(Material.BREAD));
    }
}
