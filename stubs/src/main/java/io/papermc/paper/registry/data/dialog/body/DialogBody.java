// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

public record DialogBody(Component message) {
    public static DialogBody plainMessage(Component message, int width) { return new DialogBody(message); }
}
