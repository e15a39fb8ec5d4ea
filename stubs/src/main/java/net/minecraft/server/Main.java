// Stand-in for the dedicated server (stubs/): registers the vanilla content, loads the mods as Forge does, then runs console commands from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.yourname.damageoverhaul.DamageOverhaulMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        CommandDispatcher<CommandSourceStack> dispatcher = startServer();
        CommandSourceStack console = new CommandSourceStack(4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /** The bootstrap, then the mods: each constructed with its mod bus current, which then gets the registry and setup events. */
    public static void loadMods() throws ReflectiveOperationException {
        for (Class<?> content : List.of(Items.class, EntityType.class, DamageTypes.class)) {
            MethodHandles.lookup().ensureInitialized(content);
        }
        ModList.get().getLoadedMods().addAll(List.of(DamageOverhaulMod.MOD_ID, "botania"));
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        new DamageOverhaulMod();
        // One RegisterEvent is posted in this stub; Forge posts one for each registry.
        modBus.post(new RegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    public static CommandDispatcher<CommandSourceStack> startServer() {
        // ServerStartingEvent comes first in this stub; in Forge the commands are registered
        // during resource loading, before the server starts, and again on each reload.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }
}
