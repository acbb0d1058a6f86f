/*
 * Detects which external currency plugins are present and keeps one CurrencyProvider per
 * CurrencyType for the shop to query. initialize, which reload also calls, empties the map and
 * re-runs detection for Vault and PlayerPoints, so a plugin that has gone away since the last call
 * is dropped. Callers check isAvailable before using getProvider, and format falls back to plain
 * number formatting when a type has no provider.
 */
package com.weldalio.shop.currency;

import com.weldalio.shop.WeldaLio;
import com.weldalio.shop.util.TextUtil;

import java.util.EnumMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class CurrencyManager {
    private final WeldaLio plugin;
    private final Map<CurrencyType, CurrencyProvider> providers = new EnumMap<>(CurrencyType.class);

    public CurrencyManager(WeldaLio plugin) {
        this.plugin = plugin;
    }

    public void initialize() {
        providers.clear();
        setupVault();
        setupPlayerPoints();
    }

    public void reload() {
        initialize();
    }

    /**
     * A type counts only if it was registered during initialize and its provider also reports
     * itself usable.
     */
    public boolean isAvailable(CurrencyType type) {
        CurrencyProvider provider = providers.get(type);
        return provider != null && provider.isAvailable();
    }

    public CurrencyProvider getProvider(CurrencyType type) {
        return providers.get(type);
    }

    public String format(CurrencyType type, double amount) {
        CurrencyProvider provider = providers.get(type);
        if (provider != null) {
            return provider.format(amount);
        }
        return TextUtil.formatAmount(amount);
    }

    private void setupVault() {
        // Vault exposes the economy as a Bukkit service; a missing registration or provider leaves
        // VAULT out of the map.
        RegisteredServiceProvider<Economy> registration = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (registration != null && registration.getProvider() != null) {
            providers.put(CurrencyType.VAULT, new VaultCurrencyProvider(registration.getProvider()));
        } else {
            plugin.getLogger().info("Vault economy not found. VAULT currency disabled.");
        }
    }

    private void setupPlayerPoints() {
        // The plugin's presence is checked before any call into its API, so a server without it
        // only logs the fact and skips this currency.
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") == null) {
            plugin.getLogger().info("PlayerPoints not found. PLAYERPOINTS currency disabled.");
            return;
        }
        PlayerPointsAPI api = PlayerPoints.getInstance().getAPI();
        if (api != null) {
            providers.put(CurrencyType.PLAYERPOINTS, new PlayerPointsCurrencyProvider(api));
        } else {
            plugin.getLogger().info("PlayerPoints API not available. PLAYERPOINTS currency disabled.");
        }
    }
}
