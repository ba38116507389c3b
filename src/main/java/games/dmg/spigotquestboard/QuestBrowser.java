/*
 * Lists the quests active at a given instant. From that list it derives the quest id strings
 * offered for completion and, for one player, the ids offered for cancellation.
 */
package games.dmg.spigotquestboard;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/** The quests active at an instant. */
interface QuestBrowser {

    List<Quest> activeQuests(Instant now);

    default List<String> completableQuestIds(Instant now) {
        return activeQuests(now).stream().map(quest -> quest.id().toString()).toList();
    }

    /**
     * Keeps only quests whose issuerId equals the player's id, returned as UUID strings.
     */
    default List<String> cancellableQuestIds(UUID playerId, Instant now) {
        return activeQuests(now).stream()
                .filter(quest -> quest.issuerId().equals(playerId))
                .map(quest -> quest.id().toString())
                .toList();
    }
}
