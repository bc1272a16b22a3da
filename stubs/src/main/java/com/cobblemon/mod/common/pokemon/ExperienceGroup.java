// Cobblemon stand-in: the medium-fast curve, level cubed.
package com.cobblemon.mod.common.pokemon;

public class ExperienceGroup {
    public int getLevel(int experience) {
        int level = 1;
        while (level < 100 && (long) (level + 1) * (level + 1) * (level + 1) <= experience) { level++; }
        return level;
    }
}
