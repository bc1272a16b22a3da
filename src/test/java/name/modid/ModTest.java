/*
 * Runs the mod inside a live client and test server, and checks behaviour through what gets drawn:
 * frame() yields a text record of draw calls, which the assertions search for texts, image names,
 * positions and colours. startMod runs once for all tests; it redirects stdout and stderr into OUT
 * and points the update check at a local VersionServer. The tests share one game directory,
 * logged-in player, configs and pointer, so each test resets what it changes. xdotool moves and
 * clicks the real pointer where a test needs input.
 */
package name.modid;

import static name.modid.example.ExampleBattle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.pokemon.*;

import dev.isxander.controlify.Controlify;

import eu.midnightdust.midnightcontrols.client.compat.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

import name.modid.client.*;
import name.modid.client.battlelog.EnhancedBattleLogWidget;
import name.modid.client.net.*;
import name.modid.mixin.client.*;
import name.modid.net.payload.*;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.*;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import versionserver.VersionServer;

class ModTest {
    @TempDir
    static Path gameDir;
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeAll
    static void startMod() throws IOException {
        // Autoflush makes each line reach OUT at once. Stderr is routed into the same stream, so
        // the update test can count messages from either.
        System.setOut(new PrintStream(OUT, true));
        System.setErr(System.out);
        // Port 0 asks the system for a free port. The two versions are the ones the update test
        // later expects in its chat message.
        url(VersionServer.start(0, "1.10.0", "1.0.0").getAddress().getPort());
        start(gameDir);
    }

    static void url(int port) {
        // The trailing slash is part of the URL the mod receives.
        System.setProperty("cobblemon_battle_extras.updateUrl", "http://127.0.0.1:" + port + "/");
    }

    static int count(String text, String part) {
        // Counts non-overlapping occurrences by how much removing them shortens the text: "a1x
        // b1x" with "1x" loses 4 characters, giving 2. part must be non-empty, or the integer
        // division throws.
        return (text.length() - text.replace(part, "").length()) / part.length();
    }

