// Mixin stand-in: records whether a handler cancelled its target.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) { this.cancellable = cancellable; }

    public void cancel() {
        if (!cancellable) { throw new IllegalStateException("Not cancellable"); }
        cancelled = true;
    }
    public boolean isCancelled() { return cancelled; }
}
