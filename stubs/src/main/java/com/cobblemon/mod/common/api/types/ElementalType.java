// Cobblemon stand-in: a type by its lower-case name.
package com.cobblemon.mod.common.api.types;

public record ElementalType(String name) {
    public String getName() { return name; }
}
