// Stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

/**
 * Unlike Paper, the main hand is always slot 0, every stack caps at 64 whatever its material, and
 * addItem fills slots in order instead of topping up partial stacks first.
 */
public final class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItemInMainHand() { return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0]; }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }

    public ItemStack[] getStorageContents() { return slots.clone(); }

    public void setStorageContents(ItemStack[] items) {
        for (int slot = 0; slot < items.length; slot++) {
            setItem(slot, items[slot]);
        }
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() || item.getAmount() < 1 ? null : item;
    }

    public int firstEmpty() { return Arrays.asList(slots).indexOf(null); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack item = items[index].clone();
            for (int slot = 0; slot < slots.length && item.getAmount() > 0; slot++) {
                ItemStack stack = slots[slot];
                int held = stack == null ? 0 : stack.getType() == item.getType() ? stack.getAmount() : 64;
                int moved = Math.min(item.getAmount(), 64 - held);
                setItem(slot, moved > 0 ? new ItemStack(item.getType(), held + moved) : stack);
                item.setAmount(item.getAmount() - moved);
            }
            if (item.getAmount() > 0) {
                left.put(index, item);
            }
        }
        return left;
    }
}
