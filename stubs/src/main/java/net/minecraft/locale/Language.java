// Stand-in for Minecraft 1.21.1: the en_us translation table, loaded from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static final String[] KNOWN_NAMESPACES = {"minecraft", "efield", "create"};

    private static volatile Language instance;

    private final Map<String, String> table = new HashMap<>();
    /** Lang files already read, by URL, so nothing is loaded twice. */
    private final Set<String> loaded = new LinkedHashSet<>();

    protected Language() {
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                l = instance;
                if (l == null) {
                    l = new Language();
                    l.loadAll();
                    instance = l;
                }
            }
        }
        return l;
    }

    /** Replaces the singleton (e.g. with a subclass in tests). */
    public static synchronized void inject(Language language) {
        instance = language;
    }

    /** Loads every {@code assets/<ns>/lang/en_us.json} visible to the class loaders that was not loaded yet. */
    public static void loadNamespace(String namespace) {
        Language l = getInstance();
        synchronized (l) {
            l.loadFromResources("assets/" + namespace + "/lang/en_us.json");
        }
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        String v;
        synchronized (this) {
            v = table.get(key);
        }
        return v != null ? v : fallback;
    }

    public boolean has(String key) {
        synchronized (this) {
            return table.containsKey(key);
        }
    }

    // ---- loading ----

    private synchronized void loadAll() {
        List<String> urls = new ArrayList<>();
        // 1. Every class path root named in java.class.path.
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) scanRoot(new File(entry), urls);
        }
        // 2. Every "assets" directory the class loaders can see (covers manifest-only class paths).
        for (ClassLoader cl : loaders()) {
            for (String name : new String[] {"assets", "assets/"}) {
                for (URL u : resources(cl, name)) scanAssetsUrl(u, urls);
            }
        }
        // 3. The namespaces known to be needed, whatever the above missed.
        for (String ns : KNOWN_NAMESPACES) {
            for (ClassLoader cl : loaders()) {
                for (URL u : resources(cl, "assets/" + ns + "/lang/en_us.json")) urls.add(u.toString());
            }
        }
        // The game's own file first, so mods may override its keys.
        urls.sort((a, b) -> Boolean.compare(!a.contains("/assets/minecraft/"), !b.contains("/assets/minecraft/")));
        for (String u : urls) loadUrl(u);
    }

    private void loadFromResources(String name) {
        for (ClassLoader cl : loaders()) {
            for (URL u : resources(cl, name)) loadUrl(u.toString());
        }
    }

    private static List<ClassLoader> loaders() {
        List<ClassLoader> list = new ArrayList<>();
        ClassLoader ctx = Thread.currentThread().getContextClassLoader();
        if (ctx != null) list.add(ctx);
        ClassLoader own = Language.class.getClassLoader();
        if (own != null && own != ctx) list.add(own);
        if (list.isEmpty()) list.add(ClassLoader.getSystemClassLoader());
        return list;
    }

    private static List<URL> resources(ClassLoader cl, String name) {
        try {
            Enumeration<URL> e = cl.getResources(name);
            return Collections.list(e);
        } catch (IOException e) {
            return List.of();
        }
    }

    /** A class path root: a directory or a jar file. */
    private static void scanRoot(File root, List<String> out) {
        try {
            if (root.isDirectory()) {
                scanAssetsDir(new File(root, "assets"), out);
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                String base = "jar:" + root.toURI().toURL() + "!/";
                try (JarFile jar = new JarFile(root)) {
                    scanJar(jar, base, out);
                }
            }
        } catch (IOException ignored) {
            // unreadable root: skip it
        }
    }

    /** A URL returned for the resource "assets": a file: directory or a jar: entry. */
    private static void scanAssetsUrl(URL url, List<String> out) {
        try {
            if ("file".equals(url.getProtocol())) {
                scanAssetsDir(new File(url.toURI()), out);
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection conn = url.openConnection();
                if (conn instanceof JarURLConnection jc) {
                    jc.setUseCaches(false);
                    String base = "jar:" + jc.getJarFileURL() + "!/";
                    try (JarFile jar = jc.getJarFile()) {
                        scanJar(jar, base, out);
                    }
                }
            }
        } catch (Exception ignored) {
            // unsupported or unreadable location: skip it
        }
    }

    private static void scanAssetsDir(File assets, List<String> out) throws IOException {
        File[] namespaces = assets.listFiles(File::isDirectory);
        if (namespaces == null) return;
        for (File ns : namespaces) {
            File f = new File(ns, "lang/en_us.json");
            if (f.isFile()) out.add(f.toURI().toURL().toString());
        }
    }

    private static void scanJar(JarFile jar, String base, List<String> out) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if (LANG_ENTRY.matcher(name).matches()) out.add(base + name);
        }
    }

    private void loadUrl(String url) {
        if (!loaded.add(normalise(url))) return;
        try {
            URLConnection conn = URI.create(url).toURL().openConnection();
            conn.setUseCaches(false);
            try (InputStream in = conn.getInputStream();
                 Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(r);
                if (root.isJsonObject()) put(root.getAsJsonObject());
            }
        } catch (Exception e) {
            System.err.println("[Language stand-in] could not read " + url + ": " + e);
        }
    }

    private void put(JsonObject obj) {
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) table.put(e.getKey(), v.getAsString());
        }
    }

    /** Makes file:/x and file:///x, compare equal. */
    private static String normalise(String url) {
        return url.replace("file:///", "file:/").replace("file://", "file:/");
    }
}
