// Stand-in for the Paper server API.
package org.bukkit.inventory;

import java.nio.charset.StandardCharsets;

import org.bukkit.Material;

/**
 * The serialized bytes hold only the type name and amount as text, unlike Paper's full item data.
 */
public final class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    @Override
    public ItemStack clone() { return new ItemStack(type, amount); }

    public byte[] serializeAsBytes() { return (type + " " + amount).getBytes(StandardCharsets.UTF_8); }

    public static ItemStack deserializeBytes(byte[] bytes) {
        String[] parts = new String(bytes, StandardCharsets.UTF_8).split(" ");
        return new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(parts[1]));
    }
}
