// Stand-in for Minecraft 1.20.1 GsonHelper: typed JSON member reads that reject missing or mistyped members.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static String m_13906_(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // A mistyped member also gets the "Missing" message here, while Minecraft reports it as
        // "Expected <name> to be ...".
        if (element == null || !element.isJsonPrimitive()) throw new JsonSyntaxException("Missing " + name + ", expected to find a string");
        return element.getAsString();
    }

    public static int m_13927_(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Missing " + name + ", expected to find an int");
        return element.getAsInt();
    }

    public static int m_13824_(JsonObject json, String name, int fallback) {
        return json.has(name) ? m_13927_(json, name) : fallback;
    }

    public static JsonObject m_13930_(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || !element.isJsonObject()) throw new JsonSyntaxException("Missing " + name + ", expected to find a JsonObject");
        return element.getAsJsonObject();
    }
}
