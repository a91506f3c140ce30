// Stands in for the Bukkit API, which can't be had here: a world that records each block set in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

public class World
{
	// "x y z MATERIAL" for each block set, in the order set
	public final List<String> changes = new ArrayList<String>();

	public Block getBlockAt(final int x, final int y, final int z) {
		return new Block() {
			public Location getLocation() {
				return new Location(World.this, x, y, z);
			}

			public void setType(Material type) {
				changes.add(x + " " + y + " " + z + " " + type);
			}
		};
	}
}
