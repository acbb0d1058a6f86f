// Console runner for the stand-in server: starts it with the plug-in and reads lines from standard
// input that play its players. Start arguments: a folder (run by default), no-vault, no-points.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ConsoleRunner {
    private static final String HELP = "join P | op P | money P N | points P N | give P MATERIAL [N] | P /command"
            + " | console /command | tab P /command text | click P SLOT | close P | menu P | inv P | balance P";

    private ConsoleRunner() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        List<String> options = Arrays.asList(args);
        String folder = options.stream().filter(option -> !option.startsWith("no-")).findFirst().orElse("run");
        StandInServer server = StandInServer.start(new File(folder), !options.contains("no-vault"),
                !options.contains("no-points"), ConsoleRunner::print);
        print("Server started in " + folder + ". Commands: " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.replaceAll("^\\s+", "");
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            try {
                run(server, line.split("\\s+", 3));
            } catch (RuntimeException e) {
                print("error: " + e);
            }
        }
    }

    private static void run(StandInServer server, String[] words) {
        String verb = words[0];
        if (words.length > 1 && words[1].startsWith("/")) {
            CommandSender sender = sender(server, verb);
            if (sender != null) {
                server.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
            }
            return;
        }
        if (verb.equals("tab") && words.length == 3 && words[2].startsWith("/")) {
            CommandSender sender = sender(server, words[1]);
            if (sender != null) {
                print("completions: " + server.tabComplete(sender, words[2].substring(1)));
            }
            return;
        }
        StandInPlayer player = words.length < 2 ? null : verb.equals("join") ? server.join(words[1]) : server.getPlayer(words[1]);
        if (player == null) {
            print(words.length > 1 ? "No player " + words[1] + " has joined." : HELP);
            return;
        }
        String rest = words.length > 2 ? words[2].trim() : "";
        Economy economy = (Economy) server.getPlugin("Economy");
        switch (verb) {
            case "join" -> print(player.getName() + " joined.");
            case "op" -> player.setOp(true);
            case "money" -> economy.depositPlayer(player, Double.parseDouble(rest));
            case "points" -> PlayerPoints.getInstance().getAPI().give(player.getUniqueId(), Integer.parseInt(rest));
            case "give" -> {
                String[] item = rest.split("\\s+");
                player.getInventory().addItem(new ItemStack(Material.matchMaterial(item[0]),
                        item.length > 1 ? Integer.parseInt(item[1]) : 1));
            }
            case "click" -> print(player.click(Integer.parseInt(rest)).isCancelled() ? "click cancelled" : "click not cancelled");
            case "close" -> player.closeInventory();
            case "menu" -> printInventory(player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
            case "inv" -> printInventory(player.getName() + "'s inventory", player.getInventory());
            case "balance" -> print(player.getName() + ": " + (economy == null ? "no economy" : economy.format(economy.getBalance(player)))
                    + ", " + (server.getPlugin("PlayerPoints") == null ? "no points"
                    : PlayerPoints.getInstance().getAPI().look(player.getUniqueId()) + " points"));
            default -> print(HELP);
        }
    }

    private static CommandSender sender(StandInServer server, String name) {
        CommandSender sender = name.equals("console") ? server.getConsoleSender() : server.getPlayer(name);
        if (sender == null) {
            print("No player " + name + " has joined.");
        }
        return sender;
    }

    private static void printInventory(String title, Inventory inventory) {
        print(title);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                print("  " + slot + ": " + item.getType() + " x" + item.getAmount()
                        + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                        + (meta.getLore() == null ? "" : " " + meta.getLore()));
            }
        }
    }

    /** Prints a line with the colour codes taken out. */
    private static void print(String text) {
        System.out.println(text.replaceAll("\u00A7.", ""));
    }
}
