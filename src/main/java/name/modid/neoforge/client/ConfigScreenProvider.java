/*
 * Hooks a config screen into the mod list through IConfigScreenFactory. The screen draws one
 * 200-wide button per label, and a left click picks a row from its y position. Client options
 * change BattleExtrasConfig in place, while server options change local copies taken from
 * ServerConfigHolder when the screen opened. Closing saves the client config, sends the server
 * options only when they differ from ServerConfigHolder, and returns to the parent screen.
 */
package name.modid.neoforge.client;

import java.util.List;

import name.modid.CobblemonBattleExtras;
import name.modid.client.BattleExtrasConfig;
import name.modid.client.ServerConfigHolder;
import name.modid.net.payload.UpdateServerConfigPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registers the mod's config screen with NeoForge's mod list.
 */
public class ConfigScreenProvider {

    public static void register() {
        // Nothing is registered when no container has the mod id.
        ModList.get().getModContainerById(CobblemonBattleExtras.MOD_ID).ifPresent(container ->
                container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new ConfigScreen(parent)));
    }

    /**
     * A button a row: client options, saved on Done, and server options, sent on Done when changed.
     */
    private static class ConfigScreen extends Screen {

        private static final int TOP = 30;
        private static final int ROW_HEIGHT = 24;
        private static final int BUTTON_WIDTH = 200;

        private final Screen parent;
        private final BattleExtrasConfig config = BattleExtrasConfig.get();
        /**
         * These are copies, not live values: onClose compares them with ServerConfigHolder to
         * decide whether to send an update.
         */
        private boolean hideOpponentPokeballTypes = ServerConfigHolder.isHideOpponentPokeballTypes();
        private float battleSpeedMultiplier = ServerConfigHolder.getBattleSpeedMultiplier();

        ConfigScreen(Screen parent) {
            super(Component.literal("Cobblemon Battle Extras"));
            this.parent = parent;
        }

        private static float nextSpeed(float speed) {
            // Cycles 1, 2, 3, 4, then back to 1. For example, 2.0 rounds to 2 and becomes 3.0, and
            // 3.5 or more wraps to 1.0. An in-between value such as 2.4 also rounds first, giving
            // 3.0.
            return speed >= 3.5f ? 1.0f : Math.round(speed) + 1.0f;
        }

        private List<String> labels() {
            // Rebuilt on every call so the labels show current values; its size also bounds which
            // rows mouseClicked accepts.
            return List.of("Entry Hazards: " + (config.entryHazardsEnabled ? "ON" : "OFF"),
                    "Controller Navigation: " + (config.controllerNavigationEnabled ? "ON" : "OFF"),
                    "Animation Speed: " + Math.round(config.battleAnimationSpeed) + "x",
                    "Hide Opponent Balls (server): " + (hideOpponentPokeballTypes ? "ON" : "OFF"),
                    "Battle Speed (server): " + Math.round(battleSpeedMultiplier) + "x",
                    "Done");
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Rows are 24 pixels apart starting at 30, so y 107 gives floor(77 / 24) = 3. The
            // 4-pixel gap under each 20-pixel button counts as that button's row.
            int row = (int) Math.floor((mouseY - TOP) / ROW_HEIGHT);
            // Only a left click in a labelled row is handled; any other click is reported as
            // unhandled.
            if (button != 0 || row < 0 || row >= labels().size()) {
                return false;
            }
            switch (row) {
                case 0 -> config.entryHazardsEnabled = !config.entryHazardsEnabled;
                case 1 -> config.controllerNavigationEnabled = !config.controllerNavigationEnabled;
                case 2 -> config.battleAnimationSpeed = nextSpeed(config.battleAnimationSpeed);
                case 3 -> hideOpponentPokeballTypes = !hideOpponentPokeballTypes;
                case 4 -> battleSpeedMultiplier = nextSpeed(battleSpeedMultiplier);
                // The remaining row, index 5, is Done.
                default -> onClose();
            }
            return true;
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            List<String> labels = labels();
            for (int i = 0; i < labels.size(); i++) {
                int x = width / 2 - BUTTON_WIDTH / 2;
                int y = TOP + i * ROW_HEIGHT;
                graphics.fill(x, y, x + BUTTON_WIDTH, y + 20, 0xFF555555);
                graphics.drawString(font, labels.get(i), x + 4, y + 6, 0xFFFFFFFF);
            }
        }

        @Override
        public void onClose() {
            // The client options are saved on every close, whether or not they changed.
            BattleExtrasConfig.save();
            if (hideOpponentPokeballTypes != ServerConfigHolder.isHideOpponentPokeballTypes()
                    || battleSpeedMultiplier != ServerConfigHolder.getBattleSpeedMultiplier()) {
                PacketDistributor.sendToServer(new UpdateServerConfigPayload(hideOpponentPokeballTypes, battleSpeedMultiplier));
            }
            // A null parent leaves no screen open.
            minecraft.setScreen(parent);
        }
    }
}
