/*
 * Marks or unmarks the block a player is looking at as a quest board through BoardRegistry, and
 * answers each call with one message. The checks run in order: the sender is a player, there is
 * exactly one argument that is add or remove in any case, there is a target block within 5 blocks,
 * and then the registry change.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Handles /questadmin add and remove on the block looked at. */
final class QuestAdminCommand implements CommandExecutor {

    private final BoardRegistry boards;

    QuestAdminCommand(BoardRegistry boards) {
        this.boards = Objects.requireNonNull(boards, "boards");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
        // Anything but exactly one argument, such as "add x", counts as neither add nor remove.
        boolean add = arguments.length == 1 && "add".equalsIgnoreCase(arguments[0]);
        // Non-players get null here and are turned away by the first check below.
        Block block = sender instanceof Player player ? player.getTargetBlockExact(5) : null;
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can manage quest boards.");
        } else if (!add && !(arguments.length == 1 && "remove".equalsIgnoreCase(arguments[0]))) {
            sender.sendMessage("Usage: /questadmin add | /questadmin remove");
        } else if (block == null) {
            sender.sendMessage("Look at a block within 5 blocks.");
        } else {
            try {
                // set gives false when the block was already in the asked state, which picks the
                // second pair of messages.
                sender.sendMessage(boards.set(block, add)
                        ? (add ? "This block is now a quest board." : "This block is no longer a quest board.")
                        : (add ? "This block already is a quest board." : "This block is not a quest board."));
            } catch (IOException exception) {
                sender.sendMessage("The quest boards could not be saved.");
            }
        }
        // Always true, so Bukkit never adds its own usage message; each error has already been
        // answered above.
        return true;
    }
}
