/*
 * Interface for creating quests: create returns the new Quest, and suggestBlockMaterials lists
 * block names that start with a prefix.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Instant;
import java.util.List;

import org.bukkit.entity.Player;

/** Creates quests for players. */
interface QuestCreationGateway {

    Quest create(Player player, String requestedMaterial, int requestedAmount, Instant now) throws IOException;

    List<String> suggestBlockMaterials(String prefix);
}
