/*
 * Polls the open client battle once per tick and passes each message line it has not yet seen to
 * EnhancedBattleLogWidget and then to handle, which matches the line against fixed English
 * phrases. When the battle object changes, the old battle's full message list goes to
 * BattleLogger, the team and tera caches are cleared, and all parsed state resets. The renderers
 * read the results through the static getters, so all of this is shared static client state rather
 * than a per-battle object.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import name.modid.client.battlelog.EnhancedBattleLogWidget;
import name.modid.client.net.TeamBallClientData;
import name.modid.client.net.TeraTypeClientData;

import net.minecraft.network.chat.Component;

/**
 * Reads the battle's new message lines each tick and keeps what they tell: entry hazards, weather, terrain,
 * stat stages, the last ability announced and the turn. Sides are "player" (side 1) and "opponent".
 */
public class BattleMessageSubscriber {

    /**
     * laidPrefix and clearedPrefix are matched with startsWith. maxLayers caps how far repeated
     * laying can stack.
     */
    private record Hazard(String name, String laidPrefix, String clearedPrefix, int maxLayers) {
    }

    private static final List<Hazard> HAZARDS = List.of(
            new Hazard("Stealth Rock", "Pointed stones float in the air around", "The pointed stones disappeared from around", 1),
            new Hazard("Spikes", "Spikes were scattered", "The spikes disappeared from", 3),
            new Hazard("Toxic Spikes", "Poison spikes were scattered", "The poison spikes disappeared from", 2),
            new Hazard("Sticky Web", "A sticky web has been laid out", "The sticky web has disappeared from", 1));

    private static final Map<String, String> WEATHER_STARTS = Map.of(
            "It started to rain!", "Rain", "The sunlight turned harsh!", "Harsh Sunlight",
            "A sandstorm kicked up!", "Sandstorm", "It started to hail!", "Hail", "It started to snow!", "Snow");
    /**
     * Each ending line is matched whole and clears whatever weather is set, not only its own kind.
     */
    private static final List<String> WEATHER_ENDS = List.of(
            "The rain stopped.", "The harsh sunlight faded.", "The sandstorm subsided.", "The hail stopped.", "The snow stopped.");

    private static final Map<String, String> TERRAIN_STARTS = Map.of(
            "An electric current ran across the battlefield!", "Electric Terrain",
            "Grass grew to cover the battlefield!", "Grassy Terrain",
            "Mist swirled around the battlefield!", "Misty Terrain",
            "The battlefield got weird!", "Psychic Terrain");

    private static final Map<String, String> STAT_NAMES = Map.of("Attack", "Atk", "Defense", "Def",
            "Sp. Atk", "SpA", "Sp. Def", "SpD", "Speed", "Spe", "accuracy", "Acc", "evasiveness", "Eva");
    private static final Map<String, Integer> STAT_CHANGES = Map.of("rose", 1, "rose sharply", 2,
            "rose drastically", 3, "fell", -1, "harshly fell", -2, "severely fell", -3);
    /**
     * The pattern is built from the keys of the two maps. Group 1 marks an opposing Pokémon, group
     * 2 is its name, group 3 the stat and group 4 the change. Example: "The opposing Gyarados's
     * Attack rose sharply!" adds 2 to Atk for opponent:Gyarados.
     */
    private static final Pattern STAT_CHANGE = Pattern.compile("^(The opposing )?(.+)'s ("
            + String.join("|", STAT_NAMES.keySet()) + ") (" + String.join("|", STAT_CHANGES.keySet()) + ")!$");
    /**
     * Matches a bracketed line such as "[Pikachu's Static]". The opposing prefix is dropped, so
     * the popup never shows which side the Pokémon is on.
     */
    private static final Pattern ABILITY = Pattern.compile("^\\[(?:The opposing )?(.+)'s (.+)]$");
    private static final Pattern TURN = Pattern.compile("^Turn (\\d+)$");

    /** 3 seconds of client ticks. */
    private static final int ABILITY_POPUP_TICKS = 60;

    private static ClientBattle currentBattle;
    /**
     * Messages before this index have already been handled; the index resets to 0 for each new
     * battle.
     */
    private static int processedMessages;
    private static final Map<String, Map<String, Integer>> hazards = new HashMap<>();
    private static final Map<String, Map<String, Integer>> statStages = new HashMap<>();
    private static String weather;
    private static String terrain;
    private static String abilityPokemon;
    private static String abilityName;
    private static int abilityTicksLeft;
    private static int turn;

