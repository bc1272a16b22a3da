/*
 * Cancels the external controls client's whole per-tick routine, found by class name, while a
 * screen whose class name contains "BattleGUI" is open and controller navigation is enabled in the
 * config.
 */
package name.modid.mixin.client;

import name.modid.client.BattleExtrasConfig;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "eu/midnightdust/midnightcontrols/client/MidnightControlsClient", remap = false)
@Pseudo
public class MidnightControlsProcessorMixin {
    
    @Inject(method = "onTick", 
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void onTick(Minecraft client, CallbackInfo ci) {
        if (client.screen != null) {
            String className = client.screen.getClass().getName();
            if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
                ci.cancel();
            }
        }
    }
}
