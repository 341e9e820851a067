// Stand-in for Minecraft 1.20.1 Language: the en_us translations the host loads from assets/*/lang.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language m_128107_() { return INSTANCE; }

    public String m_6834_(String key) { return translations.getOrDefault(key, key); }

    // Filled by the host from each lang file.
    public void putAll(Map<String, String> entries) { translations.putAll(entries); }
}
