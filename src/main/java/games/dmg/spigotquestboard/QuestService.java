/*
 * Holds the current quest state in memory. Each change is made by building a new QuestState from
 * copies of the current maps, saving it through the repository, and only then replacing the
 * in-memory reference. If the save throws, the old state stays, so memory never gets ahead of
 * storage. Every method except the constructor and the private save is synchronized, so creation,
 * completion and notification removal never build from the same old state at once. Completion
 * marks a quest completed, files a claim for the issuer and queues an issuer notification in a
 * single save.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Thread-safe quest coordinator that persists each change before applying it in memory. */
final class QuestService implements QuestBrowser {

    private final QuestRepository repository;
    /**
     * Replaced whole by save and never changed in place.
     */
    private QuestState state;

    /**
     * Loads state once; an IOException propagates to the caller, and the plugin responds by
     * disabling itself.
     */
    QuestService(QuestRepository repository) throws IOException {
        this.repository = Objects.requireNonNull(repository, "repository");
        this.state = repository.load();
    }

    synchronized Quest create(
            UUID issuerId,
            String issuerName,
            String requestedMaterial,
            int requestedAmount,
            List<EscrowItem> reward,
            Instant createdAt
    ) throws IOException {
        Objects.requireNonNull(issuerId, "issuerId");
        Objects.requireNonNull(createdAt, "createdAt");
        // The material is trimmed and upper-cased with Locale.ROOT, so " stone " becomes "STONE".
        // Blank input and AIR are rejected, but the amount is not checked in this method.
        String material = Objects.requireNonNull(requestedMaterial, "requestedMaterial")
                .trim().toUpperCase(Locale.ROOT);
        if (material.isEmpty() || "AIR".equals(material)) {
            throw new IllegalArgumentException("Requested material must be a block");
        }
        // Each new quest gets a random id and expires exactly seven days after createdAt.
        Quest quest = new Quest(
                UUID.randomUUID(),
                issuerId,
                issuerName,
                material,
                requestedAmount,
                reward,
                createdAt,
                createdAt.plus(7, ChronoUnit.DAYS)
        );
        // The copy keeps the existing iteration order and appends the new quest last, leaving the
        // current state's map untouched until the save succeeds.
        Map<UUID, Quest> quests = new LinkedHashMap<>(state.quests());
        quests.put(quest.id(), quest);
        save(new QuestState(quests, state.claims(), state.notifications()));
        return quest;
    }

    /**
     * A quest qualifies only while ACTIVE and strictly before expiresAt; for a quest created at T,
     * the check fails from T plus seven days onward. Unknown ids raise IllegalArgumentException,
     * and inactive or expired quests raise IllegalStateException.
     */
    synchronized Quest completionCandidate(UUID questId, Instant now) {
        Objects.requireNonNull(questId, "questId");
        Objects.requireNonNull(now, "now");
        Quest quest = state.quests().get(questId);
        if (quest == null) {
            throw new IllegalArgumentException("Quest not found: " + questId);
        }
        if (quest.status() != QuestStatus.ACTIVE || !now.isBefore(quest.expiresAt())) {
            throw new IllegalStateException("That quest is no longer active or has expired.");
        }
        return quest;
    }

    synchronized QuestCompletion complete(UUID questId, EscrowItem delivered, Instant completedAt)
            throws IOException {
        return complete(questId, List.of(delivered), completedAt);
    }

