// Stand-in for the Paper server API.
package org.bukkit.command;

public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }

    public void sendMessage(String message) { message.lines().forEach(line -> System.out.println("[" + name + "] " + line)); }

    /** Ops hold every permission, others none. */
    public boolean hasPermission(String permission) { return op; }

    public void setOp(boolean op) { this.op = op; }
}
