// Minecraft stand-in: prints each draw call as one line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public int guiWidth() { return Minecraft.getInstance().getWindow().getGuiScaledWidth(); }
    public void fill(int minX, int minY, int maxX, int maxY, int color) { System.out.printf("fill %d %d %d %d #%08X%n", minX, minY, maxX, maxY, color); }

    /**
     * Like fill and blit, prints instead of drawing; dropShadow is ignored.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("text \"%s\" %d %d #%08X%n", text, x, y, color);
        return x + font.width(text);
    }
    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    /**
     * u, v and texture size are ignored.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) { System.out.printf("blit %s %d %d %dx%d alpha %.2f%n", texture, x, y, width, height, RenderSystem.getShaderColor()[3]); }
}
