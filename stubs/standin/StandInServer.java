// Stand-in for a Minecraft server (none can be had here): it loads plug-ins from the classpath,
// keeps their listeners and services, and plays the players who join. No world, scheduler or network.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {
    private final File folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
            output.accept("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    /** Where players' messages and the console's output go as they arrive. */
    final Consumer<String> output;

    public StandInServer(File folder, Consumer<String> output) {
        this.folder = folder;
        this.output = output;
        Bukkit.setServer(this);
    }

    /**
     * Starts a server in the folder with the in-memory economy and PlayerPoints where asked, then
     * enables the plug-in whose plugin.yml is on the classpath, as a server does.
     */
    public static StandInServer start(File folder, boolean economy, boolean points, Consumer<String> output) {
        StandInServer server = new StandInServer(folder, output);
        if (economy) {
            server.load(new PluginDescriptionFile("Economy", "stand-in", MemoryEconomy.class.getName()));
        }
        if (points) {
            server.load(new PluginDescriptionFile("PlayerPoints", "stand-in", PlayerPoints.class.getName()));
        }
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            server.load(new PluginDescriptionFile(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** Creates the plug-in's main class, gives it the data folder plugins/name and enables it. */
    public JavaPlugin load(PluginDescriptionFile description) {
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            // Enabled at once, in call order; depend and softdepend are never read, unlike Bukkit,
            // which loads all plug-ins before enabling them in dependency order.
            plugin.init(description, new File(folder, "plugins/" + description.getName()));
            plugins.put(description.getName(), plugin);
            enablePlugin(plugin);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + description.getName(), e);
        }
    }

    public StandInPlayer join(String name) {
        return players.computeIfAbsent(name, key -> new StandInPlayer(this, key));
    }

    /** The console: every permission, and the messages it was sent. */
    public CommandSender getConsoleSender() {
        return console;
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    /** Runs a command line such as "shop gear" for the sender; false when no plug-in declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Completes the last word of a command line; a line ending in a space starts a new word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        List<String> words = new ArrayList<>(Arrays.asList(commandLine.trim().split("\\s+")));
        if (commandLine.endsWith(" ")) {
            words.add("");
        }
        PluginCommand command = findCommand(words.get(0));
        if (command == null || words.size() < 2) {
            return new ArrayList<>();
        }
        return command.tabComplete(sender, words.get(0), words.subList(1, words.size()).toArray(new String[0]));
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null && plugin.isEnabled()) {
                return command;
            }
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, unlike Bukkit, which throws unless a chest size is a multiple of 9
        // from 9 to 54.
        return new StandInInventory(owner, size, title);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        // Unknown ids give a new Player with a null name on each call, unlike Bukkit's cached
        // OfflinePlayer, which is no Player.
        return new StandInPlayer(this, null, id);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin argument is ignored; Bukkit also finds
        // non-public handlers and refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to every handler that takes its type. */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order without priority or ignoreCancelled, and a failure
        // stops delivery; Bukkit sorts by priority and logs failures, then goes on.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = services.get(service);
        // Only one provider per service is kept; Bukkit keeps all of them, sorted by priority.
        if (old == null || old.getPriority().compareTo(priority) <= 0) {
            services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
