/*
 * Wires the plugin together at enable time. It loads board and quest state from two YAML files in
 * the data folder and builds the creation and completion controllers over one shared QuestService.
 * It then registers the /questadmin and /quests commands, the issuer notifier and the board
 * interaction listener. Commands, dialog and notifier all use that one service, so they see the
 * same state. If either file fails to load, the plugin logs the error and disables itself before
 * registering anything.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Clock;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/** Platform lifecycle shell. Persistence and quest rules remain in core services. */
public final class SpigotQuestBoardPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        final BoardRegistry boards;
        final QuestService quests;
        try {
            boards = new BoardRegistry(new YamlBoardRepository(getDataFolder().toPath().resolve("boards.yml")));
            quests = new QuestService(new YamlQuestRepository(getDataFolder().toPath().resolve("quests.yml")));
        } catch (IOException exception) {
            getLogger().log(Level.SEVERE, "Could not load quest board state", exception);
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Commands are looked up through command(), so a command missing from the plugin metadata
        // fails here with its name in the message.
        command("questadmin").setExecutor(new QuestAdminCommand(boards));
        QuestCreationGateway creator = new QuestCreationController(
                quests,
                new BukkitBlockMaterialCatalog(),
                new BukkitHeldRewardInventory()
        );
        // One UTC system clock is shared by the command and the dialog, so both judge expiry
        // against the same time source.
        Clock clock = Clock.systemUTC();
        // The same notifier instance is given to the completion controller and registered as an
        // event listener below.
        BukkitIssuerNotifier notifier = new BukkitIssuerNotifier(quests, getServer(), getLogger());
        QuestCompletionGateway completer = new QuestCompletionController(
                quests,
                new BukkitQuestCompletionInventory(),
                notifier
        );
        QuestCommand questCommand = new QuestCommand(creator, quests, completer, clock);
        command("quests").setExecutor(questCommand);
        command("quests").setTabCompleter(questCommand);
        getServer().getPluginManager().registerEvents(notifier, this);
        getServer().getPluginManager().registerEvents(
                new QuestBoardInteractionListener(
                        boards,
                        new QuestBoardDialogUi(creator, quests, completer, clock)
                ),
                this);
        // The quest count covers every stored quest, whatever its status, not only active ones.
        getLogger().info("Spigot Quest Board enabled with " + boards.size()
                + " boards and " + quests.state().quests().size() + " quests.");
    }

    /**
     * getCommand returns null when the name is not declared for the plugin, and requireNonNull
     * turns that into a NullPointerException naming the command.
     */
    private PluginCommand command(String name) {
        return Objects.requireNonNull(getCommand(name), "Missing command metadata for " + name);
    }
}
