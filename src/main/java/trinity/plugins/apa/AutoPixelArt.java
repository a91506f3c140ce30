/*
 * Builds flat pixel art in the world from an image file when a player runs the apa-generate
 * command. The command reads the file with ImageIO and finds the block the player is looking at.
 * It then passes the location one block above it to generatePixelArt, which walks the pixels row
 * by row. Each pixel's RGB goes to BlockColor, which picks the nearest palette entry and looks up
 * its Material in a static map built once when the enum is first used. That block type is then set
 * in the world.
 */
package trinity.plugins.apa;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoPixelArt extends JavaPlugin
{
	/**
	 * Palette used for matching: each constant holds the RGB triple the matcher compares against,
	 * and colorToBlockMap gives the Material actually placed for it.
	 */
	private enum BlockColor {
		BLACK_WOOL           (0  , 0  , 0),
		BLUE_WOOL            (42 , 55 , 165),
		BROWN_WOOL           (86 , 51 , 27),
		CYAN_WOOL            (45 , 134, 172),
		GRAY_WOOL            (68 , 68 , 68),
		GREEN_WOOL           (54 , 74 , 24),
		LIGHT_BLUE_WOOL      (67 , 111, 202),
		LIGHT_GRAY_WOOL      (165, 172, 172),
		LIME_WOOL            (57 , 186, 45),
		MAGENTA_WOOL         (195, 84 , 205),
		ORANGE_WOOL          (233, 121, 44),
		PINK_WOOL            (218, 135, 157),
		PURPLE_WOOL          (128, 49 , 198),
		RED_WOOL             (174, 48 , 43),
		WHITE_WOOL           (255, 255, 255),
		YELLOW_WOOL          (214, 200, 33),

		LAPIZ_LAZULI_BLOCK   (27, 55, 141),
		GOLD_BLOCK           (249, 220, 71),
		DIAMOND_BLOCK        (99, 240, 233),

		WHITE_TERRACOTTA     (206, 175, 159),
		ORANGE_TERRACOTTA    (157, 81,  37),
		MAGENTA_TERRACOTTA   (145, 85,  106),
		LIGHT_BLUE_TERRACOTTA(109, 105, 134),
		YELLOW_TERRACOTTA    (182, 131, 35),
		LIME_TERRACOTTA      (98,  112, 48),
		PINK_TERRACOTTA      (159, 76,  77),
		GRAY_TERRACOTTA      (56,  40,  34),
		LIGHT_GRAY_TERRACOTTA(133, 106, 96),
		CYAN_TERRACOTTA      (86,  90,  90),
		PURPLE_TERRACOTTA    (116, 68,  84),
		BLUE_TERRACOTTA      (72,  57,  86),
		BROWN_TERRACOTTA     (75,  50,  35),
		GREEN_TERRACOTTA     (75,  83,  42),
		RED_TERRACOTTA       (141, 61,  46),
		BLACK_TERRACOTTA     (35, 22, 16),
		TERRACOTTA           (147, 91, 66),

		WHITE_CONCRETE       (203, 209, 210),
		BLUE_CONCRETE        (44, 46, 141),
		BROWN_CONCRETE       (93, 58, 30),
		CYAN_CONCRETE        (21, 116, 132),
		GRAY_CONCRETE        (54, 57, 61),
		GREEN_CONCRETE       (72, 89, 35),
		LIGHT_BLUE_CONCRETE  (34, 133, 193),
		LIGHT_GRAY_CONCRETE  (124, 124, 114),
		LIME_CONCRETE        (92, 166, 23),
		MAGENTA_CONCRETE     (166, 47, 156),
		ORANGE_CONCRETE      (220, 95, 0),
		PINK_CONCRETE        (209, 98, 139),
		PURPLE_CONCRETE      (98, 30, 153),
		RED_CONCRETE         (140, 33, 33),
		YELLOW_CONCRETE      (237, 173, 22),

		RED(255, 0, 0),
		GREEN(0, 255, 0),
		BLUE(0, 0, 255)
		;

		/**
		 * Every constant has an entry here, so a match never maps to null; a constant added
		 * without an entry would make getBukkitMaterial return null for colors nearest to it.
		 */
		private static HashMap<BlockColor, Material> colorToBlockMap;

		static {
			colorToBlockMap = new HashMap<BlockColor, Material>();
			colorToBlockMap.put(BlockColor.BLACK_WOOL           , Material.BLACK_WOOL);
			colorToBlockMap.put(BlockColor.BLUE_WOOL            , Material.BLUE_WOOL);
			colorToBlockMap.put(BlockColor.BROWN_WOOL           , Material.BROWN_WOOL);
			colorToBlockMap.put(BlockColor.CYAN_WOOL            , Material.CYAN_WOOL);
			colorToBlockMap.put(BlockColor.GRAY_WOOL            , Material.GRAY_WOOL);
			colorToBlockMap.put(BlockColor.GREEN_WOOL           , Material.GREEN_WOOL);
			colorToBlockMap.put(BlockColor.LIGHT_BLUE_WOOL      , Material.LIGHT_BLUE_WOOL);
			colorToBlockMap.put(BlockColor.LIGHT_GRAY_WOOL      , Material.LIGHT_GRAY_WOOL);
			colorToBlockMap.put(BlockColor.LIME_WOOL            , Material.LIME_WOOL);
			colorToBlockMap.put(BlockColor.MAGENTA_WOOL         , Material.MAGENTA_WOOL);
			colorToBlockMap.put(BlockColor.ORANGE_WOOL          , Material.ORANGE_WOOL);
			colorToBlockMap.put(BlockColor.PINK_WOOL            , Material.PINK_WOOL);
			colorToBlockMap.put(BlockColor.PURPLE_WOOL          , Material.PURPLE_WOOL);
			colorToBlockMap.put(BlockColor.RED_WOOL             , Material.RED_WOOL);
			colorToBlockMap.put(BlockColor.WHITE_WOOL           , Material.WHITE_WOOL);
			colorToBlockMap.put(BlockColor.YELLOW_WOOL          , Material.YELLOW_WOOL);

			colorToBlockMap.put(BlockColor.LAPIZ_LAZULI_BLOCK   ,Material.LAPIS_BLOCK);
			colorToBlockMap.put(BlockColor.GOLD_BLOCK           ,Material.GOLD_BLOCK);
			colorToBlockMap.put(BlockColor.DIAMOND_BLOCK        ,Material.DIAMOND_BLOCK);

			colorToBlockMap.put(BlockColor.BLACK_TERRACOTTA     ,Material.BLACK_TERRACOTTA);
			colorToBlockMap.put(BlockColor.BLUE_TERRACOTTA      ,Material.BLUE_TERRACOTTA);
			colorToBlockMap.put(BlockColor.BROWN_TERRACOTTA     ,Material.BROWN_TERRACOTTA);
			colorToBlockMap.put(BlockColor.CYAN_TERRACOTTA      ,Material.CYAN_TERRACOTTA);
			colorToBlockMap.put(BlockColor.GRAY_TERRACOTTA      ,Material.GRAY_TERRACOTTA);
			colorToBlockMap.put(BlockColor.GREEN_TERRACOTTA     ,Material.GREEN_TERRACOTTA);
			colorToBlockMap.put(BlockColor.LIGHT_BLUE_TERRACOTTA,Material.LIGHT_BLUE_TERRACOTTA);
			colorToBlockMap.put(BlockColor.LIGHT_GRAY_TERRACOTTA,Material.LIGHT_GRAY_TERRACOTTA);
			colorToBlockMap.put(BlockColor.LIME_TERRACOTTA      ,Material.LIME_TERRACOTTA);
			colorToBlockMap.put(BlockColor.MAGENTA_TERRACOTTA   ,Material.MAGENTA_TERRACOTTA);
			colorToBlockMap.put(BlockColor.ORANGE_TERRACOTTA    ,Material.ORANGE_TERRACOTTA);
			colorToBlockMap.put(BlockColor.PINK_TERRACOTTA      ,Material.PINK_TERRACOTTA);
			colorToBlockMap.put(BlockColor.PURPLE_TERRACOTTA    ,Material.PURPLE_TERRACOTTA);
			colorToBlockMap.put(BlockColor.RED_TERRACOTTA       ,Material.RED_TERRACOTTA);
			colorToBlockMap.put(BlockColor.WHITE_TERRACOTTA     ,Material.WHITE_TERRACOTTA);
			colorToBlockMap.put(BlockColor.YELLOW_TERRACOTTA    ,Material.YELLOW_TERRACOTTA);
			colorToBlockMap.put(BlockColor.TERRACOTTA           ,Material.TERRACOTTA);

			colorToBlockMap.put(BlockColor.BLUE_CONCRETE        ,Material.BLUE_CONCRETE);
			colorToBlockMap.put(BlockColor.BROWN_CONCRETE       ,Material.BROWN_CONCRETE);
			colorToBlockMap.put(BlockColor.CYAN_CONCRETE        ,Material.CYAN_CONCRETE);
			colorToBlockMap.put(BlockColor.GRAY_CONCRETE        ,Material.GRAY_CONCRETE);
			colorToBlockMap.put(BlockColor.GREEN_CONCRETE       ,Material.GREEN_CONCRETE);
			colorToBlockMap.put(BlockColor.LIGHT_BLUE_CONCRETE  ,Material.LIGHT_BLUE_CONCRETE);
			colorToBlockMap.put(BlockColor.LIGHT_GRAY_CONCRETE  ,Material.LIGHT_GRAY_CONCRETE);
			colorToBlockMap.put(BlockColor.LIME_CONCRETE        ,Material.LIME_CONCRETE);
			colorToBlockMap.put(BlockColor.MAGENTA_CONCRETE     ,Material.MAGENTA_CONCRETE);
			colorToBlockMap.put(BlockColor.ORANGE_CONCRETE      ,Material.ORANGE_CONCRETE);
			colorToBlockMap.put(BlockColor.PINK_CONCRETE        ,Material.PINK_CONCRETE);
			colorToBlockMap.put(BlockColor.PURPLE_CONCRETE      ,Material.PURPLE_CONCRETE);
			colorToBlockMap.put(BlockColor.RED_CONCRETE         ,Material.RED_CONCRETE);
			colorToBlockMap.put(BlockColor.WHITE_CONCRETE       ,Material.WHITE_CONCRETE);
			colorToBlockMap.put(BlockColor.YELLOW_CONCRETE      ,Material.YELLOW_CONCRETE);

			// The pure primaries place the same concrete blocks as their concrete entries but
			// match differently: input (255, 0, 0) is at distance 0 from RED and so places
			// RED_CONCRETE, although RED_CONCRETE's own triple is (140, 33, 33).
			colorToBlockMap.put(BlockColor.RED                  ,Material.RED_CONCRETE);
			colorToBlockMap.put(BlockColor.GREEN                ,Material.GREEN_CONCRETE);
			colorToBlockMap.put(BlockColor.BLUE                 ,Material.BLUE_CONCRETE);
		}

		private int r;
		private int g;
		private int b;

		BlockColor(int r, int g, int b) {
			this.r = r;
			this.g = g;
			this.b = b;
		}

		// Picks the block whose color is nearest (Euclidean RGB distance) to the given one
		public static Material getBukkitMaterial(int r, int g, int b) {
			// The loop also visits BLACK_WOOL first, and the comparison is strict, so on a tie the
			// constant declared earlier wins; for example, input (0, 0, 0) stays BLACK_WOOL at
			// distance 0.
			BlockColor match = BlockColor.BLACK_WOOL;

			for (BlockColor i : BlockColor.values()) {
				match = (i.distance(r, g, b) < match.distance(r, g, b)) ? i : match;
			}
			return colorToBlockMap.get(match);
		}

		private double distance(int r, int g, int b) {
			// Only the ordering of distances matters to the caller. For example, (255, 0, 0)
			// against RED_WOOL (174, 48, 43) gives sqrt(81² + 48² + 43²) = sqrt(10714) ≈ 103.5.
			return Math.sqrt(Math.pow(this.r - r, 2) + Math.pow(this.g - g, 2) + Math.pow(this.b - b, 2));
		}
	}

	/**
	 * ImageIO.read returns null when no reader accepts the file, which is turned into an
	 * IOException here so the caller reports it with the other read errors.
	 */
	private static void generatePixelArt(BufferedImage img, Location loc) throws IOException {
		if (img == null) {
			throw new IOException("Not a supported image format");
		}
		int width = img.getWidth();
		int height = img.getHeight();

		// Pixels come back as packed ints in row-major order with a scan width equal to the image
		// width, hence the index y * width + x below.
		int[] rgbs = img.getRGB(0, 0, width, height, null, 0, width);

		for (int y = 0; y < height; y++) {
			// A fresh copy per row resets X to the start column. Because X is advanced before
			// placing, the first column lands at loc.x + 1. For example, a 3x2 image at (10, 64,
			// 20) fills x 11 to 13 on z 20 and z 21.
			Location pen = loc.clone();

			for (int x = 0; x < width; x++) {
				// The Color(int) constructor takes only the red, green and blue bits, so
				// transparent pixels are matched by their stored color like any other.
				Color c = new Color(rgbs[y * width + x]);
				pen.setX(pen.getX() + 1);
				pen.getBlock().setType(BlockColor.getBukkitMaterial(c.getRed(), c.getGreen(), c.getBlue()));
			}

			// This moves the caller's own Location object one block along Z per image row; the
			// command passes a newly built location, so nothing else sees the change.
			loc.setZ(loc.getZ() + 1);
		}
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String cmdLabel, final String[] args) {
		// A target block taken from the sender's line of sight is needed, so non-player senders
		// are refused before any parsing.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can generate pixel art");
			return true;
		}
		Player player = (Player) sender;

		// Other command names fall through to return true without doing anything.
		if (cmd.getName().equalsIgnoreCase("apa-generate")) {
			// Returning false lets Bukkit show the command's usage text.
			if (args.length != 1) {
				return false;
			}

			long start = System.currentTimeMillis();

			try {
				// The path is handled by java.io.File, so a relative name resolves against the
				// server's working directory. The art is placed one block above the block targeted
				// within 100 blocks. All blocks are set synchronously inside this call.
				AutoPixelArt.generatePixelArt(ImageIO.read(new File(args[0])), player.getTargetBlock(null, 100).getLocation().add(0, 1, 0));
				// Sent only after every block has been placed, since a read failure jumps straight
				// to a catch.
				sender.sendMessage("Generating pixel art for " + Paths.get(args[0]).getFileName());
			} catch(FileNotFoundException e) {
				sender.sendMessage("File not found");
			} catch (IOException e) {
				sender.sendMessage("There was an error when opening the image: " + e.getMessage());

			}

			// Logged on success and on failure alike; the time covers both reading the image and
			// placing the blocks.
			getLogger().info(String.format("Image took %d milliseconds to generate\n", System.currentTimeMillis() - start));
		}

	    return true;
	}
}
