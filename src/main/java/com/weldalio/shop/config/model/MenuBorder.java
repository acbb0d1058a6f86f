/*
 * Holds the item that frames a menu: its material, name and lore, the slots it takes, and whether
 * it also fills empty slots. Null lore becomes an empty list, but slots has no such default.
 */
package com.weldalio.shop.config.model;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;

/**
 * Border item of a menu and the slots it takes; with fillEmpty it also fills every slot left empty.
 */
public final class MenuBorder {
    private final Material material;
    private final String name;
    private final List<String> lore;
    private final Set<Integer> slots;
    private final boolean fillEmpty;

    public MenuBorder(Material material, String name, List<String> lore, Set<Integer> slots, boolean fillEmpty) {
        this.material = material;
        this.name = name;
        this.lore = lore == null ? Collections.emptyList() : Collections.unmodifiableList(lore);
        // Collections.unmodifiableSet throws NullPointerException on null, so a border always
        // needs a slot set. Like lore, it is a view of the caller's set.
        this.slots = Collections.unmodifiableSet(slots);
        this.fillEmpty = fillEmpty;
    }

    public Material getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public Set<Integer> getSlots() {
        return slots;
    }

    public boolean isFillEmpty() {
        return fillEmpty;
    }
}
