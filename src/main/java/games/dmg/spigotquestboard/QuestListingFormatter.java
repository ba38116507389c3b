/*
 * Static helper that turns quests into text lines for a given instant; the private constructor
 * means it is never instantiated.
 */
package games.dmg.spigotquestboard;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

/** A listing, one line a quest. */
final class QuestListingFormatter {

    private QuestListingFormatter() {
    }

    static String formatAll(List<Quest> quests, Instant now) {
        if (quests.isEmpty()) {
            return "No active quests.";
        }
        return quests.stream().map(quest -> format(quest, now)).collect(Collectors.joining("\n"));
    }

    private static String format(Quest quest, Instant now) {
        // Negative once the quest has expired, because now is the first argument.
        Duration left = Duration.between(now, quest.expiresAt());
        String reward = quest.reward().stream()
                .map(item -> item.amount() + " " + item.material())
                .collect(Collectors.joining(", "));
        // Example: 64 STONE for 3 DIAMOND with 6 days 23 hours 40 minutes left shows "6d 23h
        // left"; minutes are dropped.
        return quest.id() + ": " + quest.requestedAmount() + " " + quest.requestedMaterial() + " for " + reward
                + " by " + quest.issuerName() + ", " + left.toDays() + "d " + left.toHoursPart() + "h left";
    }
}
