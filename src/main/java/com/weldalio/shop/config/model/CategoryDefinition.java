/*
 * Holds one main-menu category: its slug, icon material, display name, lore and slot, all fixed
 * once built. Null lore becomes an empty list, so getLore never returns null.
 */
package com.weldalio.shop.config.model;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;

/**
 * One main-menu entry; its slug is also the name of the shop file it opens.
 */
public final class CategoryDefinition {
    private final String slug;
    private final Material material;
    private final String name;
    private final List<String> lore;
    private final int slot;

    public CategoryDefinition(String slug, Material material, String name, List<String> lore, int slot) {
        this.slug = slug;
        this.material = material;
        this.name = name;
        // An unmodifiable view, not a copy: later changes to the caller's list still show through
        // getLore.
        this.lore = lore == null ? Collections.emptyList() : Collections.unmodifiableList(lore);
        this.slot = slot;
    }

    public String getSlug() {
        return slug;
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

    public int getSlot() {
        return slot;
    }
}
