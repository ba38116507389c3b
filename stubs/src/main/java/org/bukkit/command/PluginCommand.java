// Stand-in for the Paper server API.
package org.bukkit.command;

/**
 * Public fields stand in for the real class's private state and getters.
 */
public final class PluginCommand extends Command {
    public final String permission;
    public CommandExecutor executor;
    public TabCompleter completer;

    public PluginCommand(String permission) { this.permission = permission; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
