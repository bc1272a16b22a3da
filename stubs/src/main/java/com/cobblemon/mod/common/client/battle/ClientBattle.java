// Cobblemon stand-in: two sides (side 1 the local player's) and the
// battle's message lines.
package com.cobblemon.mod.common.client.battle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class ClientBattle {
    private final ClientBattleSide side1, side2;
    private final List<Component> messages = new CopyOnWriteArrayList<>();

    public ClientBattle(ClientBattleSide side1, ClientBattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
    }
    public ClientBattleSide getSide1() { return side1; }

    public ClientBattleSide getSide2() { return side2; }
    public List<Component> getMessages() { return messages; }
}
