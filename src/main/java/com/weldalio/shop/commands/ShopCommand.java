/*
 * Handles the /shop command and its tab completion. A first argument of "reload", in any case, is
 * checked before anything else, so the console can reload too; it needs the reload permission and
 * calls reloadPlugin. Every other use needs a player: with no argument the main menu opens, and
 * otherwise the first argument goes to MenuManager as a shop name. Replies are message keys looked
 * up in ConfigManager and colourised.
 */
package com.weldalio.shop.commands;

import com.weldalio.shop.WeldaLio;
import com.weldalio.shop.config.ConfigManager;
import com.weldalio.shop.gui.MenuManager;
import com.weldalio.shop.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * {@code /shop} opens the main menu, {@code /shop <shop>} one shop and {@code /shop reload}
 * reloads the files.
 */
public class ShopCommand implements CommandExecutor, TabCompleter {
    /**
     * Gates both the reload command and the reload suggestion in tab completion.
     */
    private static final String RELOAD_PERMISSION = "weldalio.reload";

    private final WeldaLio plugin;
    private final MenuManager menuManager;
    private final ConfigManager configManager;

    public ShopCommand(WeldaLio plugin, MenuManager menuManager, ConfigManager configManager) {
        this.plugin = plugin;
        this.menuManager = menuManager;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Because this runs first, an argument of reload is always taken as the reload and never
        // as a shop name.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission(RELOAD_PERMISSION)) {
                sendMessage(sender, "no-permission");
                return true;
            }
            plugin.reloadPlugin();
            sendMessage(sender, "reloaded");
            return true;
        }

        if (!(sender instanceof Player)) {
            sendMessage(sender, "players-only");
            return true;
        }

        Player player = (Player) sender;
        // Arguments after the first are ignored. The name goes on as typed, and MenuManager
        // decides whether such a shop exists.
        if (args.length == 0) {
            menuManager.openMainMenu(player);
        } else {
            menuManager.openShopMenu(player, args[0]);
        }
        // Always true, so PluginCommand never shows its usage line for this command.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> matches = new ArrayList<>();
        // Only the first argument is completed. With the permission, an empty argument is a prefix
        // of everything, so it yields reload plus every shop name.
        if (args.length != 1) {
            return matches;
        }
        // Lowered so matching ignores case, while suggestions keep each shop name's own case.
        String typed = args[0].toLowerCase();
        if (sender.hasPermission(RELOAD_PERMISSION) && "reload".startsWith(typed)) {
            matches.add("reload");
        }
        for (String shop : configManager.getShops().keySet()) {
            if (shop.toLowerCase().startsWith(typed)) {
                matches.add(shop);
            }
        }
        return matches;
    }

    /**
     * A missing or empty message sends nothing, so a reply can be switched off by blanking its
     * text in the messages.
     */
    private void sendMessage(CommandSender sender, String key) {
        String message = configManager.getMessage(key);
        if (message == null || message.isEmpty()) {
            return;
        }
        sender.sendMessage(TextUtil.colorize(message));
    }
}
