/*
 * Sends a player's pending issuer notifications while that player is online, then marks each one
 * delivered through QuestService. It runs on every join through the PlayerJoinEvent handler, and
 * directly when QuestCompletionController calls deliver after a completion.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/** Tells issuers of completed quests when online, or on joining. */
final class BukkitIssuerNotifier implements Listener {

    private final QuestService quests;
    private final Server server;
    private final Logger logger;

    BukkitIssuerNotifier(QuestService quests, Server server, Logger logger) {
        this.quests = Objects.requireNonNull(quests, "quests");
        this.server = Objects.requireNonNull(server, "server");
        this.logger = Objects.requireNonNull(logger, "logger");
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        deliver(event.getPlayer().getUniqueId());
    }

    void deliver(UUID recipientId) {
        Player player = server.getPlayer(recipientId);
        // An offline recipient gets nothing and nothing is marked delivered here, so a later join
        // can still deliver the notification.
        if (player == null) {
            return;
        }
        for (IssuerNotification notification : quests.pendingNotifications(recipientId)) {
            player.sendMessage(notification.message());
            // The message has already been sent at this point, so a failed save is only logged and
            // the loop goes on to the next notification.
            try {
                quests.markNotificationDelivered(notification.id());
            } catch (IOException exception) {
                logger.log(Level.WARNING, "Could not save delivered notification " + notification.id(), exception);
            }
        }
    }
}
