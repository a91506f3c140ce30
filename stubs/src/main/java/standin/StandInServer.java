// Stands in for a Bukkit server, which can't be had here: loads the plug-in from its jar as a server does,
// puts one player in a world, looking at the block at 0 64 0, and runs each line of standard input as that
// player's chat. It prints each message sent to the player and each block that a command set.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer
{
	public static void main(String[] args) throws Exception {
		// The plug-in's own classes come from its jar; the Bukkit API from this server
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					try {
						return c != null ? c : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();

		World world = new World();
		StandInPlayer player = new StandInPlayer(world.getBlockAt(0, 64, 0));
		BufferedReader chat = new BufferedReader(new InputStreamReader(System.in));

		for (String line = chat.readLine(); line != null; line = chat.readLine()) {
			if (!line.startsWith("/")) {
				continue;
			}
			String[] words = line.substring(1).split(" ");
			String label = words[0];

			if (!commands.containsKey(label)) {
				player.sendMessage("Unknown command");
			} else if (!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
				player.sendMessage(commands.get(label).get("usage").replace("<command>", label));
			}

			for (String message : player.messages) {
				System.out.println(message);
			}
			for (String change : world.changes) {
				System.out.println(change);
			}
			player.messages.clear();
			world.changes.clear();
		}
	}
}
