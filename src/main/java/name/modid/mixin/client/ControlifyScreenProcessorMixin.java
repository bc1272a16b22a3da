/*
 * Cancels five processing methods of an external controller screen-processor class, found by name,
 * whenever the open screen's class name contains "BattleGUI" and the config's
 * controller-navigation option is on. Each handler reads the current screen when it is called, so
 * the check is made fresh on every call. With no screen open, or with the option off, the target
 * method runs unchanged.
 */
package name.modid.mixin.client;

import name.modid.client.BattleExtrasConfig;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev/isxander/controlify/screenop/ScreenProcessor", remap = false)
@Pseudo
public class ControlifyScreenProcessorMixin {
    
    /**
     * Injects at HEAD, so cancelling skips the whole controller update. The handler takes only
     * CallbackInfo because it does not use the ControllerEntity argument.
     */
    @Inject(method = "onControllerUpdate(Ldev/isxander/controlify/controller/ControllerEntity;)V", 
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onControllerUpdate(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;
        
        String className = client.screen.getClass().getName();
        // Matching is a substring test on the fully qualified class name, so any screen class in
        // any package whose name contains "BattleGUI" matches; for example, a class named
        // x.BattleGUIExtra would also match.
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }
    
    @Inject(method = "handleComponentNavigation(Ldev/isxander/controlify/controller/ControllerEntity;)V", 
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onHandleComponentNavigation(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;
        
        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleButtons(Ldev/isxander/controlify/controller/ControllerEntity;)V",
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onHandleButtons(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;

        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "setInitialFocus",
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onSetInitialFocus(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;

        String className = client.screen.getClass().getName();
        // Cancelled under the same condition, so the processor sets no starting focus on a matched
        // screen.
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "onScreenChanged",
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void onScreenChanged(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.screen == null) return;

        String className = client.screen.getClass().getName();
        if (className.contains("BattleGUI") && BattleExtrasConfig.isControllerNavigationEnabled()) {
            ci.cancel();
        }
    }
}
