/*
 * Loads the plugin's YAML settings into in-memory models. The main config supplies messages,
 * purchase behaviour and the quantity menu, categories.yml supplies the main menu layout and its
 * category buttons, and each .yml file under the shops folder becomes a shop keyed by its file
 * name. load first copies bundled defaults only where files are absent, then parses everything in
 * a fixed order and replaces every field with freshly built objects. Other components read the
 * results through the getters, and reload just repeats load. Bad entries are logged as warnings
 * and are either skipped or replaced by fallbacks, so they never stop the load.
 */
package com.weldalio.shop.config;

import com.weldalio.shop.WeldaLio;
import com.weldalio.shop.config.model.CategoryDefinition;
import com.weldalio.shop.config.model.MenuBorder;
import com.weldalio.shop.config.model.MenuConfig;
import com.weldalio.shop.config.model.ShopDefinition;
import com.weldalio.shop.config.model.ShopItem;
import com.weldalio.shop.currency.CurrencyType;
import com.weldalio.shop.gui.QuantityMenuConfig;
import com.weldalio.shop.util.ItemFactory;
import com.weldalio.shop.util.MenuLayoutUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ConfigManager {
    private final WeldaLio plugin;
    private FileConfiguration mainConfig;
    private MenuConfig mainMenuConfig;
    /**
     * A LinkedHashMap keeps iteration in the key order read from categories.yml.
     */
    private Map<String, CategoryDefinition> categories = new LinkedHashMap<>();
    /**
     * Index for click lookups, rebuilt from categories on every load.
     */
    private Map<Integer, CategoryDefinition> categoriesBySlot = new HashMap<>();
    private Map<String, ShopDefinition> shops = new LinkedHashMap<>();
    private QuantityMenuConfig quantityMenuConfig;

    public ConfigManager(WeldaLio plugin) {
        this.plugin = plugin;
    }

    /**
     * Each call assigns new maps and configs to the fields, so a map obtained from a getter before
     * a reload keeps its old contents.
     */
    public void load() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        // saveDefaultConfig writes the bundled config.yml only when none exists, and reloadConfig
        // rereads it from disk so edits made while the server runs take effect.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        this.mainConfig = plugin.getConfig();

        ensureDefaults();

        YamlConfiguration categoriesConfig = YamlConfiguration.loadConfiguration(getCategoriesFile());
        // This must run before loadCategories, which checks category slots against this menu's
        // size. It defaults to 27 slots and "&8Categories" when the gui section lacks them.
        this.mainMenuConfig = parseMenuConfig(categoriesConfig, "gui", 27, "&8Categories");
        this.categories = loadCategories(categoriesConfig);
        // If two categories share a slot, the later one in file order wins here while both stay in
        // categories.
        this.categoriesBySlot = buildCategorySlotMap(categories);
        this.shops = loadShops();
        this.quantityMenuConfig = loadQuantityMenuConfig();
    }

    public void reload() {
        load();
    }

    public MenuConfig getMainMenuConfig() {
        return mainMenuConfig;
    }

    public Map<String, CategoryDefinition> getCategories() {
        return categories;
    }

    public CategoryDefinition getCategoryBySlot(int slot) {
        return categoriesBySlot.get(slot);
    }

    public Map<String, ShopDefinition> getShops() {
        return shops;
    }

    public ShopDefinition getShop(String slug) {
        return shops.get(slug);
    }

    public QuantityMenuConfig getQuantityMenuConfig() {
        return quantityMenuConfig;
    }

    /**
     * A missing key, or a call before load, yields an empty string, which callers must handle.
     */
    public String getMessage(String key) {
        if (mainConfig == null) {
            return "";
        }
        return mainConfig.getString("messages." + key, "");
    }

    /**
     * Defaults to true both before load and when the key is absent.
     */
    public boolean isCloseOnPurchase() {
        if (mainConfig == null) {
            return true;
        }
        return mainConfig.getBoolean("behavior.close-on-purchase", true);
    }

    private void ensureDefaults() {
        ensureResource("categories.yml");
        ensureResource("shops/end.yml");
        ensureResource("shops/nether.yml");
        ensureResource("shops/gear.yml");
        ensureResource("shops/food.yml");
        ensureResource("shops/shards.yml");
    }

    /**
     * Because of the existence check and replace=false, files already on disk, including edited
     * ones, are never overwritten, and only missing files are restored.
     */
    private void ensureResource(String path) {
        File target = new File(plugin.getDataFolder(), path);
        if (!target.exists()) {
            plugin.saveResource(path, false);
        }
    }

    private File getCategoriesFile() {
        return new File(plugin.getDataFolder(), "categories.yml");
    }

    private File getShopsFolder() {
        return new File(plugin.getDataFolder(), "shops");
    }

    /**
     * A missing categories section yields an empty map.
     */
    private Map<String, CategoryDefinition> loadCategories(FileConfiguration categoriesConfig) {
        Map<String, CategoryDefinition> loaded = new LinkedHashMap<>();
        ConfigurationSection section = categoriesConfig.getConfigurationSection("categories");
        if (section == null) {
            return loaded;
        }

        for (String key : section.getKeys(false)) {
            ConfigurationSection entry = section.getConfigurationSection(key);
            if (entry == null) {
                continue;
            }
            Material material = parseMaterial(entry.getString("material"), Material.STONE, "categories." + key + ".material");
            // A missing slot defaults to -1 and so fails the range check below. The valid range is
            // 0 to size-1, so slot 27 in a 27-slot menu is rejected too.
            int slot = entry.getInt("slot", -1);
            // The display name falls back to the material's enum name, for example STONE.
            String name = entry.getString("name", material.name());
            List<String> lore = entry.getStringList("lore");

            if (slot < 0 || slot >= mainMenuConfig.getSize()) {
                warn("Invalid slot for category " + key + ": " + slot);
                continue;
            }

            loaded.put(key, new CategoryDefinition(key, material, name, lore, slot));
        }

        return loaded;
    }

    private Map<Integer, CategoryDefinition> buildCategorySlotMap(Map<String, CategoryDefinition> categories) {
        Map<Integer, CategoryDefinition> slotMap = new HashMap<>();
        for (CategoryDefinition category : categories.values()) {
            slotMap.put(category.getSlot(), category);
        }
        return slotMap;
    }

    private Map<String, ShopDefinition> loadShops() {
        Map<String, ShopDefinition> loaded = new LinkedHashMap<>();
        File folder = getShopsFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Only names ending in ".yml" are kept. listFiles returns null when the folder cannot be
        // listed, and array order is not guaranteed, so the order of the shops map follows
        // whatever order it returns.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) {
            return loaded;
        }

        for (File file : files) {
            // File name without the ".yml" extension
            String slug = file.getName().substring(0, file.getName().length() - 4);
            YamlConfiguration shopConfig = YamlConfiguration.loadConfiguration(file);
            // Shop menus default to 54 slots and "&8Shop".
            MenuConfig menuConfig = parseMenuConfig(shopConfig, "gui", 54, "&8Shop");

            Map<Integer, ShopItem> itemsBySlot = new HashMap<>();
            ConfigurationSection itemsSection = shopConfig.getConfigurationSection("items");
            if (itemsSection != null) {
                for (String itemKey : itemsSection.getKeys(false)) {
                    ConfigurationSection itemSection = itemsSection.getConfigurationSection(itemKey);
                    if (itemSection == null) {
                        continue;
                    }

                    Material material = parseMaterial(itemSection.getString("material"), Material.STONE,
                            "shops." + slug + ".items." + itemKey + ".material");
                    String name = itemSection.getString("name", material.name());
                    List<String> lore = itemSection.getStringList("lore");
                    // A missing price defaults to -1 and is rejected, while an explicit 0 passes
                    // and gives a free item.
                    double price = itemSection.getDouble("price", -1);
                    CurrencyType currencyType = CurrencyType.fromString(itemSection.getString("currency"));
                    int slot = itemSection.getInt("slot", -1);

                    // Checks run in the order price, currency, slot, and the first failure logs a
                    // warning and skips the item.
                    if (price < 0) {
                        warn("Invalid price for item " + itemKey + " in shop " + slug);
                        continue;
                    }
                    if (currencyType == null) {
                        warn("Invalid currency for item " + itemKey + " in shop " + slug);
                        continue;
                    }
                    if (slot < 0 || slot >= menuConfig.getSize()) {
                        warn("Invalid slot for item " + itemKey + " in shop " + slug + ": " + slot);
                        continue;
                    }

                    // Items configured for the same slot overwrite one another, so the last one
                    // read wins.
                    itemsBySlot.put(slot, new ShopItem(itemKey, material, name, lore, price, currencyType, slot));
                }
            }

            // A shop is registered even when its items section is missing or every item was
            // invalid, in which case its item map is empty.
            loaded.put(slug, new ShopDefinition(slug, menuConfig, itemsBySlot));
        }

        return loaded;
    }

    private QuantityMenuConfig loadQuantityMenuConfig() {
        ConfigurationSection section = mainConfig.getConfigurationSection("quantity-menu");
        // Without a quantity-menu section, built-in defaults apply: 27 slots, amounts 1 to 64,
        // display at slot 13, confirm at 16, cancel at 10, and no change buttons. The border is
        // still parsed from its absent path, so it gets the fallback material and the default
        // border slots for 27.
        if (section == null) {
            return new QuantityMenuConfig(
                    "&8Select quantity",
                    27,
                    parseBorder(mainConfig, "quantity-menu.border", 27),
                    1,
                    64,
                    13,
                    List.of(),
                    16,
                    new ItemStack(Material.LIME_DYE),
                    10,
                    new ItemStack(Material.BARRIER),
                    new HashMap<>(),
                    new HashMap<>()
            );
        }

        int size = MenuLayoutUtil.normalizeSize(section.getInt("size", 27), 27);
        String title = section.getString("title", "&8Select quantity");
        int minAmount = section.getInt("min-amount", 1);
        int maxAmount = section.getInt("max-amount", 64);
        int displaySlot = section.getInt("display.slot", 13);
        List<String> displayLore = section.getStringList("display.lore");

        MenuBorder border = parseBorder(mainConfig, "quantity-menu.border", size);

        ConfigurationSection confirmSection = section.getConfigurationSection("buttons.confirm");
        ItemStack confirmItem = parseButtonItem(confirmSection, Material.LIME_DYE, "&aConfirm");
        // The slot defaults keep both buttons placed even when their sections are missing.
        int confirmSlot = confirmSection != null ? confirmSection.getInt("slot", 16) : 16;

        ConfigurationSection cancelSection = section.getConfigurationSection("buttons.cancel");
        ItemStack cancelItem = parseButtonItem(cancelSection, Material.BARRIER, "&cCancel");
        int cancelSlot = cancelSection != null ? cancelSection.getInt("slot", 10) : 10;

        Map<Integer, Integer> deltaBySlot = new HashMap<>();
        Map<Integer, ItemStack> changeButtons = new HashMap<>();

        // Each list entry is a map. Entries whose slot or amount is not a number are skipped. The
        // amount is stored as a per-slot delta, so an entry with slot 11 and amount -10 maps slot
        // 11 to -10, and a later entry with the same slot replaces it.
        List<Map<?, ?>> changes = section.getMapList("buttons.changes");
        for (Map<?, ?> change : changes) {
            Object slotValue = change.get("slot");
            Object amountValue = change.get("amount");
            Object materialValue = change.get("material");
            Object nameValue = change.get("name");
            Object loreValue = change.get("lore");
            if (!(slotValue instanceof Number) || !(amountValue instanceof Number)) {
                continue;
            }
            int slot = ((Number) slotValue).intValue();
            int amount = ((Number) amountValue).intValue();
            // A missing material becomes STONE's name, so parseMaterial receives a non-null name
            // and logs no warning.
            String materialName = materialValue == null ? Material.STONE.name() : materialValue.toString();
            String name = nameValue == null ? "" : nameValue.toString();
            Material material = parseMaterial(materialName, Material.STONE, "quantity-menu.buttons.changes");
            // Lore is used only when the value is a List, and anything else gives empty lore.
            List<String> lore = loreValue instanceof List ? (List<String>) loreValue : List.of();
            ItemStack button = ItemFactory.createButtonItem(material, name, lore);
            deltaBySlot.put(slot, amount);
            changeButtons.put(slot, button);
        }

        return new QuantityMenuConfig(
                title,
                size,
                border,
                minAmount,
                maxAmount,
                displaySlot,
                displayLore,
                confirmSlot,
                confirmItem,
                cancelSlot,
                cancelItem,
                deltaBySlot,
                changeButtons
        );
    }

    /**
     * Reads size, title and border under basePath, so basePath "gui" reads gui.size, gui.title and
     * gui.border. The size goes through normalizeSize with the same default.
     */
    private MenuConfig parseMenuConfig(FileConfiguration config, String basePath, int defaultSize, String defaultTitle) {
        int size = MenuLayoutUtil.normalizeSize(config.getInt(basePath + ".size", defaultSize), defaultSize);
        String title = config.getString(basePath + ".title", defaultTitle);
        MenuBorder border = parseBorder(config, basePath + ".border", size);
        return new MenuConfig(title, size, border);
    }

    /**
     * Null entries in the slots list are dropped. When no slots are configured, the default border
     * slots for the given menu size are used. The name defaults to a single space and fill-empty
     * defaults to false.
     */
    private MenuBorder parseBorder(FileConfiguration config, String path, int size) {
        String materialName = config.getString(path + ".material", "GRAY_STAINED_GLASS_PANE");
        Material material = parseMaterial(materialName, Material.GRAY_STAINED_GLASS_PANE, path + ".material");
        String name = config.getString(path + ".name", " ");
        List<String> lore = config.getStringList(path + ".lore");
        List<Integer> slotList = config.getIntegerList(path + ".slots");
        Set<Integer> slots = new HashSet<>();
        for (Integer slot : slotList) {
            if (slot != null) {
                slots.add(slot);
            }
        }
        if (slots.isEmpty()) {
            slots = MenuLayoutUtil.getDefaultBorderSlots(size);
        }
        boolean fillEmpty = config.getBoolean(path + ".fill-empty", false);
        return new MenuBorder(material, name, lore, slots, fillEmpty);
    }

    /**
     * A null section yields the fallback material and name with no lore. Otherwise getCurrentPath
     * puts the section's full path, such as quantity-menu.buttons.confirm.material, into any
     * warning.
     */
    private ItemStack parseButtonItem(ConfigurationSection section, Material fallback, String fallbackName) {
        if (section == null) {
            return ItemFactory.createButtonItem(fallback, fallbackName, List.of());
        }
        String materialName = section.getString("material", fallback.name());
        Material material = parseMaterial(materialName, fallback, section.getCurrentPath() + ".material");
        String name = section.getString("name", fallbackName);
        List<String> lore = section.getStringList("lore");
        return ItemFactory.createButtonItem(material, name, lore);
    }

    /**
     * A null name and an unrecognised name both log the context and return the fallback.
     * matchMaterial resolves names such as "diamond_sword" to a Material.
     */
    private Material parseMaterial(String name, Material fallback, String context) {
        if (name == null) {
            warn("Missing material for " + context + ", using " + fallback.name());
            return fallback;
        }
        Material material = Material.matchMaterial(name);
        if (material == null) {
            warn("Invalid material " + name + " for " + context + ", using " + fallback.name());
            return fallback;
        }
        return material;
    }

    /**
     * Logging is skipped when the plugin has no logger, so warn never throws for that reason.
     */
    private void warn(String message) {
        Logger logger = plugin.getLogger();
        if (logger != null) {
            logger.warning(message);
        }
    }
}
