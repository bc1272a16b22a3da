// Cobblemon stand-in: species, experience and the level it gives.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private final Species species;
    private final ExperienceGroup experienceGroup;
    private int experience;

    public Pokemon(Species species, ExperienceGroup experienceGroup, int experience) {
        this.species = species;
        this.experienceGroup = experienceGroup;
        this.experience = experience;
    }
    public Species getSpecies() { return species; }

    public ExperienceGroup getExperienceGroup() { return experienceGroup; }
    public int getExperience() { return experience; }

    public void setExperience(int experience) { this.experience = experience; }
    public int getLevel() { return experienceGroup.getLevel(experience); }
}
