// Cobblemon stand-in.
package com.cobblemon.mod.common.client.battle;

import java.util.List;

public record ClientBattleSide(List<ClientBattleActor> actors) {
    public List<ClientBattleActor> getActors() { return actors; }
}