    static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        // Waits for the command and asserts a zero exit code, so a missing or failing xdotool
        // fails the test.
        assertEquals(0, new ProcessBuilder(command).start().waitFor());
    }

    static String frameUntil(String text) throws Exception {
        String drawn = frame();
        // Retries up to 100 times at 50 ms (about five seconds). It returns the last frame even
        // when the text never appeared, leaving the check to the caller.
        for (int i = 0; i < 100 && !drawn.contains(text); i++) {
            Thread.sleep(50);
            drawn = frame();
        }
        return drawn;
    }

    static void clickButton(String label) throws Exception {
        xdotool("mousedown", "1");
        // The label must be drawn while the button is still held down.
        assertTrue(frameUntil(label).contains(label));
        xdotool("mouseup", "1");
        // Waits until GLFW stops reporting the left button as pressed, then draws one more frame
        // so the release is seen before the caller continues.
        for (int i = 0; i < 100 && GLFW.glfwGetMouseButton(MC.getWindow().getWindow(), 0) == GLFW.GLFW_PRESS; i++) {
            Thread.sleep(50);
            frame();
        }
        frame();
    }

    @Test
    void speedButtonCyclesOnARealClickAndFadesWithTheBattleScreen() throws Exception {
        // Written before the ServerStartingEvent is posted, because that event's listener is what
        // loads the server config.
        Files.writeString(gameDir.resolve("config/cobblemon_battle_extras_server.json"), "{\"battleSpeedMultiplier\": 3.0}");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        dev = login("Dev", 4);
        // Deleting the client config and reloading makes the client start from defaults, so the
        // speed control first reads 1x.
        Files.deleteIfExists(gameDir.resolve("config/cobblemon_battle_extras.json"));
        BattleExtrasConfig.load();
        // Parks the pointer away from the control before the battle starts.
        xdotool("mousemove", "400", "400");
        startBattle();
        String drawn = frame();
        assertEquals(1, count(drawn, "\"1x\""));
        assertTrue(drawn.contains("text \"1x\" 4 136 #FFFFFFFF"), drawn);
        xdotool("mousemove", "20", "280");
        // Hovering the control must draw both texts within frameUntil's wait.
        assertTrue(frameUntil("Server Battle Speed: 3x").contains("Animation Speed (client-side)"));
        // The click advances the control to 2x, drawn in its new colour while the button is held.
        clickButton("text \"2x\" 4 136 #FF55FF55");
        BattleExtrasConfig.load();
        // Reloading from disk shows that the click saved the new speed.
        assertEquals(2.0f, BattleExtrasConfig.getBattleAnimationSpeed());
        BattleExtrasConfig.get().battleAnimationSpeed = 4.0f;
        // From 4x, one click wraps the control back to 1x.
        clickButton("\"1x\"");
        ((BattleGUI) MC.screen).opacity = 0.5f;
        drawn = frame();
        // At half opacity, both the control's fill and its white text must be drawn with reduced
        // alpha.
        assertTrue(drawn.contains("fill -6 133 26 147 #66333333") && drawn.contains("#7FFFFFFF"), drawn);
        MC.setScreen(null);
        // Closing the battle screen hides the control, though the opacity read afterwards is still
        // 0.5.
        assertFalse(frame().contains("\"1x\""));
        assertEquals(0.5f, BattleOpacityHelper.getBattleOpacity());
        CobblemonClient.INSTANCE.setBattle(null);
        MC.setScreen(new BattleGUI());
        // A battle screen without a battle must not draw the control either.
        assertFalse(frame().contains("\"1x\""));
        // Restores the server multiplier so later tests start from 1x.
        BattleExtrasServerConfig.get().battleSpeedMultiplier = 1.0f;
    }

    @Test
    void hazardsAreLaidStackedAndCleared() {
        BattleExtrasConfig.get().entryHazardsEnabled = true;
        ClientBattle battle = startBattle();
        String opposing = " on the ground all around the opposing team!";
        // Announces spikes and toxic spikes on the opposing side four times each, which must yield
        // the capped counts asserted below.
        for (int i = 0; i < 4; i++) say(battle, "Spikes were scattered" + opposing, "Poison spikes were scattered" + opposing);
        // The unrelated message in the middle must change nothing.
        say(battle, "Pointed stones float in the air around the opposing team!", "Nothing to see.",
                "A sticky web has been laid out on the ground around the opposing team!",
                "Spikes were scattered on the ground all around your team!");
        String drawn = frame();
        // The leading slash in "/spikes.png" keeps toxic_spikes.png out of the spikes count.
        assertEquals(List.of(1, 4, 2), List.of(count(drawn, "stealth_rock.png 341 45"), count(drawn, "/spikes.png"), count(drawn, "toxic_spikes.png")));
        assertTrue(drawn.contains("spikes.png 70 45") && drawn.contains("\u25ce Web\" 327 103"), drawn);
        say(battle, "The pointed stones disappeared from around the opposing team!", "The spikes disappeared from the ground around your team!");
        // The removal messages must leave the player's side with no hazards.
        assertEquals(Map.of(), BattleMessageSubscriber.getHazardsForSide("player"));
        assertFalse(frame().contains("stealth_rock"));
        BattleExtrasConfig.get().entryHazardsEnabled = false;
        // Turning the option off must stop hazards from being drawn.
        assertFalse(frame().contains("spikes.png"));
        startBattle();
        tick();
        // A new battle and one tick must clear the opponent side's hazards.
        assertEquals(Map.of(), BattleMessageSubscriber.getHazardsForSide("opponent"));
    }

    @Test
    void weatherTerrainTurnStatsAndAbilitiesFromMessages() throws IOException {
        ClientBattle battle = startBattle();
        // The path is relative to the working directory the tests run from.
        say(battle, Files.readAllLines(Path.of("example/battle.txt")).toArray(String[]::new));
        String drawn = frame();
        for (String part : List.of("\"Turn 2\" 195", "Weather: Rain", "Terrain: Grassy Terrain", "\"Spe +2\" 58", "\"Atk -1\" 333", "\"Charizard\"", "\"Blaze\""))
            assertTrue(drawn.contains(part), part);
        // The Turn 2 text at x 266 must be drawn exactly once.
        assertEquals(1, count(drawn, "text \"Turn 2\" 266"));
        say(battle, "The rain stopped.", "The grass disappeared from the battlefield.", "Pikachu's Speed rose drastically!",
                "Pikachu's Speed rose drastically!", "Turn 4");
        // After these 60 ticks, Spe must read +6 and the turn counter Turn 4.
        for (int i = 0; i < 60; i++) tick();
        drawn = frame();
        assertTrue(drawn.contains("\"Spe +6\"") && drawn.contains("\"Turn 4\" 195"), drawn);
        // WeatherTerrainRenderer draws a line only for a non-null value, so the missing words show
        // that the end messages reset both values.
        assertFalse(drawn.contains("Weather") || drawn.contains("Terrain") || drawn.contains("\"Blaze\""), drawn);
    }

    @Test
    void typeIconsTeraTypesAndTheWeaknessTooltip() throws Exception {
        startBattle();
        tick();
        xdotool("mousemove", "834", "20");
        // Moves the pointer over the opposing type icons and waits for the tooltip.
        String drawn = frameUntil("4x: Rock");
        // The expected lines are those tooltipLines yields for fire and flying, with the largest
        // multipliers first.
        for (String part : List.of("electric.png 4 4", "fire.png 407 4", "flying.png 389 4", "2x: Water, Electric", "0.25x: Grass, Bug", "0x: Ground"))
            assertTrue(drawn.contains(part), part);
        // The tera type is sent capitalised; setTeraType lowercases it to match TYPES, and the
        // tooltip then uses dragon alone.
        PacketDistributor.sendToPlayer(dev, new TeraTypeSyncPayload(CHARIZARD.getUuid().toString(), "Dragon"));
        drawn = frame();
        assertTrue(drawn.contains("dragon.png 371 4") && drawn.contains("2x: Ice, Dragon, Fairy"));
        // Moves the pointer away so later tests hover nothing.
        xdotool("mousemove", "400", "400");
    }

    @Test
    void teamBallPanelFaintsRevivesHidesAndClears() {
        startBattle();
        tick();
        PacketDistributor.sendToPlayer(dev, new TeamBallPayload(OPPONENT.toString(), List.of("cobblemon:great_ball", "cobblemon:ultra_ball")));
        PacketDistributor.sendToPlayer(dev, new FaintRevivePayload(OPPONENT.toString(), 1, true));
        String drawn = frame();
        // The fainted slot 1 ball is drawn at half alpha, while slot 0 stays at full alpha.
        assertTrue(drawn.contains("great_ball.png 387 120 16x16 alpha 1.00") && drawn.contains("ultra_ball.png 405 120 16x16 alpha 0.50"), drawn);
        PacketDistributor.sendToPlayer(dev, new FaintRevivePayload(OPPONENT.toString(), 1, false));
        // Reviving restores full alpha.
        assertTrue(frame().contains("ultra_ball.png 405 120 16x16 alpha 1.00"));
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = true;
        ServerConfigSync.syncToPlayer(dev);
        // With hiding synced on, both slots show the plain poke_ball.png.
        assertEquals(2, count(frame(), "poke_ball.png"));
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = false;
        PacketDistributor.sendToPlayer(dev, new TeraTypeSyncPayload(CHARIZARD.getUuid().toString(), "water"));
        // Ending the battle and ticking must clear both the team data and the tera data.
        CobblemonClient.INSTANCE.setBattle(null);
        tick();
        assertEquals(List.of(), TeamBallClientData.getTeam(OPPONENT));
        assertNull(TeraTypeClientData.getTeraType(CHARIZARD.getUuid().toString()));
    }

    @Test
    void battleLogsAreSavedListedNewestFirstAndShown() throws Exception {
        // Points FML's paths at a separate directory so the battle logs start empty; the last line
        // of the test points them back.
        FMLPaths.loadAbsolutePaths(gameDir.resolve("logs-game"));
        KeyMapping.click(GLFW.GLFW_KEY_B);
        MC.setScreen(null);
        // The B press is handled on the next tick, opening the log screen even though the screen
        // was just cleared.
        tick();
        assertTrue(MC.screen instanceof BattleLogScreen && frame().contains("No battle logs yet"));
        for (String line : List.of("First battle", "Second battle")) {
            say(startBattle(), line);
            CobblemonClient.INSTANCE.setBattle(null);
            // Each finished battle must save one log.
            tick();
        }
        assertEquals(2, BattleLogger.listLogs().size());
        KeyMapping.click(GLFW.GLFW_KEY_B);
        tick();
        // A B press at this point must leave a BattleGUI open.
        assertTrue(MC.screen instanceof BattleGUI);
        MC.setScreen(null);
        KeyMapping.click(GLFW.GLFW_KEY_B);
        tick();
        // The newest log must be listed first, at (8, 24).
        assertTrue(frame().contains(BattleLogger.listLogs().get(0).getFileName() + "\" 8 24"));
        // Clicking the first row opens that log, which holds the second battle's line.
        MC.screen.mouseClicked(10, 30, 0);
        assertTrue(frame().contains("\"Second battle\" 8 24"));
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    @Test
    void experienceGainsDuringAndJustAfterABattleReachTheLog() throws Exception {
        startBattle();
        tick();
        Pokemon pikachu = new Pokemon(PIKACHU.getSpecies(), new ExperienceGroup(), 1000);
        // Starting from 1000, the move to 1100 gains 100. The repeated 1100 gains nothing and 1050
        // is a drop, and neither adds a line.
        for (int xp : new int[] {1100, 1100, 1050}) setExperience(pikachu, xp);
        CobblemonClient.INSTANCE.setBattle(null);
        tick();
        // With the battle ended but within 200 ticks, going from 1050 to 1400 adds 350 XP and the
        // level-up line.
        setExperience(pikachu, 1400);
        assertEquals(List.of("Pikachu gained 100 XP", "Pikachu gained 350 XP", "Pikachu grew to level 11!"), EnhancedBattleLogWidget.getLatestLines(9));
        assertTrue(frame().contains("grew to level 11!"));
        // The tick after the battle ended, plus these 200, takes XPTracker to its 200-tick limit,
        // so isInBattle turns false. The later gain must add no line, and the log box must no
        // longer be drawn.
        for (int i = 0; i < 200; i++) tick();
        setExperience(pikachu, 2000);
        assertEquals(3, EnhancedBattleLogWidget.getLatestLines(9).size());
        assertFalse(frame().contains("XP"));
    }

    @Test
    void configScreenSavesClientOptionsAndOnlyOperatorsChangeTheServer() {
        BattleExtrasConfig.get().entryHazardsEnabled = false;
        for (int level : new int[] {0, 3}) {
            // Runs once as a guest at level 0, then as an operator at level 3.
            login(level == 0 ? "Guest" : "Dev", level);
            MC.setScreen(ModList.get().getModContainerById(CobblemonBattleExtras.MOD_ID).get()
                    .getCustomExtension(IConfigScreenFactory.class).get().createScreen(null, null));
            // y = 35 + 24 × row lands 5 pixels into each row: hazards, hide balls, battle speed
            // (1x to 2x), then Done.
            for (int row : new int[] {0, 3, 4, 5}) MC.screen.mouseClicked(MC.screen.width / 2.0, 35 + 24 * row, 0);
            // Done with a null parent must leave no screen open.
            assertNull(MC.screen);
            // Only the operator's request may change the server options.
            assertEquals(level == 3, BattleExtrasServerConfig.get().hideOpponentPokeballTypes);
            assertEquals(level == 3 ? 2.0f : 1.0f, ServerConfigHolder.getBattleSpeedMultiplier());
        }
        // The operator's change must also be written to the server config file.
        assertTrue(BattleExtrasServerConfig.readJson(gameDir.resolve("config/cobblemon_battle_extras_server.json"), BattleExtrasServerConfig.class).hideOpponentPokeballTypes);
        BattleExtrasConfig.load();
        // Hazards were toggled once per login, so they end up off again.
        assertFalse(BattleExtrasConfig.isEntryHazardsEnabled());
        BattleExtrasServerConfig.get().hideOpponentPokeballTypes = false;
        BattleExtrasServerConfig.get().battleSpeedMultiplier = 1.0f;
        // Logs the operator back in at level 4 for later tests.
        dev = login("Dev", 4);
    }

    @Test
    void updateCheckTellsOnceAndOnlyOfANewerVersion() throws Exception {
        // Waits up to 60 seconds for the startup check's first chat output.
        for (int i = 0; i < 600 && !OUT.toString().contains("chat"); i++) Thread.sleep(100);
        login("Dev", 4);
        // The newer version must be announced exactly once.
        assertEquals(1, count(OUT.toString(), "chat [Cobblemon Battle Extras] Version 1.10.0 is available (you have 1.0.0)."), OUT::toString);
        // Points the check at port 1, where the test expects it to fail.
        url(1);
        UpdateChecker.init();
        login("Dev", 4);
        for (int i = 0; i < 600 && !OUT.toString().contains("Update check failed"); i++) Thread.sleep(100);
        // A server offering only 1.0.0, the installed version, must produce no message.
        url(VersionServer.start(0, "1.0.0").getAddress().getPort());
        UpdateChecker.init();
        login("Dev", 4);
        Thread.sleep(1000);
        // The total number of chat lines must still be one.
        assertEquals(1, count(OUT.toString(), "chat "));
    }

    @Test
    void controllerModsAreDetectedAndHooked() {
        assertFalse(ControllerIntegration.isControllerActive());
        ModList.get().add(new ModContainer("controlify", "2.0"));
        ControllerIntegration.init();
        // Controlify loaded without a current controller must not count as active.
        assertFalse(ControllerIntegration.isControllerActive());
        Controlify.instance().setCurrentController(new Object());
        assertTrue(ControllerIntegration.isControllerActive());
        ModList.get().add(new ModContainer("midnightcontrols", "1.0"));
        ControllerIntegration.init();
        CompatHandler handler = MidnightControlsCompat.HANDLERS.get(0);
        // The handler must require the mouse only on a BattleGUI, and only while controller
        // navigation is on.
        assertTrue(handler.requireMouseOnScreen(new BattleGUI()));
        assertFalse(handler.requireMouseOnScreen(new Screen(Component.literal("Other")) { }));
        BattleExtrasConfig.get().controllerNavigationEnabled = false;
        assertFalse(handler.requireMouseOnScreen(new BattleGUI()));
        BattleExtrasConfig.get().controllerNavigationEnabled = true;
        MC.setScreen(new BattleGUI());
        frame();
        assertTrue(MC.screen instanceof BattleGUI);
    }

    @Test
    void controllerMixinsCancelOnlyOnTheBattleScreenWithNavigationOn() throws Exception {
        for (Class<?> mixin : List.of(ControlifyScreenProcessorMixin.class, ControlifyVirtualMouseMixin.class, MidnightControlsProcessorMixin.class)) {
            for (Method handler : mixin.getDeclaredMethods()) {
                handler.setAccessible(true);
                // Static handlers are invoked with a null target; the others run on a fresh
                // instance.
                Object target = Modifier.isStatic(handler.getModifiers()) ? null : mixin.getDeclaredConstructor().newInstance();
                for (boolean navigation : new boolean[] {true, false}) {
                    BattleExtrasConfig.get().controllerNavigationEnabled = navigation;
                    for (Screen screen : List.of(new BattleGUI(), new Screen(Component.literal("Other")) { })) {
                        MC.setScreen(screen);
                        // A cancellable CallbackInfo, so isCancelled shows what the handler did.
                        CallbackInfo ci = new CallbackInfo(handler.getName(), true);
                        // Two-parameter handlers take the client and the callback; the others take
                        // only the callback.
                        handler.invoke(target, handler.getParameterCount() == 2 ? new Object[] {MC, ci} : new Object[] {ci});
                        // Each handler must cancel exactly when navigation is on and the screen is
                        // a BattleGUI.
                        assertEquals(navigation && screen instanceof BattleGUI, ci.isCancelled(), handler.getName());
                    }
                }
            }
        }
        // Restores navigation for later tests.
        BattleExtrasConfig.get().controllerNavigationEnabled = true;
    }
}
