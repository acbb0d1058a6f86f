/*
 * Mutable per-player state for one quantity selection: the shop to return to, the chosen item and
 * the current amount, which MenuManager clamps before calling setAmount because this class does no
 * checking.
 */
package com.weldalio.shop.gui;

import com.weldalio.shop.config.model.ShopItem;

public class QuantitySession {
    private final String shopSlug;
    private final ShopItem item;
    private int amount;

    public QuantitySession(String shopSlug, ShopItem item, int amount) {
        this.shopSlug = shopSlug;
        this.item = item;
        this.amount = amount;
    }

    public String getShopSlug() {
        return shopSlug;
    }

    public ShopItem getItem() {
        return item;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
