package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.*;

import java.util.ArrayList;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.net.TeraTypeClientData;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shows each active Pokémon's types as icons, the player's at the top left and the opponent's at the
 * top right, then its tera type when one is known.
 */
public class TypeIconRenderer {

    /**
     * Public because StatStageRenderer lines its text up with these icons.
     */
    public static final int ICON_SIZE = 16;
    private static final int ICON_GAP = 2;
    private static final int COLOR_TERA_FRAME = 0xFF66CCFF;

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("TypeIconRenderer initialized");
    }

    /** Top of the icon row of a side's active Pokémon with this index. */
    public static int rowY(int index) {
        // 20 px per row: rows start at 4, 24, 44.
        return 4 + index * (ICON_SIZE + 4);
    }

    /** Left edge of an icon in a row; the opponent's rows run leftwards from the right edge. */
    public static int iconX(boolean opponent, int position, int screenWidth) {
        // Positions 0, 1, 2 start at 4, 22, 40. On the opponent's side they are mirrored: on a 480
        // px screen, position 0 starts at 460.
        int offset = 4 + position * (ICON_SIZE + ICON_GAP);
        return opponent ? screenWidth - offset - ICON_SIZE : offset;
    }

    /** The Pokémon's own types, lower case. */
    public static List<String> types(ClientBattlePokemon pokemon) {
        List<String> types = new ArrayList<>();
        types.add(pokemon.getSpecies().getPrimaryType().getName());
        // A single-type species gets one icon.
        if (pokemon.getSpecies().getSecondaryType() != null) {
            types.add(pokemon.getSpecies().getSecondaryType().getName());
        }
        return types;
    }

    /** Every active Pokémon on a side, in row order. */
    public static List<ClientBattlePokemon> activePokemon(ClientBattleSide side) {
        List<ClientBattlePokemon> active = new ArrayList<>();
        for (ClientBattleActor actor : side.getActors()) {
            // Rows count across actors: all of the first actor's active Pokémon come first, then
            // the next actor's.
            active.addAll(actor.getActivePokemon());
        }
        return active;
    }

    private static ResourceLocation texture(String type) {
        // The type name goes straight into the path, and ResourceLocation rejects upper-case
        // paths, so names must be lower case or drawing throws.
        return ResourceLocation.fromNamespaceAndPath("cobblemon-battle-extras", "textures/gui/types/" + type + ".png");
    }

    private static void render(GuiGraphics gui) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        float opacity = BattleOpacityHelper.getBattleOpacity();
        renderSide(gui, activePokemon(battle.getSide1()), false, screenWidth, opacity);
        renderSide(gui, activePokemon(battle.getSide2()), true, screenWidth, opacity);
    }

    private static void renderSide(GuiGraphics gui, List<ClientBattlePokemon> active, boolean opponent,
                                   int screenWidth, float opacity) {
        for (int row = 0; row < active.size(); row++) {
            ClientBattlePokemon pokemon = active.get(row);
            List<String> types = types(pokemon);
            int y = rowY(row);
            for (int i = 0; i < types.size(); i++) {
                EntryHazardRenderer.renderIcon(gui, texture(types.get(i)), iconX(opponent, i, screenWidth), y, opacity);
            }
            // Tera types are keyed by the Pokémon's UUID string.
            String tera = TeraTypeClientData.getTeraType(pokemon.getUuid().toString());
            if (tera != null) {
                // The tera icon takes the slot after the type icons: position 1 or 2.
                int x = iconX(opponent, types.size(), screenWidth);
                // The frame is drawn first, 1 px larger on each side, so the icon covers all but a
                // border.
                gui.fill(x - 1, y - 1, x + ICON_SIZE + 1, y + ICON_SIZE + 1, BattleOpacityHelper.applyOpacity(COLOR_TERA_FRAME, opacity));
                EntryHazardRenderer.renderIcon(gui, texture(tera), x, y, opacity);
            }
        }
    }
}
