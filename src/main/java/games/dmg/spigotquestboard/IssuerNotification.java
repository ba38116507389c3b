package games.dmg.spigotquestboard;

import java.time.Instant;
import java.util.UUID;

/** A message for a quest's issuer. */
record IssuerNotification(UUID id, UUID questId, UUID recipientId, String message, Instant createdAt) {
}
