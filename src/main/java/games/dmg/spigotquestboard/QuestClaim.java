/*
 * Immutable record of the blocks delivered for one quest, owned by the quest's issuer until they
 * are collected.
 */
package games.dmg.spigotquestboard;

import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** Delivered blocks awaiting collection by a quest issuer. */
record QuestClaim(
        UUID id,
        UUID questId,
        UUID ownerId,
        List<EscrowItem> items,
        Instant createdAt
) {

    QuestClaim {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(questId, "questId");
        Objects.requireNonNull(ownerId, "ownerId");
        // The list is copied into an unmodifiable one, so later changes to the caller's list do
        // not reach the claim; a null or empty list is rejected.
        items = List.copyOf(Objects.requireNonNull(items, "items"));
        if (items.isEmpty()) {
            throw new IllegalArgumentException("Claim items must not be empty");
        }
        Objects.requireNonNull(createdAt, "createdAt");
    }
}
