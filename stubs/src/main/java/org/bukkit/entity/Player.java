// Stands in for the Bukkit API, which can't be had here: a player, who sends commands.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
	// The block that the player looks at
	Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
