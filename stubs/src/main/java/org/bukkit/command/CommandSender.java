// Stands in for the Bukkit API, which can't be had here: whoever sends a command.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
