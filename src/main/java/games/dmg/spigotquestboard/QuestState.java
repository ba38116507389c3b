/*
 * Record of everything saved: quests, claim lists and notifications, each keyed by UUID. The
 * constructor rejects null maps but keeps the maps as given.
 */
package games.dmg.spigotquestboard;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** All that is saved; claims are grouped by issuer. */
record QuestState(
        Map<UUID, Quest> quests,
        Map<UUID, List<QuestClaim>> claims,
        Map<UUID, IssuerNotification> notifications
) {

    QuestState {
        Objects.requireNonNull(quests, "quests");
        Objects.requireNonNull(claims, "claims");
        Objects.requireNonNull(notifications, "notifications");
    }
}
