// Minecraft stand-in: the cursor in window pixels, read from GLFW.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;

    MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public double xpos() { return cursor()[0]; }

    public double ypos() { return cursor()[1]; }

    /**
     * Polls GLFW each call; Minecraft's returns positions stored by callbacks.
     */
    private double[] cursor() {
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(minecraft.getWindow().getWindow(), x, y);
        return new double[] {x[0], y[0]};
    }
}
