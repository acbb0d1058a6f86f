// Stand-in for the Bukkit API: the materials that the plug-in and its default files name, each
// with its max stack size.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, BARRIER, LIME_DYE, GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE,
    END_STONE, ENDER_PEARL(16), OBSIDIAN, NETHERRACK, QUARTZ, BLAZE_ROD,
    DIAMOND_SWORD(1), BOW(1), ARROW, IRON_CHESTPLATE(1), COOKED_BEEF, BREAD, GOLDEN_APPLE,
    AMETHYST_SHARD, PRISMARINE_SHARD, ECHO_SHARD;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** Finds a material by name, ignoring case, a "minecraft:" prefix, and spaces or dashes for underscores. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        try {
            return valueOf(key.replace(' ', '_').replace('-', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
