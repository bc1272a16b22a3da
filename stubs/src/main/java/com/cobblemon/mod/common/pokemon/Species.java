// Cobblemon stand-in: a name and one or two types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public record Species(String name, ElementalType primaryType, ElementalType secondaryType) {
    public String getName() { return name; }
    public ElementalType getPrimaryType() { return primaryType; }

    /** Null for a single-typed species. */
    public ElementalType getSecondaryType() { return secondaryType; }
}
