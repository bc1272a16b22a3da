// Cobblemon stand-in: applies a Pokémon's new experience.
package com.cobblemon.mod.common.net.messages.client.pokemon.update;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class ExperienceUpdatePacket {
    public void set(Pokemon pokemon, int value) { pokemon.setExperience(value); }
}
