package name.modid.mixin.client;

import com.cobblemon.mod.common.net.messages.client.pokemon.update.ExperienceUpdatePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import name.modid.client.battlelog.XPTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to catch exact experience change amounts from ExperienceUpdatePacket.set()
 * This fires when Cobblemon applies an experience change to a Pokemon on the client
 */
@Mixin(value = ExperienceUpdatePacket.class, remap = false)
public class ExperienceUpdateMixin {
    
    /**
     * At HEAD the Pokemon still holds its old experience, which is what makes the gain computable
     * here.
     */
    @Inject(method = "set(Lcom/cobblemon/mod/common/pokemon/Pokemon;I)V", 
            at = @At("HEAD"))
    private void onExperienceSet(Pokemon pokemon, int newXP, CallbackInfo ci) {
        // Only gains during a battle are tracked.
        if (!XPTracker.isInBattle() || pokemon == null) return;
        
        // Get current XP before it's updated
        int oldXP = pokemon.getExperience();
        // Example: old 1200 and new 1450 give a gain of 250.
        int xpGained = newXP - oldXP;
        
        // Drops zero and negative changes, so resets or losses never reach the tracker.
        if (xpGained <= 0) return;
        
        String pokemonName = pokemon.getSpecies().getName();
        int oldLevel = pokemon.getLevel(); // Level before XP gain
        
        // Calculate new level based on new XP
        int newLevel = pokemon.getExperienceGroup().getLevel(newXP);

        // Passes old and new level so a level-up inside a single gain is visible, e.g. 24 to 26.
        XPTracker.onXPGained(pokemonName, xpGained, oldLevel, newLevel);
    }
}
