// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    String text() { return text; }
    String key() { return key; }
    Object[] args() { return args; }

    @Override public String getString() {
        if (key == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format applies any Java specifier; Minecraft's translations accept only %s
            // and %n$s.
            return String.format(Language.m_128107_().m_6834_(key), shown);
        } catch (java.util.IllegalFormatException e) {
            return key;
        }
    }

    @Override public String toString() { return getString(); }
}
