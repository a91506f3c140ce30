// Stands in for a Bukkit server's player: looks at one block and keeps the messages sent to it.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player
{
	private final Block target;
	public final List<String> messages = new ArrayList<String>();

	public StandInPlayer(Block target) {
		this.target = target;
	}

	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		return target;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
