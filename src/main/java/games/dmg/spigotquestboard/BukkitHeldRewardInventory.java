/*
 * Moves the main-hand stack out for use as a quest reward, and puts an escrowed stack back when
 * creation fails. QuestCreationController calls take and restore as a pair.
 */
package games.dmg.spigotquestboard;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Moves the whole main-hand stack into escrow, and back. */
final class BukkitHeldRewardInventory {

    EscrowItem take(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.getType().isAir()) {
            throw new IllegalArgumentException("Hold the entire reward stack in your main hand.");
        }
        // The hand is emptied before the EscrowItem is built from the held reference.
        player.getInventory().setItemInMainHand(null);
        return EscrowItem.of(held);
    }

    void restore(Player player, EscrowItem reward) {
        // Overwrites whatever is in the main hand at that moment.
        player.getInventory().setItemInMainHand(reward.toItemStack());
    }
}
