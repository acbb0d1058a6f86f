// Stand-in for the Bukkit API: how strongly a service provider is preferred.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
