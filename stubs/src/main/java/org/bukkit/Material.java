// Stand-in for the Paper server API.
package org.bukkit;

public enum Material {
    /**
     * Eight materials only, unlike Bukkit's full list.
     */
    AIR(true), STONE(true), STONE_BRICKS(true), DIRT(true), SAND(true), OAK_LOG(true), DIAMOND(false), STICK(false);

    private final boolean block;

    Material(boolean block) { this.block = block; }

    public boolean isBlock() { return block; }

    public boolean isAir() { return this == AIR; }

    public boolean isLegacy() { return name().startsWith("LEGACY_"); }
}
