// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog.type;

import io.papermc.paper.registry.data.dialog.ActionButton;

import java.util.List;

public record DialogType(List<ActionButton> buttons) {
    public static DialogType multiAction(List<ActionButton> buttons) { return new DialogType(buttons); }

    /**
     * The column count is ignored here, unlike Paper.
     */
    public DialogType columns(int columns) { return this; }

    public DialogType build() { return this; }
}
