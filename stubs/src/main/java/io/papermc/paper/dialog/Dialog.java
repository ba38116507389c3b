// Stand-in for the Paper server API.
package io.papermc.paper.dialog;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.function.Consumer;

import net.kyori.adventure.dialog.DialogLike;

public final class Dialog implements DialogLike {
    public DialogBase base;
    public DialogType type;

    /**
     * Hands the consumer the Dialog itself, where Paper hands it a registry builder factory.
     */
    public static Dialog create(Consumer<Dialog> value) {
        Dialog dialog = new Dialog();
        value.accept(dialog);
        return dialog;
    }

    public Dialog empty() { return this; }

    public Dialog base(DialogBase base) { this.base = base; return this; }

    public Dialog type(DialogType type) { this.type = type; return this; }
}
