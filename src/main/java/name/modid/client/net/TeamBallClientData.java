package name.modid.client.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each battle actor's team as ball ids, and which of its Pokémon have fainted, as the server sent them.
 */
public class TeamBallClientData {

    private static final Map<UUID, List<String>> TEAMS = new HashMap<>();
    private static final Map<UUID, Set<Integer>> FAINTED = new HashMap<>();

    public static void setTeamData(UUID actorUuid, List<String> team) {
        TEAMS.put(actorUuid, new ArrayList<>(team));
        FAINTED.remove(actorUuid);
    }

    public static void updateFaintStatus(UUID actorUuid, int pokemonIndex, boolean fainted) {
        Set<Integer> set = FAINTED.computeIfAbsent(actorUuid, uuid -> new HashSet<>());
        if (fainted) {
            set.add(pokemonIndex);
        } else {
            set.remove(pokemonIndex);
        }
    }

    public static List<String> getTeam(UUID actorUuid) {
        return TEAMS.getOrDefault(actorUuid, List.of());
    }

    public static boolean isFainted(UUID actorUuid, int pokemonIndex) {
        return FAINTED.getOrDefault(actorUuid, Set.of()).contains(pokemonIndex);
    }

    public static void clear() {
        TEAMS.clear();
        FAINTED.clear();
    }
}
