// Cobblemon stand-in: a trainer or wild Pokémon and its active Pokémon.
package com.cobblemon.mod.common.client.battle;

import java.util.*;

public record ClientBattleActor(UUID uuid, List<ClientBattlePokemon> activePokemon) {
    public UUID getUuid() { return uuid; }
    public List<ClientBattlePokemon> getActivePokemon() { return activePokemon; }
}
