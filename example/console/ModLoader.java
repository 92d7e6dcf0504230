// Example host: loads the mods on the class path through the entrypoints their fabric.mod.json names, as Fabric Loader does.
package console;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

final class ModLoader {
    /**
     * A mod's id with its entrypoints object. The object is empty when fabric.mod.json has none,
     * so create sees every key as absent.
     */
    private record Mod(String id, JsonObject entrypoints) {
    }

    // Entrypoints run once per JVM, as in the game; later consoles reuse the loaded mods.
    private static Map<String, ModMenuApi> modMenus;

    private ModLoader() {
    }

    // Runs every mod's "main" entrypoints, then every "client" one; returns the "modmenu" ones by mod id.
    static synchronized Map<String, ModMenuApi> load() throws Exception {
        // Later calls return the same map without running any entrypoint again, and synchronized
        // keeps two first calls from both running them.
        if (modMenus != null) {
            return modMenus;
        }
        List<Mod> mods = new ArrayList<>();
        // Every fabric.mod.json the class loader can see is read, in the order getResources
        // returns them, and that order sets the order of all three passes below.
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                // A file without an id fails here, before any entrypoint has run.
                mods.add(new Mod(json.get("id").getAsString(), entrypoints));
            }
        }
        // Every mod's main entrypoints finish before any client one starts, so a client
        // initializer can rely on all common registration being done.
        for (Mod mod : mods) {
            for (Object entry : create(mod, "main")) {
                ((ModInitializer) entry).onInitialize();
            }
        }
        for (Mod mod : mods) {
            for (Object entry : create(mod, "client")) {
                ((ClientModInitializer) entry).onInitializeClient();
            }
        }
        // LinkedHashMap keeps the menus in the order the mods were found.
        Map<String, ModMenuApi> menus = new LinkedHashMap<>();
        for (Mod mod : mods) {
            for (Object entry : create(mod, "modmenu")) {
                // If a mod lists several modmenu entries, each one is built, but only the last
                // stays under that id.
                menus.put(mod.id(), (ModMenuApi) entry);
            }
        }
        // The cache is set only after all three passes succeed. An exception leaves it null, so
        // the next call reads the files and runs the entrypoints again.
        modMenus = menus;
        return menus;
    }

    // An entry is a class name or {"value": class name}; each class is built with its no-argument constructor.
    private static List<Object> create(Mod mod, String key) throws Exception {
        List<Object> created = new ArrayList<>();
        // A mod without this key yields an empty list, which the callers just skip.
        if (!mod.entrypoints().has(key)) {
            return created;
        }
        for (JsonElement element : mod.entrypoints().getAsJsonArray(key)) {
            // For {"value": "a.B"} the name is a.B, and a bare "a.B" string is used as it is.
            String className = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            // A new instance is made on each call, so main, client and modmenu entries that name
            // the same class get separate objects.
            created.add(Class.forName(className).getDeclaredConstructor().newInstance());
        }
        return created;
    }
}
