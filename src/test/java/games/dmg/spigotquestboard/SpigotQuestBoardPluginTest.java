/*
 * Drives the plug-in from end to end. Each test loads it into a new Server on a temporary plugins
 * folder, reads command replies from captured standard output, and checks inventories and the
 * saved YAML. Before each test, Alice pays 3 diamonds for a quest asking 64 stone, and the tests
 * reuse that quest's id. Failing saves are forced by replacing quests.yml with a folder.
 */
package games.dmg.spigotquestboard;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, through the stand-in server as it loads the plug-in. */
class SpigotQuestBoardPluginTest {

    @TempDir
    Path plugins;
    /**
     * Captures System.out, which the assertions read for replies.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server = new Server();
    Player alice;
    Player bob;
    String id;

    @BeforeEach
    void start() throws Exception {
        // Redirected before load, so output from loading and joins is captured as well.
        System.setOut(new PrintStream(out, true));
        server.load(plugins);
        alice = server.join("Alice");
        bob = server.join("Bob");
        give(alice, 0, DIAMOND, 3);
        // The reply must contain "created"; its third word is taken as the quest id.
        id = says(alice, "quests create stone 64", "created").split(" ")[2];
    }

    String says(CommandSender sender, String line, String text) {
        // Reset first, so each check sees only this command's output.
        out.reset();
        server.dispatch(sender, line);
        // On failure, the whole output is shown as the message.
        assertTrue(out.toString().contains(text), out::toString);
        return out.toString();
    }

    void give(Player player, int slot, Material material, int amount) {
        player.getInventory().setItem(slot, new ItemStack(material, amount));
    }

    int count(Player player, Material material) {
        // Sums every storage slot, so stacks split across slots count together.
        return Arrays.stream(player.getInventory().getStorageContents())
                .mapToInt(stack -> stack != null && stack.getType() == material ? stack.getAmount() : 0).sum();
    }

    Path store() {
        return plugins.resolve("SpigotQuestBoard/quests.yml");
    }

    void breakStore() throws Exception {
        // A folder in the file's place makes every later read or write of the store throw
        // IOException.
        Files.delete(store());
        Files.createDirectories(store());
    }

    @Test
    void questIsListedAfterRestart() throws Exception {
        // The reward left Alice's inventory when the quest was created in start.
        assertEquals(0, count(alice, DIAMOND));
        // A new Server over the same folder must read the quest back from quests.yml.
        server = new Server();
        server.load(plugins);
        // Expects 6d 23h: days and the hour part are truncated, so anything from 6d 23h up to 7d
        // prints this way.
        says(server.console, "quests", id + ": 64 STONE for 3 DIAMOND by Alice, 6d 23h left");
    }

    @Test
    void unreadableStoreDisablesThePlugin() throws Exception {
        // A lone "[" cannot be read as a QuestState, and the assertion requires the plug-in to end
        // up disabled.
        Files.writeString(store(), "[");
        server = new Server();
        assertFalse(server.load(plugins).isEnabled());
        // Commands of a disabled plug-in are unknown to the Server.
        says(server.console, "quests", "Unknown command");
    }

    @Test
    void refusedOrUnsavedCreationKeepsTheHand() throws Exception {
        // Alice holds diamonds again, because the quest in start took her first three.
        give(alice, 0, DIAMOND, 3);
        // DIAMOND is not a block material.
        says(alice, "quests create diamond 5", "must be a block");
        // Both 0 and a non-number give the positive whole number message.
        says(alice, "quests create stone 0", "positive whole");
        says(alice, "quests create stone x", "positive whole");
        // Bob's main hand is empty.
        says(bob, "quests create stone 1", "Hold the entire reward");
        says(server.console, "quests create stone 1", "Only players");
        breakStore();
        // With the store broken, the save fails and the held stack goes back to the hand.
        says(alice, "quests create stone 1", "reward was restored");
        assertEquals(3, count(alice, DIAMOND));
    }

    @Test
    void tabCompletes() {
        assertEquals(List.of("create"), server.tabComplete(bob, "quests cr"));
        // STONE and STONE_BRICKS are the only block materials here that start with ST.
        assertEquals(List.of("STONE", "STONE_BRICKS"), server.tabComplete(bob, "quests create st"));
        // Only the quest from start is active, so its id is the one suggestion.
        assertEquals(List.of(id), server.tabComplete(bob, "quests complete "));
    }

    @Test
    void completionPaysAndTellsTheOfflineIssuerOnJoining() throws Exception {
        // Offline, Alice is not found by server.getPlayer, so her notice must wait.
        alice.online = false;
        give(bob, 0, STONE, 32);
        // Slots 0 and 5 hold 32 each, making up the 64 asked for.
        give(bob, 5, STONE, 32);
        // The reply says completed but has no [Alice] line, since she is offline.
        assertFalse(says(bob, "quests complete " + id, "completed").contains("[Alice]"));
        assertEquals(0, count(bob, STONE));
        // All 64 stone are taken and the 3-diamond reward is paid.
        assertEquals(3, count(bob, DIAMOND));
        assertTrue(Files.readString(store()).contains("COMPLETED"));
        // Joining fires the join handler, which sends the notice; the saved file then shows an
        // empty notifications map.
        server.join("Alice");
        String state = Files.readString(store());
        assertTrue(out.toString().contains("[Alice] Quest " + id) && state.contains("ownerId") && state.contains("notifications: {}"));
    }

    @Test
    void refusedOrUnsavedCompletionKeepsTheBlocks() throws Exception {
        give(bob, 0, STONE, 10);
        says(bob, "quests complete " + id, "exactly 64 STONE");
        // The message of UUID.fromString reaches the player unchanged.
        says(bob, "quests complete x", "Invalid UUID string: x");
        says(server.console, "quests complete " + id, "Only players");
        // 10 plus 54 make exactly 64, so only the failing save stops the completion.
        give(bob, 1, STONE, 54);
        breakStore();
        says(bob, "quests complete " + id, "blocks were restored");
        // All 64 come back after the failed save.
        assertEquals(64, count(bob, STONE));
    }

    @Test
    void deliveryMustMatchAndQuestsExpire() throws Exception {
        // A service over its own file, used directly, outside the plug-in.
        QuestService quests = new QuestService(new YamlQuestRepository(plugins.resolve("q.yml")));
        EscrowItem stone = EscrowItem.of(new ItemStack(STONE, 32));
        EscrowItem dirt = EscrowItem.of(new ItemStack(DIRT, 32));
        Instant now = Instant.EPOCH;
        UUID quest = quests.create(bob.getUniqueId(), "Bob", "stone", 64, List.of(dirt), now).id();
        // Extra dirt beside 32 stone does not match a request for 64 stone.
        assertThrows(IllegalArgumentException.class, () -> quests.complete(quest, List.of(stone, dirt), now));
        assertThrows(IllegalArgumentException.class, () -> quests.complete(quest, stone, now));
        // Two stacks of 32 would match, but 604800 seconds is 7 days after creation, when the
        // assertion expects an IllegalStateException.
        assertThrows(IllegalStateException.class, () -> quests.complete(quest, List.of(stone, stone), now.plusSeconds(604800)));
    }

    @Test
    void boardDialogCreatesAndCompletes() throws Exception {
        Block board = new Block(new World("world"), 10, 64, 10);
        bob.target = board;
        // Bob is not op yet, so the command's permission check refuses him.
        says(bob, "questadmin add", "permission");
        bob.setOp(true);
        says(bob, "questadmin add", "is now a quest board");
        out.reset();
        // A click on an unregistered neighbour block is not cancelled and prints nothing.
        assertFalse(click(alice, new Block(new World("world"), 9, 64, 10)) || out.size() > 0);
        give(alice, 0, DIAMOND, 3);
        assertTrue(click(alice, board));
        // Presses dialog button 1 with the material and quantity inputs filled in, creating a
        // quest for 16 dirt.
        alice.press(1, Map.of("requested_material", "dirt", "requested_quantity", "16"));
        give(bob, 0, DIRT, 16);
        click(bob, board);
        // Button 3 then completes the dirt quest, as the output checked next shows.
        bob.press(3, Map.of());
        assertTrue(out.toString().contains("button 3: Complete 16 DIRT") && out.toString().contains("[Alice] Quest"));
        assertEquals(3, count(bob, DIAMOND));
    }

    boolean click(Player player, Block block) throws Exception {
        AtomicBoolean cancelled = new AtomicBoolean();
        // The AtomicBoolean records whether the listener cancelled the event.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND, cancelled));
        return cancelled.get();
    }
}