    public static void tick() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // This is a reference comparison: both a new battle and the battle ending (null) save the
        // old battle to the log and reset all state.
        if (battle != currentBattle) {
            if (currentBattle != null) {
                BattleLogger.onBattleEnd(currentBattle.getMessages().stream().map(Component::getString).toList());
                TeamBallClientData.clear();
                TeraTypeClientData.clear();
            }
            reset(battle);
        }
        if (abilityTicksLeft > 0) {
            abilityTicksLeft--;
        }
        if (battle == null) {
            return;
        }
        List<Component> messages = battle.getMessages();
        // Handles every message added since the last tick, in order, so a burst of lines arriving
        // in one tick is still read line by line.
        while (processedMessages < messages.size()) {
            String line = messages.get(processedMessages++).getString();
            EnhancedBattleLogWidget.addLine(line);
            handle(line);
        }
    }

    private static void reset(ClientBattle battle) {
        currentBattle = battle;
        processedMessages = 0;
        hazards.clear();
        statStages.clear();
        weather = null;
        terrain = null;
        abilityTicksLeft = 0;
        turn = 0;
        if (battle != null) {
            EnhancedBattleLogWidget.clear();
        }
    }

    private static void handle(String line) {
        // The side is decided by the word "opposing" appearing anywhere in the line; lines without
        // it count for the player.
        String side = line.contains("opposing") ? "opponent" : "player";
        for (Hazard hazard : HAZARDS) {
            if (line.startsWith(hazard.laidPrefix())) {
                // Each laying adds one layer up to the cap, so Spikes laid four times stays at 3.
                getHazardsForSide(side).merge(hazard.name(), 1, (a, b) -> Math.min(a + b, hazard.maxLayers()));
                return;
            }
            if (line.startsWith(hazard.clearedPrefix())) {
                getHazardsForSide(side).remove(hazard.name());
                return;
            }
        }
        if (WEATHER_STARTS.containsKey(line)) {
            weather = WEATHER_STARTS.get(line);
        } else if (WEATHER_ENDS.contains(line)) {
            weather = null;
        } else if (TERRAIN_STARTS.containsKey(line)) {
            terrain = TERRAIN_STARTS.get(line);
        } else if (line.endsWith("disappeared from the battlefield.")) {
            terrain = null;
        }

        Matcher stat = STAT_CHANGE.matcher(line);
        if (stat.matches()) {
            // Stages are kept between -6 and +6: a Pokémon at +5 whose stat rises sharply ends at
            // +6. The key combines side and name, so two Pokémon with the same name on one side
            // share stages.
            getStatStages(stat.group(1) != null ? "opponent" : "player", stat.group(2))
                    .merge(STAT_NAMES.get(stat.group(3)), STAT_CHANGES.get(stat.group(4)),
                            (a, b) -> Math.max(-6, Math.min(6, a + b)));
        }
        Matcher ability = ABILITY.matcher(line);
        if (ability.matches()) {
            abilityPokemon = ability.group(1);
            abilityName = ability.group(2);
            abilityTicksLeft = ABILITY_POPUP_TICKS;
        }
        Matcher turnLine = TURN.matcher(line);
        if (turnLine.matches()) {
            // Each turn line sets the count outright rather than incrementing it.
            turn = Integer.parseInt(turnLine.group(1));
        }
    }

    /** Hazard name to layer count, for "player" or "opponent". */
    public static Map<String, Integer> getHazardsForSide(String side) {
        // Creates an empty insertion-ordered map on first use, so callers never get null and
        // entries keep the order in which they were first added.
        return hazards.computeIfAbsent(side, s -> new LinkedHashMap<>());
    }

    /** Stat (e.g. "Atk") to stage, for the named Pokémon on a side. */
    public static Map<String, Integer> getStatStages(String side, String pokemonName) {
        return statStages.computeIfAbsent(side + ":" + pokemonName, key -> new LinkedHashMap<>());
    }

    public static String getWeather() {
        return weather;
    }

    public static String getTerrain() {
        return terrain;
    }

    public static int getTurn() {
        return turn;
    }

    /** The Pokémon of the ability announcement still on show, or null. */
    public static String getAbilityPokemon() {
        // Returns null once the 60 ticks since the last announcement have run out, which hides the
        // popup.
        return abilityTicksLeft > 0 ? abilityPokemon : null;
    }

    public static String getAbilityName() {
        return abilityName;
    }
}
