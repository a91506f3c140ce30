// Stands in for the Bukkit API, which can't be had here: a block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block
{
	Location getLocation();

	void setType(Material type);
}
