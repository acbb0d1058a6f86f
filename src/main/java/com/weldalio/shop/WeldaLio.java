/*
 * Starts the plugin by loading configuration, initializing currencies, building the menus from
 * both, then registering the menu listener and the shop command. The order matters because
 * MenuManager is given the loaded ConfigManager and the initialized CurrencyManager. reloadPlugin
 * repeats the same three steps in the same order.
 */
package com.weldalio.shop;

import org.bstats.bukkit.Metrics;
import com.weldalio.shop.commands.ShopCommand;
import com.weldalio.shop.config.ConfigManager;
import com.weldalio.shop.currency.CurrencyManager;
import com.weldalio.shop.gui.MenuManager;
import com.weldalio.shop.listeners.MenuListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class WeldaLio extends JavaPlugin {
    private ConfigManager configManager;
    private CurrencyManager currencyManager;
    private MenuManager menuManager;

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        this.configManager.load();

        this.currencyManager = new CurrencyManager(this);
        this.currencyManager.initialize();

        this.menuManager = new MenuManager(this, configManager, currencyManager);
        this.menuManager.buildMenus();

        Bukkit.getPluginManager().registerEvents(new MenuListener(menuManager), this);

        ShopCommand shopCommand = new ShopCommand(this, menuManager, configManager);
        // getCommand returns null when "shop" is not declared in the plugin description, and in
        // that case the command is left unwired instead of throwing.
        if (getCommand("shop") != null) {
            getCommand("shop").setExecutor(shopCommand);
            getCommand("shop").setTabCompleter(shopCommand);
        }

        new Metrics(this, 31295);
    }

    public void reloadPlugin() {
        this.configManager.reload();
        this.currencyManager.reload();
        this.menuManager.reload();
    }
}
