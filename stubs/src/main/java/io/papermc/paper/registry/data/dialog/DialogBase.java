// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;

import java.util.List;

import net.kyori.adventure.text.Component;

public record DialogBase(Component title, List<DialogBody> body, List<DialogInput> inputs) {
    public enum DialogAfterAction { CLOSE }

    public static DialogBase builder(Component title) { return new DialogBase(title, List.of(), List.of()); }

    /**
     * externalTitle, canCloseWithEscape, pause and afterAction are ignored here; Paper's builder
     * applies them.
     */
    public DialogBase externalTitle(Component externalTitle) { return this; }

    public DialogBase body(List<DialogBody> body) { return new DialogBase(title, body, inputs); }

    public DialogBase inputs(List<DialogInput> inputs) { return new DialogBase(title, body, inputs); }

    public DialogBase canCloseWithEscape(boolean canCloseWithEscape) { return this; }

    public DialogBase pause(boolean pause) { return this; }

    public DialogBase afterAction(DialogAfterAction afterAction) { return this; }

    public DialogBase build() { return this; }
}
