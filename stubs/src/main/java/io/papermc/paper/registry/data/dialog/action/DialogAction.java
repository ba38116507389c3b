// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog.action;

import net.kyori.adventure.text.event.ClickCallback;

public record DialogAction(DialogActionCallback callback) {
    /**
     * The options are ignored here, unlike Paper.
     */
    public static DialogAction customClick(DialogActionCallback callback, ClickCallback.Options options) {
        return new DialogAction(callback);
    }
}
