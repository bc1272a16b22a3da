// MidnightControls stand-in.
package eu.midnightdust.midnightcontrols.client.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public interface CompatHandler {
    boolean requireMouseOnScreen(Screen screen);

    boolean handleMenuBack(Minecraft client, Screen screen);
}
