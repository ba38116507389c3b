/*
 * Checks and suggests requested block materials by filtering the server's Material values.
 * blockName accepts a name only if it appears in the list that blockNames gives when the name
 * itself is used as the prefix.
 */
package games.dmg.spigotquestboard;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;

/** The server's block materials, but air and legacy ones. */
final class BukkitBlockMaterialCatalog {

    /** Any case; spaces are trimmed. */
    String blockName(String name) {
        // Example: " stone " becomes "STONE", which is found in its own prefix list and passes;
        // "diamond" fails because DIAMOND is not a block.
        String material = name.trim().toUpperCase(Locale.ROOT);
        if (!blockNames(material).contains(material)) {
            throw new IllegalArgumentException("Requested material must be a block");
        }
        return material;
    }

    List<String> blockNames(String prefix) {
        // The prefix is uppercased but not trimmed; an empty prefix lists every allowed block.
        String normalized = prefix.toUpperCase(Locale.ROOT);
        return Arrays.stream(Material.values())
                .filter(material -> material.isBlock() && !material.isAir() && !material.isLegacy())
                .map(Material::name)
                .filter(name -> name.startsWith(normalized))
                .toList();
    }
}
