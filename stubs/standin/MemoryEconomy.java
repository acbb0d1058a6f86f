// Stand-in for an economy plug-in behind Vault: balances by player UUID, in memory, registered
// as the Economy service when enabled.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class MemoryEconomy extends JavaPlugin implements Economy {
    /**
     * Balances live only in this map and are never written to the plug-in's data folder, so every
     * run starts each player at 0.
     */
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        Bukkit.getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
    }

    @Override
    public String format(double amount) {
        return String.format(Locale.ROOT, "$%.2f", amount);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    /** Refuses a negative amount or an overdraft. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0 || !has(player, amount)) {
            return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
        }
        return deposit(player, -amount);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) {
            return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
        }
        return deposit(player, amount);
    }

    private EconomyResponse deposit(OfflinePlayer player, double change) {
        balances.put(player.getUniqueId(), getBalance(player) + change);
        return new EconomyResponse(Math.abs(change), getBalance(player), ResponseType.SUCCESS, null);
    }
}
