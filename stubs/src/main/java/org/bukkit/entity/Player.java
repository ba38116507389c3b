// Stand-in for the Paper server API.
package org.bukkit.entity;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.input.DialogInput;

import java.nio.charset.StandardCharsets;
import java.util.*;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike Paper's player, getWorld always gives a new world named world, getLocation is fixed at 0,
 * 64, 0, getTargetBlockExact ignores its distance and returns the target field, and showDialog
 * prints the dialog as messages instead of showing it.
 */
public final class Player extends CommandSender implements Audience {
    private final PlayerInventory inventory = new PlayerInventory();
    public boolean online;
    public Block target;
    private Dialog dialog;

    public Player(String name) {
        super(name, false);
    }

    /** As in offline mode, the id follows from the name. */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8)); }

    public PlayerInventory getInventory() { return inventory; }

    public World getWorld() { return new World("world"); }

    public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

    public Block getTargetBlockExact(int maxDistance) { return target; }

    @Override
    public void showDialog(DialogLike shown) {
        dialog = (Dialog) shown;
        sendMessage("dialog: " + text(dialog.base.title()));
        dialog.base.body().forEach(body -> sendMessage(text(body.message())));
        for (DialogInput input : dialog.base.inputs()) {
            sendMessage("input " + input.key() + " (" + text(input.label()) + "): " + input.initial());
        }
        List<ActionButton> buttons = dialog.type.buttons();
        for (int i = 0; i < buttons.size(); i++) {
            sendMessage("button " + (i + 1) + ": " + text(buttons.get(i).label()));
        }
    }

    /** Inputs not given keep their initial text. */
    public void press(int number, Map<String, String> texts) {
        Dialog pressed = dialog;
        dialog = null;
        pressed.type.buttons().get(number - 1).action().callback().accept(key -> texts.getOrDefault(key,
                pressed.base.inputs().stream().filter(input -> input.key().equals(key)).findFirst()
                        .map(DialogInput::initial).orElse(null)), this);
    }

    private static String text(Component component) { return ((TextComponent) component).content(); }
}
