package games.dmg.spigotquestboard;

import org.bukkit.inventory.ItemStack;

/** An exact item stack in escrow; its bytes keep its metadata. */
record EscrowItem(String material, int amount, byte[] stack) {

    static EscrowItem of(ItemStack stack) {
        return new EscrowItem(stack.getType().name(), stack.getAmount(), stack.serializeAsBytes());
    }

    ItemStack toItemStack() {
        return ItemStack.deserializeBytes(stack);
    }
}
