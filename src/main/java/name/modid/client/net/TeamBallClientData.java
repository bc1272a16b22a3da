/*
 * Keeps client-side copies of each actor's team as ball ids, and the set of fainted slots, in
 * static collections shared by every caller. A fainted slot is stored as the string actor uuid,
 * "/", index, so isFainted matches only the exact uuid and index that updateFaintStatus received.
 */
package name.modid.client.net;

import java.util.*;

/**
 * Each battle actor's team as ball ids, and which of its Pokémon have fainted, as the server sent them.
 */
public class TeamBallClientData {

    private static final Map<UUID, List<String>> TEAMS = new HashMap<>();
    private static final Set<String> FAINTED = new HashSet<>();

    public static void setTeamData(UUID actorUuid, List<String> team) {
        // A new list for an actor replaces the old one rather than merging with it.
        TEAMS.put(actorUuid, team);
    }

    public static void updateFaintStatus(UUID actorUuid, int pokemonIndex, boolean fainted) {
        if (fainted) {
            FAINTED.add(actorUuid + "/" + pokemonIndex);
        } else {
            FAINTED.remove(actorUuid + "/" + pokemonIndex);
        }
    }

    public static List<String> getTeam(UUID actorUuid) {
        // An actor with no team yet gets an empty list instead of null.
        return TEAMS.getOrDefault(actorUuid, List.of());
    }

    public static boolean isFainted(UUID actorUuid, int pokemonIndex) {
        return FAINTED.contains(actorUuid + "/" + pokemonIndex);
    }

    public static void clear() {
        TEAMS.clear();
        FAINTED.clear();
    }
}
