// Minecraft stand-in: chat lines are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name) { super(name, 0); }
    /**
     * Prints; actionBar is ignored, unlike Minecraft's.
     */
    public void displayClientMessage(Component message, boolean actionBar) { System.out.println("chat " + message.getString()); }
}
