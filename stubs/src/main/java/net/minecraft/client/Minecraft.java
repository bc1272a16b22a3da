// Minecraft stand-in: the one instance, its screen, player, window and font.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    /** Set by the host. */
    public MinecraftServer singleplayerServer;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final SoundManager soundManager = new SoundManager();
    private Window window;

    public static Minecraft getInstance() { return INSTANCE; }

    public synchronized Window getWindow() {
        if (window == null) { window = new Window(); }
        return window;
    }
    public SoundManager getSoundManager() { return soundManager; }

    /**
     * Minecraft's also calls removed() on the old screen and opens the title screen for null with
     * no world.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) { screen.init(this, getWindow().getGuiScaledWidth(), getWindow().getGuiScaledHeight()); }
    }
}
