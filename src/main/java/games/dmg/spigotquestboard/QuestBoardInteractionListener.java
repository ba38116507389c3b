/*
 * Listens for block interactions and hands the player to QuestBoardUi only when BoardRegistry
 * holds the clicked block.
 */
package games.dmg.spigotquestboard;

import java.util.Objects;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/** A main-hand right-click on a board opens the UI instead of using the block. */
final class QuestBoardInteractionListener implements Listener {

    private final BoardRegistry boards;
    private final QuestBoardUi ui;

    QuestBoardInteractionListener(BoardRegistry boards, QuestBoardUi ui) {
        this.boards = Objects.requireNonNull(boards, "boards");
        this.ui = Objects.requireNonNull(ui, "ui");
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The hand check skips the separate off-hand event. The action check comes first, so air
        // clicks, whose clicked block is null, never reach the registry.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND
                || !boards.contains(event.getClickedBlock())) {
            return;
        }
        // The event is cancelled before the UI opens, so the click does not also use the block
        // itself.
        event.setCancelled(true);
        ui.open(event.getPlayer());
    }
}
