// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** The en_us strings of every assets/<namespace>/lang/en_us.json on the class path. */
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language m_128107_() {
        if (instance == null) instance = load();
        return instance;
    }

    public String m_6834_(String key) { return entries.getOrDefault(key, key); }
    public boolean m_6722_(String key) { return entries.containsKey(key); }

    private static Language load() {
        Language language = new Language();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                String root = roots.nextElement().toString();
                for (String namespace : ResourceIndex.namespaces(root)) {
                    URL file = new URL(root + "/" + namespace + "/lang/en_us.json");
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        // Stores values as written, while Minecraft's loader rewrites numeric
                        // format specifiers such as %d to %s.
                        json.entrySet().forEach(e -> language.entries.put(e.getKey(), e.getValue().getAsString()));
                    } catch (java.io.IOException missing) {
                        // a namespace without an English lang file
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
