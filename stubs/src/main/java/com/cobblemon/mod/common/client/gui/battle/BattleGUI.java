// Cobblemon stand-in: the battle screen, fading by its opacity.
package com.cobblemon.mod.common.client.gui.battle;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BattleGUI extends Screen {
    public float opacity = 1.0f;

    public BattleGUI() { super(Component.literal("Battle")); }
    public float getOpacity() { return opacity; }
}
