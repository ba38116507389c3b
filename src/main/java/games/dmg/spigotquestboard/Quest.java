/*
 * Immutable record of a quest. Its compact constructor rejects a requested amount below 1 and
 * keeps its own copy of the reward list. The eight-argument constructor starts the quest as
 * ACTIVE.
 */
package games.dmg.spigotquestboard;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/** A request for blocks, with the reward held in escrow. */
record Quest(
        UUID id,
        UUID issuerId,
        String issuerName,
        String requestedMaterial,
        int requestedAmount,
        List<EscrowItem> reward,
        Instant createdAt,
        Instant expiresAt,
        QuestStatus status
) {

    Quest {
        if (requestedAmount < 1) {
            throw new IllegalArgumentException("Quest quantity must be a positive whole number.");
        }
        // List.copyOf throws on a null list or a null element, and keeps later changes to the
        // caller's list out of the quest.
        reward = List.copyOf(reward);
    }

    Quest(UUID id, UUID issuerId, String issuerName, String requestedMaterial, int requestedAmount,
            List<EscrowItem> reward, Instant createdAt, Instant expiresAt) {
        this(id, issuerId, issuerName, requestedMaterial, requestedAmount, reward, createdAt, expiresAt,
                QuestStatus.ACTIVE);
    }
}
