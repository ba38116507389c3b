/*
 * Creates a quest for a requested block name and amount, paid for with the stack in the player's
 * main hand. The material is checked before the hand is emptied, and the stack is restored if
 * QuestService.create throws, so a refused or unsaved quest leaves the hand as it was. Block name
 * suggestions come from the same catalog.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Objects;

import org.bukkit.entity.Player;

/** Creates quests rewarding the held stack. */
final class QuestCreationController implements QuestCreationGateway {

    private final QuestService quests;
    private final BukkitBlockMaterialCatalog materials;
    private final BukkitHeldRewardInventory rewards;

    QuestCreationController(QuestService quests, BukkitBlockMaterialCatalog materials,
            BukkitHeldRewardInventory rewards) {
        this.quests = Objects.requireNonNull(quests, "quests");
        this.materials = Objects.requireNonNull(materials, "materials");
        this.rewards = Objects.requireNonNull(rewards, "rewards");
    }

    @Override
    public Quest create(Player player, String requestedMaterial, int requestedAmount, Instant now)
            throws IOException {
        // Checking first means a bad material throws while the reward is still held.
        String material = materials.blockName(requestedMaterial);
        EscrowItem reward = rewards.take(player);
        try {
            // The reward list holds one item, the whole held stack.
            return quests.create(player.getUniqueId(), player.getName(), material, requestedAmount,
                    List.of(reward), now);
        } catch (IOException | RuntimeException exception) {
            // Unchecked exceptions are caught too, so a validation failure inside create also
            // gives the stack back.
            rewards.restore(player, reward);
            throw exception;
        }
    }

    @Override
    public List<String> suggestBlockMaterials(String prefix) {
        return materials.blockNames(prefix);
    }
}
