package name.modid;

import static name.modid.example.ExampleBattle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.pokemon.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import name.modid.client.*;
import name.modid.client.battlelog.EnhancedBattleLogWidget;
import name.modid.client.net.*;
import name.modid.net.payload.*;

import net.minecraft.client.KeyMapping;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import versionserver.VersionServer;

class ModTest {
    @TempDir
    static Path gameDir;
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeAll
    static void startMod() throws IOException {
        System.setOut(new PrintStream(OUT, true));
        url(VersionServer.start(0, "1.0.0", "1.10.0", "1.9.0").getAddress().getPort());
        start(gameDir);
    }

    static void url(int port) {
        System.setProperty("cobblemon_battle_extras.updateUrl", "http://127.0.0.1:" + port + "/");
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static void run(String... command) throws Exception {
        assertEquals(0, new ProcessBuilder(command).start().waitFor());
    }

    /** Frames until one draws the text; the X server may take a moment to hand on the mouse. */
    static String frameUntil(String text) throws Exception {
        String drawn = frame();
        for (int i = 0; i < 100 && !drawn.contains(text); i++) {
            Thread.sleep(50);
            drawn = frame();
        }
        return drawn;
    }

    /** Lets go of the mouse button and draws frames until the window has seen it. */
    static void release() throws Exception {
        run("xdotool", "mouseup", "1");
        for (int i = 0; i < 100 && GLFW.glfwGetMouseButton(MC.getWindow().getWindow(), 0) == GLFW.GLFW_PRESS; i++) {
            Thread.sleep(50);
            frame();
        }
        frame();
    }

    static void click(double x, double y) {
        MC.screen.mouseClicked(x, y, 0);
    }

    @Test
    void speedButtonCyclesOnARealClickAndFadesWithTheBattleScreen() throws Exception {
        Files.writeString(gameDir.resolve("config/cobblemon_battle_extras_server.json"), "{\"battleSpeedMultiplier\": 3.0}");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        dev = login("Dev", 4);
        Path file = gameDir.resolve("config/cobblemon_battle_extras.json");
        Files.deleteIfExists(file);
        BattleExtrasConfig.load();
        run("xdotool", "mousemove", "400", "400");
        startBattle();
        String drawn = frame();
        assertEquals(1, count(drawn, "\"1x\""), "drawn once, by one registration");
        assertTrue(drawn.contains("text \"1x\" 4 136 #FFFFFFFF"), drawn);

        run("xdotool", "mousemove", "20", "280");
        assertTrue(frameUntil("Server Battle Speed: 3x").contains("Animation Speed (client-side)"));
        run("xdotool", "mousedown", "1");
        assertTrue(frameUntil("\"2x\"").contains("text \"2x\" 4 136 #FF55FF55"));
        release();
        BattleExtrasConfig.get().battleAnimationSpeed = 1.0f;
        BattleExtrasConfig.load();
        assertEquals(2.0f, BattleExtrasConfig.getBattleAnimationSpeed(), "read back from the file");

        BattleExtrasConfig.get().battleAnimationSpeed = 4.0f;
        run("xdotool", "mousedown", "1");
        assertTrue(frameUntil("\"1x\"").contains("\"1x\""));
        release();

        ((BattleGUI) MC.screen).opacity = 0.5f;
        drawn = frame();
        assertTrue(drawn.contains("fill -6 133 26 147 #66333333") && drawn.contains("#7FFFFFFF"), drawn);
        MC.setScreen(null);
        assertFalse(frame().contains("\"1x\""));
        assertEquals(0.5f, BattleOpacityHelper.getBattleOpacity(), "a closed battle screen keeps fading");
        CobblemonClient.INSTANCE.setBattle(null);
        MC.setScreen(new BattleGUI());
        assertFalse(frame().contains("\"1x\""));
        BattleExtrasServerConfig.get().battleSpeedMultiplier = 1.0f;
    }

    @Test
    void hazardsAreLaidStackedAndCleared() {
        BattleExtrasConfig.load();
        ClientBattle battle = startBattle();
        String opposing = " on the ground all around the opposing team!";
        say(battle, "Pointed stones float in the air around the opposing team!", "Spikes were scattered" + opposing,
                "Spikes were scattered" + opposing, "Spikes were scattered" + opposing, "Spikes were scattered" + opposing,
                "Poison spikes were scattered" + opposing, "Poison spikes were scattered" + opposing,
                "A sticky web has been laid out on the ground around the opposing team!",
                "Spikes were scattered on the ground all around your team!", "Nothing to see.");
        assertEquals(Map.of("Stealth Rock", 1, "Spikes", 3, "Toxic Spikes", 2, "Sticky Web", 1), BattleMessageSubscriber.getHazardsForSide("opponent"));
        String drawn = frame();
        assertEquals(List.of(1, 4, 2), List.of(count(drawn, "stealth_rock.png 341 45"), count(drawn, "/spikes.png"), count(drawn, "toxic_spikes.png")));
        assertTrue(drawn.contains("spikes.png 70 45") && drawn.contains("\u25ce Web\" 327 103"), drawn);
        say(battle, "The pointed stones disappeared from around the opposing team!", "The spikes disappeared from the ground around your team!");
        assertEquals(Map.of(), BattleMessageSubscriber.getHazardsForSide("player"));
        assertFalse(frame().contains("stealth_rock"));
        BattleExtrasConfig.get().entryHazardsEnabled = false;
        assertFalse(frame().contains("spikes.png"));
        startBattle();
        tick();
        assertEquals(Map.of(), BattleMessageSubscriber.getHazardsForSide("opponent"));
    }

    @Test
    void weatherTerrainTurnStatsAndAbilitiesFromMessages() {
        ClientBattle battle = startBattle();
        say(battle, "Turn 3", "It started to rain!", "Mist swirled around the battlefield!", "Pikachu's Speed rose sharply!",
                "The opposing Charizard's Defense fell!", "[The opposing Charizard's Blaze]");
        String drawn = frame();
        for (String part : List.of("\"Turn 3\" 195", "Weather: Rain", "Terrain: Misty Terrain", "\"Spe +2\" 58", "\"Def -1\" 333", "\"Charizard\"", "\"Blaze\""))
            assertTrue(drawn.contains(part), part);
        assertEquals(1, count(drawn, "text \"Turn 3\" 266"), "the enhanced log shows each line once");
        say(battle, "The rain stopped.", "The mist disappeared from the battlefield.", "Pikachu's Speed rose drastically!",
                "Pikachu's Speed rose drastically!", "Turn 4");
        for (int i = 0; i < 60; i++) tick();
        drawn = frame();
        assertTrue(drawn.contains("\"Spe +6\"") && drawn.contains("\"Turn 4\" 195"), drawn);
        assertFalse(drawn.contains("Weather") || drawn.contains("Terrain") || drawn.contains("\"Blaze\""), drawn);
    }

    @Test
    void typeIconsTeraTypesAndTheWeaknessTooltip() throws Exception {
        startBattle();
        tick();
        PacketDistributor.sendToPlayer(dev, new TeraTypeSyncPayload(CHARIZARD.getUuid().toString(), "Dragon"));
        String drawn = frame();
        for (String icon : List.of("electric.png 4 4", "fire.png 407 4", "flying.png 389 4", "dragon.png 371 4"))
            assertTrue(drawn.contains(icon), icon);
        run("xdotool", "mousemove", "834", "20");
        assertTrue(frameUntil("2x: Ice, Dragon, Fairy").contains("0.5x: Fire, Water, Electric, Grass"));
        startBattle();
        tick();
        drawn = frameUntil("4x: Rock");
        assertTrue(drawn.contains("2x: Water, Electric") && drawn.contains("0.25x: Grass, Bug") && drawn.contains("0x: Ground"), drawn);
        assertFalse(drawn.contains("dragon.png"));
        assertEquals(0.0f, WeaknessTooltipRenderer.multiplier("normal", List.of("ghost", "fire")));
        assertEquals(1.0f, WeaknessTooltipRenderer.multiplier("ice", List.of("fire", "flying")));
        run("xdotool", "mousemove", "400", "400");
    }

    @Test
    void teamBallPanelFaintsRevivesHidesAndClears() {
        startBattle();
        tick();
        PacketDistributor.sendToPlayer(dev, new TeamBallPayload(OPPONENT.toString(), List.of("cobblemon:great_ball", "cobblemon:ultra_ball")));
        PacketDistributor.sendToPlayer(dev, new FaintRevivePayload(OPPONENT.toString(), 1, true));
        String drawn = frame();
        assertTrue(drawn.contains("great_ball.png 405 120 8x8 alpha 1.00") && drawn.contains("ultra_ball.png 414 120 8x8 alpha 0.50"), drawn);
        PacketDistributor.sendToPlayer(dev, new FaintRevivePayload(OPPONENT.toString(), 1, false));
        assertTrue(frame().contains("ultra_ball.png 414 120 8x8 alpha 1.00"));
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = true;
        ServerConfigSync.syncToPlayer(dev);
        drawn = frame();
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = false;
        ServerConfigSync.syncToPlayer(dev);
        assertEquals(2, count(drawn, "poke_ball.png"));
        PacketDistributor.sendToPlayer(dev, new TeraTypeSyncPayload(CHARIZARD.getUuid().toString(), "water"));
        CobblemonClient.INSTANCE.setBattle(null);
        tick();
        assertEquals(List.of(), TeamBallClientData.getTeam(OPPONENT));
        assertNull(TeraTypeClientData.getTeraType(CHARIZARD.getUuid().toString()));
    }

    @Test
    void battleLogsAreSavedListedNewestFirstAndShown() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir.resolve("logs-game"));
        KeyMapping.click(GLFW.GLFW_KEY_B);
        MC.setScreen(null);
        tick();
        assertTrue(MC.screen instanceof BattleLogScreen && frame().contains("No battle logs yet"));
        for (String line : List.of("First battle", "Second battle")) {
            say(startBattle(), line);
            CobblemonClient.INSTANCE.setBattle(null);
            tick();
        }
        assertEquals(2, BattleLogger.listLogs().size());
        assertEquals(List.of("Second battle"), Files.readAllLines(BattleLogger.listLogs().get(0)));
        KeyMapping.click(GLFW.GLFW_KEY_B);
        tick();
        assertTrue(MC.screen instanceof BattleGUI, "B opens the log only when no screen is open");
        MC.setScreen(null);
        KeyMapping.click(GLFW.GLFW_KEY_B);
        tick();
        assertTrue(frame().contains(BattleLogger.listLogs().get(0).getFileName() + "\" 8 24"));
        click(10, 30);
        assertTrue(frame().contains("\"Second battle\" 8 24"));
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    @Test
    void experienceGainsDuringAndJustAfterABattleReachTheLog() throws Exception {
        startBattle();
        tick();
        Pokemon pikachu = new Pokemon(PIKACHU.getSpecies(), new ExperienceGroup(), 1000);
        setExperience(pikachu, 1100);
        setExperience(pikachu, 1100);
        setExperience(pikachu, 1050);
        CobblemonClient.INSTANCE.setBattle(null);
        tick();
        setExperience(pikachu, 1400);
        assertEquals(List.of("Pikachu gained 100 XP", "Pikachu gained 350 XP", "Pikachu grew to level 11!"), EnhancedBattleLogWidget.getLatestLines(9));
        assertTrue(frame().contains("grew to level 11!"));
        for (int i = 0; i < 200; i++) tick();
        setExperience(pikachu, 2000);
        assertEquals(3, EnhancedBattleLogWidget.getLatestLines(9).size());
        assertFalse(frame().contains("XP"));
    }

