// Stand-in for the Paper server API.
package org.bukkit.block;

import org.bukkit.World;

public record Block(World getWorld, int getX, int getY, int getZ) {
}
