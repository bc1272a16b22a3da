package name.modid;

import static name.modid.example.ExampleBattle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;

import java.nio.file.Files;
import java.nio.file.Path;

import name.modid.client.BattleExtrasConfig;
import name.modid.client.BattleOpacityHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class SpeedButtonTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void startMod() {
        start(gameDir);
    }

    static void xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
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
        xdotool("mouseup", "1");
        for (int i = 0; i < 100 && GLFW.glfwGetMouseButton(MC.getWindow().getWindow(), 0) == GLFW.GLFW_PRESS; i++) {
            Thread.sleep(50);
            frame();
        }
        frame();
    }

    @Test
    void configIsWrittenOnSaveAndReadBackOnTheNextStart() throws Exception {
        Path file = gameDir.resolve("config/cobblemon_battle_extras.json");
        Files.deleteIfExists(file);
        BattleExtrasConfig.load();
        assertEquals(1.0f, BattleExtrasConfig.getBattleAnimationSpeed());
        BattleExtrasConfig.get().battleAnimationSpeed = 3.0f;
        BattleExtrasConfig.save();
        BattleExtrasConfig.load();
        assertEquals(3.0f, BattleExtrasConfig.getBattleAnimationSpeed());
        Files.writeString(file, "{not json");
        BattleExtrasConfig.load();
        assertEquals(1.0f, BattleExtrasConfig.getBattleAnimationSpeed());
    }

    @Test
    void speedButtonCyclesOnARealClickAndFadesWithTheBattleScreen() throws Exception {
        BattleExtrasConfig.load();
        xdotool("mousemove", "400", "400");
        startBattle();
        String drawn = frame();
        assertEquals(1, drawn.split("\"1x\"", -1).length - 1, "drawn once, by one registration");
        assertTrue(drawn.contains("text \"1x\" 4 136 #FFFFFFFF"), drawn);

        xdotool("mousemove", "20", "280");
        assertTrue(frameUntil("Server Battle Speed: 1x").contains("Animation Speed (client-side)"));
        xdotool("mousedown", "1");
        assertTrue(frameUntil("\"2x\"").contains("text \"2x\" 4 136 #FF55FF55"));
        release();
        assertTrue(Files.readString(gameDir.resolve("config/cobblemon_battle_extras.json")).contains("2.0"));

        BattleExtrasConfig.get().battleAnimationSpeed = 4.0f;
        xdotool("mousedown", "1");
        assertTrue(frameUntil("\"1x\"").contains("\"1x\""));
        release();

        ((BattleGUI) MC.screen).opacity = 0.5f;
        drawn = frame();
        assertTrue(drawn.contains("fill -6 133 26 147 #66333333") && drawn.contains("#7FFFFFFF"), drawn);
        assertEquals(0.5f, BattleOpacityHelper.getBattleOpacity());

        MC.setScreen(null);
        assertFalse(frame().contains("\"1x\""));
        assertEquals(0.5f, BattleOpacityHelper.getBattleOpacity(), "a closed battle screen keeps fading");
        CobblemonClient.INSTANCE.setBattle(null);
        MC.setScreen(new BattleGUI());
        assertFalse(frame().contains("\"1x\""));
    }
}
