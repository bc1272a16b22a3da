/*
 * Runs the mod outside a real game. start fills the mod list, builds the NeoForge entry class on a
 * fresh mod event bus, posts key-mapping and payload registration to that bus, starts a server and
 * logs in an operator. main then opens a Pikachu-versus-Charizard battle screen. For each line of
 * the given file it appends the line as a battle message, posts one client tick and prints one
 * frame, which is whatever the screen render and HUD event print into a redirected System.out.
 * Last, it clears the battle and screen, ticks once, and sets a Pokémon's experience through the
 * mod's mixin handler before a final frame.
 */
package name.modid.example;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.*;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.net.messages.client.pokemon.update.ExperienceUpdatePacket;
import com.cobblemon.mod.common.pokemon.*;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.*;

import name.modid.CobblemonBattleExtras;
import name.modid.mixin.client.ExperienceUpdateMixin;
import name.modid.neoforge.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.*;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the loader's and the game's part: starts the mod, joins a world and plays a battle from a file of
 * message lines, a client tick and a HUD frame a line. Usage: ExampleBattle BATTLE_FILE
 */
public class ExampleBattle {

    public static final Minecraft MC = Minecraft.getInstance();
    /**
     * New random ids each run; PLAYER is the actor on side 1, OPPONENT the one on side 2.
     */
    public static final UUID PLAYER = UUID.randomUUID(), OPPONENT = UUID.randomUUID();
    public static final ClientBattlePokemon PIKACHU = new ClientBattlePokemon(UUID.randomUUID(),
            new Species("Pikachu", new ElementalType("electric"), null));
    public static final ClientBattlePokemon CHARIZARD = new ClientBattlePokemon(UUID.randomUUID(),
            new Species("Charizard", new ElementalType("fire"), new ElementalType("flying")));
    /**
     * Set by start; null until then.
     */
    public static MinecraftServer server;
    public static ServerPlayer dev;

    /**
     * The battle file path comes from args[0]; a missing argument throws only at the loop, after
     * the mod, server and battle are already set up.
     */
    public static void main(String[] args) throws Exception {
        start(Path.of("run"));
        ClientBattle battle = startBattle();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            say(battle, line);
            System.out.print(frame());
        }
        // Clearing the battle and screen before this tick lets tick listeners run once with no
        // battle, and the final frame draws with no screen.
        CobblemonClient.INSTANCE.setBattle(null);
        MC.setScreen(null);
        tick();
        // With the stub's cubic curve, 1000 experience is level 10 and 1400 is level 11 (11³ =
        // 1331 ≤ 1400 < 1728 = 12³), so this call crosses exactly one level.
        Pokemon pikachu = new Pokemon(PIKACHU.getSpecies(), new ExperienceGroup(), 1000);
        setExperience(pikachu, 1400);
        System.out.print(frame());
    }

    /** Constructs the mod as NeoForge does, starts the server and logs in "Dev", an operator. */
    public static void start(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.get().add(new ModContainer(CobblemonBattleExtras.MOD_ID, "1.0.0"));
        EventBus modBus = new EventBus();
        // Built before the posts below so that anything it registers on modBus receives them.
        new CobblemonBattleExtrasNeoForge(modBus, Dist.CLIENT);
        modBus.register(NeoForgeClientNetworkRegistration.class);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Stored both in the static field and on MC before ServerStartingEvent is posted, so
        // handlers of that event see both set.
        server = new MinecraftServer(gameDir);
        MC.singleplayerServer = server;
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        // Permission level 4 is an operator's highest level.
        dev = login("Dev", 4);
    }

    public static ServerPlayer login(String name, int permissionLevel) {
        // The player is in the server's list and MC.player is set before either login event is
        // posted; the client-side LoggingIn event goes first, then the server's
        // PlayerLoggedInEvent.
        ServerPlayer player = new ServerPlayer(server, name, permissionLevel);
        server.getPlayerList().getPlayers().add(player);
        MC.player = new LocalPlayer(name);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A new battle of Pikachu against Charizard, its battle screen open. */
    public static ClientBattle startBattle() {
        // Side 1 holds the local player's actor; each side has one actor with one active Pokémon.
        ClientBattle battle = new ClientBattle(new ClientBattleSide(List.of(new ClientBattleActor(PLAYER, List.of(PIKACHU)))),
                new ClientBattleSide(List.of(new ClientBattleActor(OPPONENT, List.of(CHARIZARD)))));
        CobblemonClient.INSTANCE.setBattle(battle);
        // setScreen also initialises the screen at the window's GUI-scaled size, creating the GLFW
        // window on first use.
        MC.setScreen(new BattleGUI());
        return battle;
    }

    /**
     * Each line is appended on its own and followed by one tick, so tick listeners see the message
     * list grow one entry at a time.
     */
    public static void say(ClientBattle battle, String... lines) {
        for (String line : lines) {
            battle.getMessages().add(Component.literal(line));
            tick();
        }
    }

    public static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the open screen and the HUD, and returns what was drawn. */
    public static String frame() {
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            MC.getWindow().updateDisplay();
            GuiGraphics graphics = new GuiGraphics();
            if (MC.screen != null) {
                // Mouse at (0, 0) and partial tick 0.
                MC.screen.render(graphics, 0, 0, 0);
            }
            // The DeltaTracker lambda gives partial tick 0 for either argument.
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, runsNormally -> 0));
        } finally {
            System.setOut(out);
        }
        return drawn.toString();
    }

    /** Cobblemon setting new experience, with the mod's mixin woven in at its head. */
    public static void setExperience(Pokemon pokemon, int experience) throws Exception {
        // Looked up by exact name and parameter types, so renaming the handler or changing its
        // signature makes this throw NoSuchMethodException.
        Method handler = ExperienceUpdateMixin.class.getDeclaredMethod("onExperienceSet", Pokemon.class, int.class, CallbackInfo.class);
        // Lets the handler be invoked whatever its access modifier.
        handler.setAccessible(true);
        // A non-cancellable CallbackInfo named "set"; the handler runs before the packet below, so
        // pokemon still holds its old experience (1000 from main) while the argument carries the
        // new value.
        handler.invoke(new ExperienceUpdateMixin(), pokemon, experience, new CallbackInfo("set", false));
        new ExperienceUpdatePacket().set(pokemon, experience);
    }
}
