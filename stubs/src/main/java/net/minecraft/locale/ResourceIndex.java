// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Lists the namespace folders under a class-path "assets" root, in a directory or a jar. */
final class ResourceIndex {
    private ResourceIndex() {}

    static List<String> namespaces(String root) throws IOException {
        List<String> names = new ArrayList<>();
        if (root.startsWith("file:")) {
            File[] dirs = new File(URI.create(root)).listFiles(File::isDirectory);
            if (dirs != null) for (File d : dirs) names.add(d.getName());
        } else if (root.startsWith("jar:")) {
            JarURLConnection connection = (JarURLConnection) new URL(root).openConnection();
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith("assets/") && n.indexOf('/', 7) == n.length() - 1) names.add(n.substring(7, n.length() - 1));
                }
            }
        }
        return names;
    }
}
