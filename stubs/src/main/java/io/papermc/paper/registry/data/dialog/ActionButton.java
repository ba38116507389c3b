// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;

import net.kyori.adventure.text.Component;

public record ActionButton(Component label, DialogAction action) {
    public static ActionButton builder(Component label) { return new ActionButton(label, null); }

    /**
     * tooltip and width are ignored here; Paper's builder keeps both.
     */
    public ActionButton tooltip(Component tooltip) { return this; }

    public ActionButton width(int width) { return this; }

    public ActionButton action(DialogAction action) { return new ActionButton(label, action); }

    public ActionButton build() { return this; }
}
