package games.dmg.spigotquestboard;

import org.bukkit.entity.Player;

/** What a quest board shows. */
interface QuestBoardUi {

    void open(Player player);
}
