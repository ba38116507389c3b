/*
 * Lifecycle states of a Quest; new quests start as ACTIVE.
 */
package games.dmg.spigotquestboard;

enum QuestStatus {
    ACTIVE,
    COMPLETED
}
