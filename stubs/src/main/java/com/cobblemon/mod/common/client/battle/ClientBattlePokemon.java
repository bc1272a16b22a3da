// Cobblemon stand-in.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.UUID;

/**
 * Only an id and species here; Cobblemon's class carries more battle state.
 */
public record ClientBattlePokemon(UUID uuid, Species species) {
    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
}
