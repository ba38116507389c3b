/*
 * Takes exactly the requested count of one material from a player's storage slots as escrow items,
 * and gives items back. take works on a copy of the contents and writes it back only when the full
 * amount was found; give drops whatever does not fit.
 */
package games.dmg.spigotquestboard;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Takes delivered blocks from an inventory and gives items to it. */
final class BukkitQuestCompletionInventory {

    /** With too few, takes nothing. */
    List<EscrowItem> take(Player player, String material, int amount) {
        ItemStack[] contents = player.getInventory().getStorageContents();
        List<EscrowItem> taken = new ArrayList<>();
        // Counts down to zero, and the loop stops there, so later slots are left untouched.
        int left = amount;
        for (int slot = 0; slot < contents.length && left > 0; slot++) {
            // Matching is by material name only, so stacks with any metadata are taken.
            if (contents[slot] != null && contents[slot].getType().name().equals(material)) {
                ItemStack part = contents[slot].clone();
                // Example: 64 wanted, with slots of 32 and 32: the first part is 32 and leaves 32,
                // the second part is 32 and leaves 0.
                part.setAmount(Math.min(left, part.getAmount()));
                // The slot gets a clone, so the player's own stack is not changed before the total
                // is known.
                contents[slot] = contents[slot].clone();
                contents[slot].setAmount(contents[slot].getAmount() - part.getAmount());
                taken.add(EscrowItem.of(part));
                left -= part.getAmount();
            }
        }
        // Throwing before setStorageContents leaves the real inventory as it was.
        if (left > 0) {
            throw new IllegalArgumentException("Delivery must contain exactly " + amount + " " + material + ".");
        }
        player.getInventory().setStorageContents(contents);
        return taken;
    }

    /** What does not fit drops at the player. */
    void give(Player player, List<EscrowItem> items) {
        for (EscrowItem item : items) {
            // addItem returns the stacks it could not place, and each is dropped at the player's
            // location.
            player.getInventory().addItem(item.toItemStack()).values()
                    .forEach(rest -> player.getWorld().dropItemNaturally(player.getLocation(), rest));
        }
    }
}
