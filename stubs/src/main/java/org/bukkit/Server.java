// Stand-in for the Paper server, loading the plug-in of plugin.yml; main is its console.
package org.bukkit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final CommandSender console = new CommandSender("console", true);
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public JavaPlugin load(Path pluginsFolder) throws Exception {
        Map<String, Object> description = new ObjectMapper(new YAMLFactory())
                .readValue(Server.class.getClassLoader().getResource("plugin.yml"), Map.class);
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((label, keys) ->
                commands.put(label, new PluginCommand(keys == null ? null : keys.get("permission"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve((String) description.get("name")).toFile());
        plugin.setEnabled(true);
        return plugin;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.online && player.getUniqueId().equals(id))
                .findFirst().orElse(null);
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !player.online) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public Player join(String name) throws ReflectiveOperationException {
        Player player = players.computeIfAbsent(name, Player::new);
        player.online = true;
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (command.permission != null && !sender.hasPermission(command.permission)) {
            sender.sendMessage("You do not have permission to run this command.");
        } else {
            // The boolean the executor returns is ignored, whereas Bukkit sends the command's
            // usage message when it is false.
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = command(words[0]);
        // With no completer this gives an empty list, whereas Bukkit falls back to suggesting
        // online player names.
        return command == null || command.completer == null ? List.of() : command.completer.onTabComplete(
                sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A disabled plug-in's commands are unknown. */
    private PluginCommand command(String label) { return plugin.isEnabled() ? commands.get(label) : null; }

    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server();
        server.load(Path.of(args.length > 0 ? args[0] : "plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            try {
                server.run(line, line.trim().split("\\s+"));
            } catch (Exception exception) {
                System.out.println("error: " + exception);
            }
        }
    }

    private void run(String line, String[] words) throws Exception {
        String name = words[0].matches("quit|op|give|inv|look|click|press|tab") ? words[1] : words[0];
        Player player = name.matches("join|console|") ? null : online(name);
        CommandSender sender = player == null ? console : player;
        Block block = words[0].matches("look|click") ? new Block(new World(words[2]), Integer.parseInt(words[3]),
                Integer.parseInt(words[4]), Integer.parseInt(words[5])) : null;
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "quit" -> player.online = false;
            case "op" -> player.setOp(true);
            case "give" -> player.getInventory().setItem(player.getInventory().firstEmpty(),
                    new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
            case "inv" -> {
                ItemStack[] contents = player.getInventory().getStorageContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        player.sendMessage("slot " + slot + ": " + contents[slot].getAmount() + " " + contents[slot].getType());
                    }
                }
            }
            case "look" -> player.target = block;
            case "click" -> pluginManager.callEvent(
                    new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND, new AtomicBoolean()));
            case "press" -> {
                Map<String, String> texts = new HashMap<>();
                for (String pair : Arrays.copyOfRange(words, 3, words.length)) {
                    texts.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
                player.press(Integer.parseInt(words[2]), texts);
            }
            case "tab" -> System.out.println("[tab] " + tabComplete(sender, line.substring(line.indexOf('/') + 1)));
            default -> dispatch(sender, line.substring(line.indexOf('/') + 1));
        }
    }
}
