/*
 * Interface for completing quests: complete takes the quest id as a string and may throw
 * IOException.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Instant;

import org.bukkit.entity.Player;

/** Completes quests for players. */
interface QuestCompletionGateway {

    void complete(Player player, String questId, Instant now) throws IOException;
}
