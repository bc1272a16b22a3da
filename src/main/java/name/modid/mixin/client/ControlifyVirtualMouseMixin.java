/*
 * Applies the same battle-screen test as the screen-processor mixin to an external virtual-mouse
 * handler, found by class name. When the open screen's class name contains "BattleGUI" and
 * controller navigation is enabled in the config, controller input handling, mouse updates and
 * screen-change handling are each cancelled at their start. Otherwise every call passes through.
 */
package name.modid.mixin.client;

import name.modid.client.BattleExtrasConfig;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev/isxander/controlify/virtualmouse/VirtualMouseHandler", remap = false)
@Pseudo
public class ControlifyVirtualMouseMixin {
    
    @Inject(method = "handleControllerInput(Ldev/isxander/controlify/controller/ControllerEntity;)V", 
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onHandleControllerInput(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;
        
        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }
    
    /**
     * Cancelled at HEAD, so none of the target's mouse update runs while a matched screen is open.
     */
    @Inject(method = "updateMouse", 
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onUpdateMouse(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;
        
        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "onScreenChanged",
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onScreenChanged(CallbackInfo ci) {
        // The test uses client.screen as it is when the call happens. If the target runs after the
        // new screen has been set, it is the incoming screen that gets tested.
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;

        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }
}
