// Minecraft stand-in: counts the clicks of its key once it is registered.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final int keyCode;
    private int clickCount;

    /**
     * Not added to ALL here, unlike Minecraft.
     */
    public KeyMapping(String name, int keyCode, String category) { this.keyCode = keyCode; }

    /** A press of the key, as the keyboard handler reports it. */
    public static void click(int keyCode) { ALL.stream().filter(key -> key.keyCode == keyCode).forEach(key -> key.clickCount++); }

    public boolean consumeClick() {
        if (clickCount == 0) { return false; }
        clickCount--;
        return true;
    }
}
