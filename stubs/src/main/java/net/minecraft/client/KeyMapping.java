// Minecraft stand-in: counts the clicks of its key once it is registered.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** The mappings registered with the game's options. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this.keyCode = keyCode; }

    /** One press of the key, as the keyboard handler reports it. */
    public static void click(int keyCode) { ALL.stream().filter(key -> key.keyCode == keyCode).forEach(key -> key.clickCount++); }

    public boolean consumeClick() {
        if (clickCount == 0) { return false; }
        clickCount--;
        return true;
    }
}