    synchronized QuestCompletion complete(UUID questId, List<EscrowItem> delivered, Instant completedAt)
            throws IOException {
        // All checks run before anything is built, so a rejected delivery leaves the state
        // unchanged.
        Quest active = completionCandidate(questId, completedAt);
        List<EscrowItem> delivery = List.copyOf(Objects.requireNonNull(delivered, "delivered"));
        // The delivery must be non-empty, every item must be the requested material, and the
        // amounts must add up to exactly the request. For 64 STONE, stacks of 32 and 32 pass,
        // while 32 and 16, or a single 65, fail.
        if (delivery.isEmpty()
                || delivery.stream().anyMatch(item -> !item.material().equals(active.requestedMaterial()))
                || delivery.stream().mapToInt(EscrowItem::amount).sum() != active.requestedAmount()) {
            throw new IllegalArgumentException("Delivery must contain exactly "
                    + active.requestedAmount() + " " + active.requestedMaterial() + ".");
        }

        // The completed quest keeps every field except its status, including the reward, which is
        // handed back in the result rather than placed in the claim.
        Quest completed = new Quest(
                active.id(),
                active.issuerId(),
                active.issuerName(),
                active.requestedMaterial(),
                active.requestedAmount(),
                active.reward(),
                active.createdAt(),
                active.expiresAt(),
                QuestStatus.COMPLETED
        );
        // The claim holds the delivered items and is owned by the issuer, not by the player
        // completing the quest.
        QuestClaim claim = new QuestClaim(
                UUID.randomUUID(),
                active.id(),
                active.issuerId(),
                delivery,
                completedAt
        );
        IssuerNotification notification = new IssuerNotification(
                UUID.randomUUID(),
                active.id(),
                active.issuerId(),
                "Quest " + active.id() + " was completed. Your delivered "
                        + active.requestedMaterial() + " blocks can be claimed at a quest board.",
                completedAt
        );
        Map<UUID, Quest> quests = new LinkedHashMap<>(state.quests());
        quests.put(active.id(), completed);
        Map<UUID, List<QuestClaim>> claims = new LinkedHashMap<>(state.claims());
        // The issuer's list is copied before appending, so the current state's list stays
        // unchanged if the save fails. An issuer's first claim creates a new entry.
        List<QuestClaim> ownerClaims = new ArrayList<>(claims.getOrDefault(active.issuerId(), List.of()));
        ownerClaims.add(claim);
        claims.put(active.issuerId(), ownerClaims);
        Map<UUID, IssuerNotification> notifications = new LinkedHashMap<>(state.notifications());
        notifications.put(notification.id(), notification);
        // All three changes go into one save, so a failed write leaves the quest active with no
        // claim and no notification.
        save(new QuestState(quests, claims, notifications));
        return new QuestCompletion(completed, claim, completed.reward());
    }

    /**
     * Scans every notification and keeps the map's order in the result.
     */
    synchronized List<IssuerNotification> pendingNotifications(UUID recipientId) {
        Objects.requireNonNull(recipientId, "recipientId");
        return state.notifications().values().stream()
                .filter(notification -> notification.recipientId().equals(recipientId))
                .toList();
    }

    /**
     * An unknown id returns without writing, so repeating the call for an already removed
     * notification does nothing.
     */
    synchronized void markNotificationDelivered(UUID notificationId) throws IOException {
        if (!state.notifications().containsKey(notificationId)) {
            return;
        }
        Map<UUID, IssuerNotification> notifications = new LinkedHashMap<>(state.notifications());
        notifications.remove(notificationId);
        save(new QuestState(state.quests(), state.claims(), notifications));
    }

    /**
     * Uses the same status and strict expiry test as completionCandidate, so a quest listed here
     * also passes that check at the same instant.
     */
    @Override
    public synchronized List<Quest> activeQuests(Instant now) {
        Objects.requireNonNull(now, "now");
        return state.quests().values().stream()
                .filter(quest -> quest.status() == QuestStatus.ACTIVE)
                .filter(quest -> now.isBefore(quest.expiresAt()))
                .toList();
    }

    /**
     * Returns the current snapshot reference; this service never changes it, because later saves
     * replace the reference instead.
     */
    synchronized QuestState state() { return state; }

    /**
     * The repository write comes first, and the in-memory reference changes only if that write
     * returns normally.
     */
    private void save(QuestState candidate) throws IOException {
        repository.save(candidate);
        state = candidate;
    }
}
