// Stand-in for a player on the Minecraft server: an op flag for permissions, the messages sent,
// an inventory of 36 slots and the view of the menu they have open.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final List<String> messages = new ArrayList<>();
    private final StandInInventory inventory;
    private InventoryView openView;
    private boolean op;

    StandInPlayer(StandInServer server, String name) {
        this(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    StandInPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
        // getSize gives 36, unlike Bukkit, whose player inventory also counts armour and off-hand
        // slots.
        this.inventory = new StandInInventory(this, 36, "Inventory");
        this.openView = ownView();
    }

    /** The view a player has with no menu open: their own inventory. */
    private InventoryView ownView() {
        return new View(inventory, inventory, this, "Inventory");
    }

    /** Clicks a raw slot of the open view, fires the click event and returns it. */
    public InventoryClickEvent click(int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(openView, rawSlot);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.output.accept("[to " + name + "] " + message);
    }

    /** Every permission here defaults to op, as weldalio.reload does in plugin.yml. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Opening a menu over another closes the other first, firing its close event. */
    @Override
    public InventoryView openInventory(Inventory menu) {
        closeInventory();
        openView = new View(menu, inventory, this, ((StandInInventory) menu).getTitle());
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView.getTopInventory() != inventory) {
            InventoryView closing = openView;
            // Reset before the close event, unlike Bukkit, whose getOpenInventory still gives the
            // closing view during it.
            openView = ownView();
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }

    private record View(Inventory getTopInventory, Inventory getBottomInventory, HumanEntity getPlayer,
                        String getTitle) implements InventoryView {
    }
}
