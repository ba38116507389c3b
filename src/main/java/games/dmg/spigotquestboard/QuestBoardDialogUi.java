/*
 * Builds and shows a Paper dialog that lists active quests, takes text input for a new quest, and
 * adds one completion button per active quest when a completion gateway is present. Button clicks
 * come back through callbacks that each fire once and call submit or submitCompletion. Those
 * methods parse the input, hand it to the creation or completion gateway, and turn that gateway's
 * exceptions into chat messages. The completion gateway is optional; without it the dialog offers
 * only the create button.
 */
package games.dmg.spigotquestboard;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;

import org.bukkit.entity.Player;

/** Paper Dialog implementation for creating and completing quests from a board. */
final class QuestBoardDialogUi implements QuestBoardUi {

    private final QuestCreationGateway creator;
    private final QuestBrowser browser;
    /**
     * May be null when built through the three-argument constructor; open and submitCompletion
     * both check for null before using it.
     */
    private final QuestCompletionGateway completer;
    private final Clock clock;

    /**
     * Builds a dialog without completion support: no completion buttons are added, and
     * submitCompletion replies that completion is unavailable.
     */
    QuestBoardDialogUi(QuestCreationGateway creator, QuestBrowser browser, Clock clock) {
        this(creator, browser, null, clock);
    }

    QuestBoardDialogUi(QuestCreationGateway creator, QuestBrowser browser, QuestCompletionGateway completer,
            Clock clock) {
        this.creator = Objects.requireNonNull(creator, "creator");
        this.browser = Objects.requireNonNull(browser, "browser");
        this.completer = completer;
        this.clock = Objects.requireNonNull(clock, "clock");
    }

    @Override
    public void open(Player player) {
        // The callback reads both inputs by the keys declared in the dialog base below, so the
        // keys on both sides must match. The callback accepts one use and expires after ten
        // minutes, so one opened dialog can trigger at most one creation.
        ActionButton create = ActionButton.builder(Component.text("Create quest"))
                .tooltip(Component.text("Escrow your held stack and publish this quest"))
                .width(150)
                .action(DialogAction.customClick((response, audience) -> {
                    // Clicks from an audience that is not a player are ignored without a reply.
                    if (audience instanceof Player responder) {
                        submit(responder, response.getText("requested_material"),
                                response.getText("requested_quantity"));
                    }
                }, ClickCallback.Options.builder().uses(1).lifetime(Duration.ofMinutes(10)).build()))
                .build();
        // One instant is captured so the quest list, the listing text and the completion buttons
        // share the same expiry cut-off. Reading the clock twice could show a quest in the text
        // with no button for it, or the reverse, right at its expiry.
        Instant now = clock.instant();
        List<Quest> activeQuests = browser.activeQuests(now);
        String listing = QuestListingFormatter.formatAll(activeQuests, now);
        List<ActionButton> actions = new ArrayList<>();
        // The create button always comes first, and completion buttons follow in the order
        // activeQuests returns them.
        actions.add(create);
        if (completer != null) {
            for (Quest quest : activeQuests) {
                actions.add(completionButton(quest));
            }
        }

        // The CLOSE after-action closes the dialog after any button press. The quantity input's
        // ten-character limit still allows values beyond int range, which submit rejects.
        DialogBase base = DialogBase.builder(Component.text("Quest Board"))
                .externalTitle(Component.text("Quest Board — Active quests and create"))
                .body(List.of(DialogBody.plainMessage(Component.text(
                        "ACTIVE QUESTS\n" + listing + "\n\nCREATE A QUEST\n"
                        + "Hold the reward in your main hand. The entire exact stack, including all "
                        + "item metadata, will be removed and held in escrow only if this quest saves successfully."
                ), 800)))
                .inputs(List.of(
                        DialogInput.text("requested_material", Component.text("Requested block"))
                                .initial("")
                                .maxLength(64)
                                .build(),
                        DialogInput.text("requested_quantity", Component.text("Quantity"))
                                .initial("64")
                                .maxLength(10)
                                .build()
                ))
                .canCloseWithEscape(true)
                .pause(false)
                .afterAction(DialogBase.DialogAfterAction.CLOSE)
                .build();
        player.showDialog(Dialog.create(factory -> factory.empty()
                .base(base)
                .type(DialogType.multiAction(actions).columns(1).build())));
    }

    /**
     * Returns the same listing text that open puts in the dialog body, computed at the current
     * clock instant.
     */
    String listingText() {
        Instant now = clock.instant();
        return QuestListingFormatter.formatAll(browser.activeQuests(now), now);
    }

    /**
     * The quest id is turned into a string once and captured by the callback, which passes it to
     * submitCompletion. The label shows the amount and then the material, for example "Complete 64
     * STONE".
     */
    private ActionButton completionButton(Quest quest) {
        String id = quest.id().toString();
        return ActionButton.builder(
                        Component.text("Complete " + quest.requestedAmount() + " " + quest.requestedMaterial()))
                .tooltip(Component.text("Deliver blocks for quest " + id))
                .width(250)
                .action(DialogAction.customClick((response, audience) -> {
                    if (audience instanceof Player responder) {
                        submitCompletion(responder, id);
                    }
                }, ClickCallback.Options.builder().uses(1).lifetime(Duration.ofMinutes(10)).build()))
                .build();
    }

    /**
     * Checks the completer again because this method can be called directly, not only from a
     * button. Argument and state exceptions are echoed to the player verbatim. An IOException gets
     * a fixed save-failure reply.
     */
    void submitCompletion(Player player, String questId) {
        if (completer == null) {
            player.sendMessage("Quest completion is unavailable.");
            return;
        }
        try {
            completer.complete(player, questId, clock.instant());
        } catch (IllegalArgumentException | IllegalStateException exception) {
            player.sendMessage(exception.getMessage());
        } catch (IOException exception) {
            player.sendMessage("The quest could not be saved. Your delivered blocks were restored.");
        }
    }

    /**
     * Trims the quantity before parsing, and a null quantity becomes the empty string, which fails
     * like any non-number. Text beyond int range, such as "9999999999", gets the same reply. Zero
     * and negative numbers parse here and are passed to the creator.
     */
    void submit(Player player, String material, String quantityText) {
        int quantity;
        try {
            quantity = Integer.parseInt(quantityText == null ? "" : quantityText.trim());
        } catch (NumberFormatException exception) {
            player.sendMessage("Quest quantity must be a positive whole number.");
            return;
        }
        try {
            Quest quest = creator.create(player, material, quantity, clock.instant());
            player.sendMessage("Quest " + quest.id() + " created. Your exact held stack is now escrowed.");
        } catch (IllegalArgumentException exception) {
            player.sendMessage(exception.getMessage());
        } catch (IOException exception) {
            player.sendMessage("The quest could not be saved. Your held reward was restored.");
        }
    }
}
