/*
 * Draws a damage-multiplier tooltip when the mouse is over an opposing Pokémon's type icons during
 * a battle. init hooks render into the per-frame HUD callback. render converts the cursor to GUI
 * coordinates and tests each active Pokémon's icon row. For a hovered row it asks tooltipLines,
 * which runs multiplier for every attacking type and groups the type names under the values in
 * SHOWN. The chart is the static CHART/TYPES pair, and the tera type comes from
 * TeraTypeClientData, which stores it in lower case like TYPES.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;

import java.util.ArrayList;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.net.TeraTypeClientData;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Hovering the opponent's type icons lists the attacking types that hit that Pokémon for 4x, 2x,
 * 0.5x, 0.25x and 0x. A known tera type replaces the Pokémon's own types.
 */
public class WeaknessTooltipRenderer {

    /**
     * A type's index here selects both its CHART row and its CHART column, and this order is also
     * the order in which names appear within a tooltip line.
     */
    private static final List<String> TYPES = List.of("normal", "fire", "water", "electric", "grass", "ice",
            "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy");

    /** Attacking (row) against defending type (column), in TYPES order: twice the multiplier. */
    private static final String[] CHART = {
            "222222222222102212",
            "211244222224121242",
            "241212224222421222",
            "224112220422221222",
            "214212214121421212",
            "211241224422224212",
            "422224212111402441",
            "222242211222112204",
            "242412242021422242",
            "222142422224122212",
            "222222442212222012",
            "212242112142212411",
            "242224121424222212",
            "022222222242242122",
            "222222222222224210",
            "222222122242242121",
            "211124222222422214",
            "212222412222224412"};

    /**
     * Parallel to LABELS by index. 1.0 is not listed, so types that hit for neutral damage never
     * appear in the tooltip.
     */
    private static final float[] SHOWN = {4.0f, 2.0f, 0.5f, 0.25f, 0.0f};
    private static final String[] LABELS = {"4x", "2x", "0.5x", "0.25x", "0x"};

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            // Any Throwable from render is swallowed, so a failure drops this frame's tooltip
            // instead of propagating out of the HUD event.
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("WeaknessTooltipRenderer initialized");
    }

    /** How hard an attacking type hits a Pokémon of the defending types. */
    public static float multiplier(String attacking, List<String> defending) {
        // Starting at 1.0 makes an empty defending list neutral. A defending type missing from
        // TYPES is skipped and counts as 1x. The attacking type must be in TYPES, or indexOf gives
        // -1 and the array access throws.
        float result = 1.0f;
        for (String type : defending) {
            if (TYPES.contains(type)) {
                // The cell digit minus '0', halved, is the factor: '4' gives 2.0, '1' gives 0.5
                // and '0' gives 0. Two defending types whose cells are both '4' multiply to 4.0,
                // and a type listed twice is applied twice.
                result *= (CHART[TYPES.indexOf(attacking)].charAt(TYPES.indexOf(type)) - '0') / 2.0f;
            }
        }
        return result;
    }

    /** Lines such as "2x: Water, Electric", strongest first, for the multipliers some type reaches. */
    public static List<String> tooltipLines(List<String> defending) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < SHOWN.length; i++) {
            List<String> names = new ArrayList<>();
            for (String attacking : TYPES) {
                // Exact float equality is reliable here because every product of 0, 0.5, 1 and 2
                // is exactly representable.
                if (multiplier(attacking, defending) == SHOWN[i]) {
                    // Capitalises only the first letter, so "water" becomes "Water".
                    names.add(Character.toUpperCase(attacking.charAt(0)) + attacking.substring(1));
                }
            }
            if (!names.isEmpty()) {
                lines.add(LABELS[i] + ": " + String.join(", ", names));
            }
        }
        return lines;
    }

    private static void render(GuiGraphics gui) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        // The mouse handler reports window pixels, and scaling by GUI size over window size gives
        // GUI coordinates: a 1920-pixel-wide window at GUI width 960 maps x 1000 to 500.
        int mouseX = (int) (mc.mouseHandler.xpos() * screenWidth / mc.getWindow().getWidth());
        int mouseY = (int) (mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getHeight());

        List<ClientBattlePokemon> active = TypeIconRenderer.activePokemon(battle.getSide2());
        for (int row = 0; row < active.size(); row++) {
            ClientBattlePokemon pokemon = active.get(row);
            // TeraTypeClientData is keyed by uuid strings, so the uuid is converted with toString.
            String tera = TeraTypeClientData.getTeraType(pokemon.getUuid().toString());
            List<String> types = TypeIconRenderer.types(pokemon);
            int left = TypeIconRenderer.iconX(true, types.size() - (tera != null ? 0 : 1), screenWidth);
            int top = TypeIconRenderer.rowY(row);
            // The hover area runs from the icons' left edge to 4 pixels short of the screen's
            // right edge, and is one icon tall.
            if (mouseX >= left && mouseX < screenWidth - 4 && mouseY >= top && mouseY < top + TypeIconRenderer.ICON_SIZE) {
                // If the tera type is not in TYPES, every attacker counts as 1x and the list is
                // empty, which still leaves an 8-wide, 6-tall box.
                List<String> lines = tooltipLines(tera != null ? List.of(tera) : types);
                float opacity = BattleOpacityHelper.getBattleOpacity();
                int width = lines.stream().mapToInt(mc.font::width).max().orElse(0) + 8;
                // Shifts the box left so that it ends at the screen edge instead of running past
                // it; it sits 12 pixels below the cursor.
                int x = Math.min(mouseX, screenWidth - width);
                int y = mouseY + 12;
                // The height is ten pixels per line plus six of padding, so three lines make a
                // 36-pixel box.
                gui.fill(x, y, x + width, y + lines.size() * 10 + 6, BattleOpacityHelper.applyOpacity(0xF0100010, opacity));
                for (int i = 0; i < lines.size(); i++) {
                    gui.drawString(mc.font, lines.get(i), x + 4, y + 4 + i * 10, BattleOpacityHelper.applyOpacity(0xFFFFFFFF, opacity), false);
                }
            }
        }
    }
}
