package name.modid.client.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Tera types the server announced, by Pokémon uuid.
 */
public class TeraTypeClientData {

    private static final Map<String, String> TERA_TYPES = new HashMap<>();

    public static void setTeraType(String pokemonUuid, String teraType) {
        // Stored in lower case so it matches the type names used for icons and the chart. For
        // example, "Dragon" is stored as "dragon".
        TERA_TYPES.put(pokemonUuid, teraType.toLowerCase());
    }

    /** The tera type, lower case, or null. */
    public static String getTeraType(String pokemonUuid) {
        // Returns null when no tera type has been announced for this uuid.
        return TERA_TYPES.get(pokemonUuid);
    }

    public static void clear() {
        TERA_TYPES.clear();
    }
}
