package trinity.plugins.apa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;

class AutoPixelArtTest
{
	@TempDir
	File dir;

	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty world and an
	 * empty message list.
	 */
	private final World world = new World();
	private final StandInPlayer player = new StandInPlayer(world.getBlockAt(10, 64, 20));
	private final Command command = new Command("apa-generate");

	@Test
	void laysTheImageAboveTheTargetBlock() throws IOException {
		// The colours fill the 3x2 image row by row: the first three are row 0, the last three row
		// 1.
		int[] rgbs = { 0xFF0000, 0x63F0E9, 0xFFFFFF, 0x000000, 0xF9DC47, 0x0000FF };
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 3, 2, rgbs, 0, 3);
		File file = new File(dir, "art.png");
		ImageIO.write(img, "png", file);

		assertTrue(new AutoPixelArt().onCommand(player, command, "apa-generate", new String[] { file.getPath() }));
		// With the target at 10 64 20, pixel (2,1) lands at 13 65 21: x is 10+1+column, y is one
		// above the target, and z is 20+row.
		assertEquals(Arrays.asList("11 65 20 RED_CONCRETE", "12 65 20 DIAMOND_BLOCK", "13 65 20 WHITE_WOOL",
				"11 65 21 BLACK_WOOL", "12 65 21 GOLD_BLOCK", "13 65 21 BLUE_CONCRETE"), world.changes);
		assertEquals(Arrays.asList("Generating pixel art for art.png"), player.messages);
	}

	@Test
	void wrongSendersArgumentsAndFilesSetNoBlock() throws IOException {
		AutoPixelArt plugin = new AutoPixelArt();
		List<String> console = new ArrayList<>();
		File text = new File(dir, "notes.txt");
		Files.write(text.toPath(), "not an image".getBytes());

		// The list's add method serves as a sender that is not a player; its single message shows
		// the sender is refused before the file is read.
		assertTrue(plugin.onCommand(console::add, command, "apa-generate", new String[] { text.getPath() }));
		assertEquals(Arrays.asList("Only players can generate pixel art"), console);

		// A false return makes the server print the command's usage, here for zero or two
		// arguments.
		assertFalse(plugin.onCommand(player, command, "apa-generate", new String[0]));
		assertFalse(plugin.onCommand(player, command, "apa-generate", new String[] { "a.png", "b.png" }));
		// A missing or unreadable file still returns true, and the image reader's error text is
		// passed on to the player.
		assertTrue(plugin.onCommand(player, command, "apa-generate", new String[] { new File(dir, "missing.png").getPath() }));
		assertTrue(plugin.onCommand(player, command, "apa-generate", new String[] { text.getPath() }));
		assertEquals(Arrays.asList("There was an error when opening the image: Can't read input file!",
				"There was an error when opening the image: Not a supported image format"), player.messages);
		assertTrue(world.changes.isEmpty());
	}
}
