/*
 * Immutable holder for a menu's title, inventory size and border, where the border may be null,
 * read by MenuManager when it creates the main and shop inventories.
 */
package com.weldalio.shop.config.model;

public final class MenuConfig {
    private final String title;
    private final int size;
    private final MenuBorder border;

    public MenuConfig(String title, int size, MenuBorder border) {
        this.title = title;
        this.size = size;
        this.border = border;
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
}
