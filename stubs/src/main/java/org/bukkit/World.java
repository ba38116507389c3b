// Stand-in for the Paper server API.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public record World(String getName) {
    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println("[" + getName + "] dropped " + item.getAmount() + " " + item.getType());
    }
}
