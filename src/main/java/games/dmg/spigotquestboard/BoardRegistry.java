/*
 * Holds the set of quest board blocks as "world x y z" strings. It is loaded once from
 * YamlBoardRepository, and on a change the whole new set is written back before it replaces the
 * one in memory.
 */
package games.dmg.spigotquestboard;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.block.Block;

/** The blocks that are quest boards, by world and position. */
final class BoardRegistry {

    private final YamlBoardRepository repository;
    /**
     * Replaced, never changed in place, so a reader only ever sees a set whose save succeeded;
     * LinkedHashSet keeps the saved order.
     */
    private Set<String> boards;

    BoardRegistry(YamlBoardRepository repository) throws IOException {
        this.repository = Objects.requireNonNull(repository, "repository");
        // Copying into a set makes duplicate keys in the file collapse to one.
        this.boards = new LinkedHashSet<>(repository.load());
    }

    int size() {
        return boards.size();
    }

    boolean contains(Block block) {
        return boards.contains(key(block));
    }

    /** False when nothing changes; a failed save changes nothing. */
    boolean set(Block block, boolean board) throws IOException {
        // The change is made on a copy, and the copy becomes the live set only after
        // repository.save returns.
        Set<String> next = new LinkedHashSet<>(boards);
        // add gives false for a block already present, remove for one absent; either way nothing
        // is saved.
        if (board ? !next.add(key(block)) : !next.remove(key(block))) {
            return false;
        }
        repository.save(next);
        boards = next;
        return true;
    }

    private static String key(Block block) {
        // Example: block 10 64 10 in world "world" gives "world 10 64 10".
        return block.getWorld().getName() + " " + block.getX() + " " + block.getY() + " " + block.getZ();
    }
}
