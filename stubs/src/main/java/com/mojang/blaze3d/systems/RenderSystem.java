// Minecraft stand-in: keeps the shader colour that blits are drawn with.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    /**
     * These three are empty here, unlike Minecraft's, which set GL texture and blend state.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }
    public static float[] getShaderColor() { return SHADER_COLOR; }
}
