package games.dmg.spigotquestboard;

import java.util.List;

/** A completed quest, its issuer's claim and the reward. */
record QuestCompletion(Quest quest, QuestClaim claim, List<EscrowItem> reward) {
}
