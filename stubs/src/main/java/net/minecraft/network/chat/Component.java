// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface Component {
    String getString();

    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    class Serializer {
        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            MutableComponent c = (MutableComponent) component;
            if (c.key() == null) {
                json.addProperty("text", c.text());
            } else {
                json.addProperty("translate", c.key());
                if (c.args().length > 0) {
                    JsonArray with = new JsonArray();
                    // Each argument becomes a plain string, where Minecraft writes a component
                    // argument as a nested JSON object.
                    for (Object arg : c.args()) with.add(String.valueOf(arg instanceof Component a ? a.getString() : arg));
                    json.add("with", with);
                }
            }
            return json.toString();
        }
    }
}
