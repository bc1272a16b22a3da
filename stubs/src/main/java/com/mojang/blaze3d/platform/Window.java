// Minecraft stand-in: a real GLFW window (no GL context) at GUI scale 2.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class Window {
    /**
     * Fixed sizes; Minecraft's follow resizing and the GUI scale option.
     */
    private static final int WIDTH = 854, HEIGHT = 480, GUI_SCALE = 2;
    private final long handle;

    public Window() {
        if (!GLFW.glfwInit()) { throw new IllegalStateException("GLFW could not start: is there a display?"); }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0, 0);
        GLFW.glfwSetWindowPos(handle, 0, 0);
        GLFW.glfwPollEvents();
    }
    public long getWindow() { return handle; }

    public int getWidth() { return WIDTH; }
    public int getHeight() { return HEIGHT; }

    public int getGuiScaledWidth() { return WIDTH / GUI_SCALE; }
    public int getGuiScaledHeight() { return HEIGHT / GUI_SCALE; }

    /** Polls the window's input events, once a frame. */
    public void updateDisplay() { GLFW.glfwPollEvents(); }
}
