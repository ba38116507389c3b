// Stand-in for the Paper server API.
package io.papermc.paper.registry.data.dialog.input;

import net.kyori.adventure.text.Component;

public record DialogInput(String key, Component label, String initial) {
    public static DialogInput text(String key, Component label) { return new DialogInput(key, label, ""); }

    public DialogInput initial(String initial) { return new DialogInput(key, label, initial); }

    /**
     * maxLength is ignored here; Paper keeps it on the input.
     */
    public DialogInput maxLength(int maxLength) { return this; }

    public DialogInput build() { return this; }
}
