/*
 * Completes a quest for a player in steps: parse the id, get the quest from QuestService, take the
 * delivered items from the inventory, record the completion, then pay the reward and notify the
 * issuer. If recording fails, the delivered items are handed back, so items are kept by the quest
 * only once quests.complete has returned.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.entity.Player;

/** Completes quests with blocks from the inventory. */
final class QuestCompletionController implements QuestCompletionGateway {

    private final QuestService quests;
    private final BukkitQuestCompletionInventory inventory;
    private final BukkitIssuerNotifier notifier;

    QuestCompletionController(QuestService quests, BukkitQuestCompletionInventory inventory,
            BukkitIssuerNotifier notifier) {
        this.quests = Objects.requireNonNull(quests, "quests");
        this.inventory = Objects.requireNonNull(inventory, "inventory");
        this.notifier = Objects.requireNonNull(notifier, "notifier");
    }

    @Override
    public void complete(Player player, String questId, Instant now) throws IOException {
        // A malformed id throws IllegalArgumentException from UUID.fromString before anything is
        // taken.
        UUID id = UUID.fromString(questId);
        // Any exception here comes before items are taken, so the inventory is left alone.
        Quest quest = quests.completionCandidate(id, now);
        // Throws without changing the inventory when the player holds too few.
        List<EscrowItem> delivered = inventory.take(player, quest.requestedMaterial(), quest.requestedAmount());
        QuestCompletion completion;
        try {
            completion = quests.complete(id, delivered, now);
        } catch (IOException | RuntimeException exception) {
            // Checked and unchecked failures alike return the blocks, then rethrow the same
            // exception.
            inventory.give(player, delivered);
            throw exception;
        }
        inventory.give(player, completion.reward());
        player.sendMessage("Quest " + id + " completed. Your reward was added to your inventory.");
        // Sends at once if the issuer is online; otherwise the join handler sends it later.
        notifier.deliver(quest.issuerId());
    }
}
