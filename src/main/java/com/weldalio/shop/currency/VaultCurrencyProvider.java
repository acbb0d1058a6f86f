/*
 * Adapts a Vault Economy to CurrencyProvider. Before each call it turns the player's UUID into an
 * OfflinePlayer through Bukkit. Only isAvailable guards against a null economy, so callers must
 * check it before using the other methods.
 */
package com.weldalio.shop.currency;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class VaultCurrencyProvider implements CurrencyProvider {
    private final Economy economy;

    public VaultCurrencyProvider(Economy economy) {
        this.economy = economy;
    }

    @Override
    public boolean isAvailable() {
        // False for null or a disabled economy, the one check that keeps the other calls from
        // dereferencing null.
        return economy != null && economy.isEnabled();
    }

    @Override
    public double getBalance(UUID playerId) {
        return economy.getBalance(player(playerId));
    }

    @Override
    public boolean has(UUID playerId, double amount) {
        return economy.has(player(playerId), amount);
    }

    @Override
    public boolean withdraw(UUID playerId, double amount) {
        // Success is read only from the response type; the response's error message and balance
        // are dropped.
        return economy.withdrawPlayer(player(playerId), amount).transactionSuccess();
    }

    @Override
    public String format(double amount) {
        return economy.format(amount);
    }

    private OfflinePlayer player(UUID playerId) {
        return Bukkit.getOfflinePlayer(playerId);
    }
}
