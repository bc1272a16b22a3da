/*
 * Runs from a HUD render hook, so it is polled once per frame rather than once per tick. It acts
 * only while the open screen's class name contains BattleGUI, the client option is on, and
 * joystick 1 is a gamepad. Stick input beyond the deadzone moves the window cursor. A and B fire
 * only on the press edge, tracked across frames.
 */
package name.modid.client;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;

/**
 * Gamepad navigation for the battle screen: while a BattleGUI is open and controller navigation is
 * on, the left stick moves the cursor, A clicks and B backs out.
 */
public class CustomBattleController {

    private static final float DEADZONE = 0.2f;
    private static final double CURSOR_SPEED = 12.0;

    private static boolean wasAPressed = false;
    private static boolean wasBPressed = false;

    public static void init() {
        ControllerIntegration.init();
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            try { update(); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("Custom battle controller initialized");
    }

    private static void update() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen == null || !mc.screen.getClass().getName().contains("BattleGUI")
                || !BattleExtrasConfig.isControllerNavigationEnabled()
                || !GLFW.glfwJoystickIsGamepad(GLFW.GLFW_JOYSTICK_1)) {
            return;
        }
        // The native state buffer is allocated in try-with-resources, so it is freed after each
        // poll.
        try (GLFWGamepadState state = GLFWGamepadState.malloc()) {
            if (GLFW.glfwGetGamepadState(GLFW.GLFW_JOYSTICK_1, state)) {
                handle(mc, state);
            }
        }
    }

    private static void handle(Minecraft mc, GLFWGamepadState state) {
        long window = mc.getWindow().getWindow();
        float dx = state.axes(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X);
        float dy = state.axes(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y);
        double x = mc.mouseHandler.xpos();
        double y = mc.mouseHandler.ypos();
        if (Math.abs(dx) > DEADZONE || Math.abs(dy) > DEADZONE) {
            // Example: a full right push (dx 1.0) moves the cursor 12 window pixels per frame,
            // while 0.15 is inside the deadzone and is ignored.
            x += dx * CURSOR_SPEED;
            y += dy * CURSOR_SPEED;
            GLFW.glfwSetCursorPos(window, x, y);
        }

        boolean aPressed = state.buttons(GLFW.GLFW_GAMEPAD_BUTTON_A) == GLFW.GLFW_PRESS;
        boolean bPressed = state.buttons(GLFW.GLFW_GAMEPAD_BUTTON_B) == GLFW.GLFW_PRESS;
        if (aPressed && !wasAPressed) {
            // Window coordinates are scaled to GUI coordinates: with a 1920-wide window and a GUI
            // width of 480, x 960 becomes 240.
            mc.screen.mouseClicked(x * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getWidth(),
                    y * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getHeight(), GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        if (bPressed && !wasBPressed) {
            mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        }
        // Storing the current states makes a held button fire once; it fires again only after
        // being released.
        wasAPressed = aPressed;
        wasBPressed = bPressed;
    }
}