    @Test
    void configScreenSavesClientOptionsAndOnlyOperatorsChangeTheServer() {
        BattleExtrasConfig.get().entryHazardsEnabled = false;
        for (int level : new int[] {0, 3}) {
            login(level == 0 ? "Guest" : "Dev", level);
            MC.setScreen(ModList.get().getModContainerById(CobblemonBattleExtras.MOD_ID).get()
                    .getCustomExtension(IConfigScreenFactory.class).get().createScreen(null, null));
            for (int row : new int[] {0, 2, 3, 4, 5}) click(MC.screen.width / 2.0, 35 + 24 * row);
            assertNull(MC.screen);
            assertEquals(level == 3, BattleExtrasServerConfig.get().hideOpponentPokeballTypes);
            assertEquals(level == 3 ? 2.0f : 1.0f, ServerConfigHolder.getBattleSpeedMultiplier());
        }
        assertTrue(BattleExtrasServerConfig.readJson(gameDir.resolve("config/cobblemon_battle_extras_server.json"), BattleExtrasServerConfig.class).hideOpponentPokeballTypes);
        BattleExtrasConfig.load();
        assertFalse(BattleExtrasConfig.isEntryHazardsEnabled());
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = false;
        BattleExtrasServerConfig.get().battleSpeedMultiplier = 1.0f;
        dev = login("Dev", 4);
    }

    @Test
    void updateCheckTellsOnceAndOnlyOfANewerVersion() throws Exception {
        for (int i = 0; i < 100 && !OUT.toString().contains("chat"); i++) Thread.sleep(100);
        login("Dev", 4);
        Thread.sleep(500);
        assertEquals(1, count(OUT.toString(), "chat [Cobblemon Battle Extras] Version 1.10.0 is available (you have 1.0.0)."));
        url(VersionServer.start(0, "1.0.0", "0.9").getAddress().getPort());
        UpdateChecker.init();
        login("Dev", 4);
        url(1);
        UpdateChecker.init();
        login("Dev", 4);
        Thread.sleep(1000);
        assertEquals(1, count(OUT.toString(), "chat "));
    }
}
