/*
 * Immutable layout and rules for the quantity selection menu: its look, the allowed amount range,
 * the display slot, the confirm and cancel buttons, and the slots that change the amount.
 * MenuManager reads it on each render and click. It places changeButtons as the visible buttons
 * and consults deltaBySlot to decide what a click adds. The two maps are independent, so a slot
 * with a delta but no button still changes the amount, and a button with no delta does nothing.
 */
package com.weldalio.shop.gui;

import com.weldalio.shop.config.model.MenuBorder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class QuantityMenuConfig {
    private final String title;
    private final int size;
    private final MenuBorder border;
    private final int minAmount;
    private final int maxAmount;
    private final int displaySlot;
    private final List<String> displayLore;
    private final int confirmSlot;
    private final ItemStack confirmItem;
    private final int cancelSlot;
    private final ItemStack cancelItem;
    /**
     * Maps a slot to a signed change in amount; e.g. an entry from 10 to -8 makes clicks on slot
     * 10 subtract 8.
     */
    private final Map<Integer, Integer> deltaBySlot;
    private final Map<Integer, ItemStack> changeButtons;

    public QuantityMenuConfig(
            String title,
            int size,
            MenuBorder border,
            int minAmount,
            int maxAmount,
            int displaySlot,
            List<String> displayLore,
            int confirmSlot,
            ItemStack confirmItem,
            int cancelSlot,
            ItemStack cancelItem,
            Map<Integer, Integer> deltaBySlot,
            Map<Integer, ItemStack> changeButtons
    ) {
        this.title = title;
        this.size = size;
        this.border = border;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.displaySlot = displaySlot;
        // A null lore becomes an empty list; a non-null list is wrapped, not copied, so later
        // changes to it still show through.
        this.displayLore = displayLore == null ? Collections.emptyList() : Collections.unmodifiableList(displayLore);
        this.confirmSlot = confirmSlot;
        this.confirmItem = confirmItem;
        this.cancelSlot = cancelSlot;
        this.cancelItem = cancelItem;
        // Unlike the lore, a null map here makes Collections.unmodifiableMap throw
        // NullPointerException.
        this.deltaBySlot = Collections.unmodifiableMap(deltaBySlot);
        this.changeButtons = Collections.unmodifiableMap(changeButtons);
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public MenuBorder getBorder() {
        return border;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public int getDisplaySlot() {
        return displaySlot;
    }

    public List<String> getDisplayLore() {
        return displayLore;
    }

    public int getConfirmSlot() {
        return confirmSlot;
    }

    public ItemStack getConfirmItem() {
        // Returns the shared template; MenuManager clones it before placing it.
        return confirmItem;
    }

    public int getCancelSlot() {
        return cancelSlot;
    }

    public ItemStack getCancelItem() {
        return cancelItem;
    }

    public Map<Integer, ItemStack> getChangeButtons() {
        return changeButtons;
    }

    public Integer getDelta(int slot) {
        // Null for slots without a delta, which MenuManager treats as a click to ignore.
        return deltaBySlot.get(slot);
    }

    public boolean isConfirmSlot(int slot) {
        return slot == confirmSlot;
    }

    public boolean isCancelSlot(int slot) {
        return slot == cancelSlot;
    }
}
