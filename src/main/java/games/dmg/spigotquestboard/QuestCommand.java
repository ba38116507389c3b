/*
 * Dispatches /quests by argument count and first word. With no arguments or "list" it prints
 * active quests. "complete <id>" and "create <block> <quantity>" go to the completion and creation
 * gateways, and anything else prints usage. Gateway exceptions become chat messages, handled the
 * same way as in the dialog UI. Tab completion offers subcommands, block suggestions from the
 * creator, fixed quantities and quest ids from the browser, filtered by prefix without regard to
 * case.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Handles /quests listing, creation and completion, with tab completion. */
final class QuestCommand implements CommandExecutor, TabCompleter {

    /**
     * These are only suggestions; onCommand accepts any quantity text and parses it itself.
     */
    private static final List<String> QUANTITIES = List.of("1", "16", "32", "64");

    private final QuestCreationGateway creator;
    private final QuestBrowser browser;
    private final QuestCompletionGateway completer;
    private final Clock clock;

    QuestCommand(QuestCreationGateway creator, QuestBrowser browser, Clock clock) {
        this(creator, browser, null, clock);
    }

    QuestCommand(QuestCreationGateway creator, QuestBrowser browser, QuestCompletionGateway completer,
            Clock clock) {
        this.creator = Objects.requireNonNull(creator, "creator");
        this.browser = Objects.requireNonNull(browser, "browser");
        // Null disables completion, and onCommand checks for it before any use.
        this.completer = completer;
        this.clock = Objects.requireNonNull(clock, "clock");
    }

    /**
     * Every branch returns true, so Bukkit never prints the command's own usage text; usage()
     * sends the help instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
        // Subcommand words match regardless of case, so "/quests LIST" lists quests. "/quests list
        // extra" has two arguments, matches no branch and prints usage.
        if (arguments.length == 0 || (arguments.length == 1 && "list".equalsIgnoreCase(arguments[0]))) {
            Instant now = clock.instant();
            sender.sendMessage(QuestListingFormatter.formatAll(browser.activeQuests(now), now));
            return true;
        }
        if (arguments.length == 2 && "complete".equalsIgnoreCase(arguments[0])) {
            // Non-player senders such as the console are turned away, because completion takes
            // items from an inventory.
            if (!(sender instanceof Player player)) {
                sender.sendMessage("Only players can complete quests with inventory items.");
                return true;
            }
            if (completer == null) {
                sender.sendMessage("Quest completion is unavailable.");
                return true;
            }
            try {
                // The raw id text is passed through unparsed; the gateway resolves it, and its
                // argument and state exceptions are relayed as they are.
                completer.complete(player, arguments[1], clock.instant());
            } catch (IllegalArgumentException | IllegalStateException exception) {
                sender.sendMessage(exception.getMessage());
            } catch (IOException exception) {
                sender.sendMessage("The quest could not be saved. Your delivered blocks were restored.");
            }
            return true;
        }
        if (arguments.length == 3 && "create".equalsIgnoreCase(arguments[0])) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage("Only players can create quests with inventory rewards.");
                return true;
            }
            int quantity;
            try {
                // Text such as "abc" or "3000000000" (beyond int range) gets the positive-number
                // reply. Zero and negatives parse and are left for the creator to reject.
                quantity = Integer.parseInt(arguments[2]);
            } catch (NumberFormatException exception) {
                sender.sendMessage("Quest quantity must be a positive whole number.");
                return true;
            }
            try {
                Quest quest = creator.create(player, arguments[1], quantity, clock.instant());
                sender.sendMessage("Quest " + quest.id() + " created. Your exact held stack is now escrowed.");
            } catch (IllegalArgumentException exception) {
                sender.sendMessage(exception.getMessage());
            } catch (IOException exception) {
                sender.sendMessage("The quest could not be saved. Your held reward was restored.");
            }
            return true;
        }
        usage(sender);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] arguments) {
        // Non-players get no suggestions at all, not even subcommand names.
        if (!(sender instanceof Player)) {
            return List.of();
        }
        if (arguments.length == 1) {
            return startsWith(List.of("create", "list", "complete"), arguments[0]);
        }
        if (arguments.length == 2 && "create".equalsIgnoreCase(arguments[0])) {
            return creator.suggestBlockMaterials(arguments[1]);
        }
        if (arguments.length == 3 && "create".equalsIgnoreCase(arguments[0])) {
            return startsWith(QUANTITIES, arguments[2]);
        }
        // Completion suggestions are not tied to the sender: the browser is asked only with the
        // current instant.
        if (arguments.length == 2 && "complete".equalsIgnoreCase(arguments[0])) {
            return startsWith(browser.completableQuestIds(clock.instant()), arguments[1]);
        }
        if (arguments.length == 2 && "cancel".equalsIgnoreCase(arguments[0])) {
            Player player = (Player) sender;
            // This is the only branch that passes the sender's own id, so the suggested ids depend
            // on who is typing.
            return startsWith(browser.cancellableQuestIds(player.getUniqueId(), clock.instant()), arguments[1]);
        }
        return List.of();
    }

    /**
     * Keeps candidates whose lower-cased form starts with the lower-cased prefix, using
     * Locale.ROOT so the result does not depend on the server locale. The order is kept and an
     * empty prefix keeps every candidate. For example, "C" against create, list and complete gives
     * create and complete.
     */
    private static List<String> startsWith(List<String> candidates, String prefix) {
        String normalized = prefix.toLowerCase(Locale.ROOT);
        return candidates.stream()
                .filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(normalized))
                .toList();
    }

    private static void usage(CommandSender sender) {
        sender.sendMessage("Usage: /quests [list] | /quests create <block> <quantity> | /quests complete <quest>");
        sender.sendMessage("Hold the entire reward stack in your main hand; its exact metadata will be escrowed.");
    }
}
