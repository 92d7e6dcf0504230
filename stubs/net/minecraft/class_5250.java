// Stand-in for Minecraft 1.21.1's MutableText (intermediary class_5250): plain host behaviour, not a rebuild.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5250 implements class_2561 {
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    // Host side: the formatting applied to this text itself (not its siblings).
    public List<class_124> formatting() {
        return Collections.unmodifiableList(formatting);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : format(translate(key), args));
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    // %s takes the next argument, %1$s a numbered one, %% is a percent sign.
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // A placeholder with no matching argument is copied out as it stands here: with three
            // arguments, %4$s stays %4$s, and %d stays %d. Minecraft instead rejects the whole
            // pattern and shows the translated string unformatted.
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) {
                j++;
            }
            int index = -1;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                j += 1;
            } else if (j == i + 1 && pattern.charAt(j) == 's') {
                index = next++;
            } else if (j == i + 1 && pattern.charAt(j) == '%') {
                out.append('%');
                i = j;
                continue;
            }
            if (index < 0 || index >= args.length) {
                out.append(c);
                continue;
            }
            Object arg = args[index];
            out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
            i = j;
        }
        return out.toString();
    }

    // Looks in assets/<ns>/lang/en_us.json for the key's second dot segment first, then its other
    // segments, then minecraft. An unknown key shows as itself.
    private static String translate(String key) {
        // Only en_us.json files on the classpath are read, under namespaces taken from the key:
        // item.mymod.gem tries mymod, item, mymod, gem, then minecraft. Minecraft looks the key up
        // in the language loaded from resource packs for the chosen locale.
        String[] parts = key.split("\\.");
        List<String> namespaces = new ArrayList<>();
        if (parts.length > 1) {
            namespaces.add(parts[1]);
        }
        Collections.addAll(namespaces, parts);
        namespaces.add("minecraft");
        for (String ns : namespaces) {
            String value = lang(ns).get(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }

    private static synchronized Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            Map<String, String> entries = new HashMap<>();
            if (!ns.matches("[a-z0-9_.-]+")) {
                return entries;
            }
            try {
                ClassLoader loader = class_5250.class.getClassLoader();
                for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (InputStream in = url.openStream()) {
                        Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() { }.getType());
                        if (read != null) {
                            entries.putAll(read);
                        }
                    }
                }
            } catch (Exception e) {
                // One unreadable file fails the lookup here; Minecraft's language loader logs the
                // error and goes on without that file.
                throw new IllegalStateException("Unreadable lang file for " + ns, e);
            }
            return entries;
        });
    }
}
