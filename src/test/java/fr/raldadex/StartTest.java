/*
 * Starts a server with no config file and checks that it writes the default config and answers the
 * jobs command, with no reload issued.
 */
package fr.raldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import fr.raldadex.config.BigenerationConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void serverStartsTheModThroughItsFabricModJson() throws Exception {
        Path config = Path.of("config", "ait-bigeneration.json");
        // Deleted first so that the comparison reads the file written at startup.
        Files.deleteIfExists(config);
        Main main = new Main(new HashMap<>());
        assertEquals(new Gson().toJsonTree(new BigenerationConfig()), JsonParser.parseString(Files.readString(config)));
        main.run("raldadex jobs");
        assertEquals(List.of("Copies d'intérieur actives : 0"), main.console.messages);
    }
}
