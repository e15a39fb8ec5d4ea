package com.yourname.damageoverhaul;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Plays the host's part for the tests: boots the mod as the launcher does, in a temp game
 * directory (once a JVM: each test class runs in its own), edits config files and posts events.
 */
final class TestGame {
    static final Level LEVEL = new Level(false);
    static Path configDir;
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    interface Action {
        void run() throws Exception;
    }

    /** Names the temp game directory, writes the given config files (name, then JSON) and loads the mods. */
    static void boot(String... files) throws Exception {
        Path gameDir = Files.createTempDirectory("damageoverhaul");
        System.setProperty("gameDir", gameDir.toString());
        configDir = gameDir.resolve("config/damageoverhaul");
        Files.createDirectories(configDir);
        for (int i = 0; i < files.length; i += 2) write(files[i], files[i + 1]);
        Main.loadMods();
    }

    static void write(String file, String json) throws IOException {
        Files.writeString(configDir.resolve(file), json);
    }

    static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(configDir.resolve(file))).getAsJsonObject();
    }

    /** Changes a config file, then reloads the config through the command. */
    static void edit(String file, Consumer<JsonObject> change) throws Exception {
        JsonObject json = read(file);
        change.accept(json);
        write(file, json.toString());
        reload();
    }

    static String reload() throws Exception {
        return run("damageoverhaul reload", 4);
    }

    /** Runs a console command as a source of that permission level and returns what it printed. */
    static String run(String command, int permissionLevel) throws Exception {
        if (dispatcher == null) dispatcher = Main.startServer();
        return printed(() -> dispatcher.execute(command, new CommandSourceStack(permissionLevel)));
    }

    static String printed(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static <T extends LivingEntity> T holding(T entity, Item mainHand) {
        entity.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(mainHand));
        return entity;
    }

    static LivingEntity mob(EntityType<?> type) {
        return new LivingEntity(type, LEVEL);
    }

    static Player player() {
        return new Player(LEVEL);
    }

    /** Posts the hit on the game bus and returns the amount the listeners leave. */
    static float hurt(LivingEntity target, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    static float melee(LivingEntity attacker, LivingEntity target, float amount) {
        return hurt(target, new DamageSource(attacker instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, attacker, attacker), amount);
    }

    /** Sets one resistance of an entity's row in entity_resistances.json and reloads. */
    static void resist(String entity, String type, float value) throws Exception {
        edit("entity_resistances.json", json -> json.getAsJsonObject("entity_resistances").getAsJsonObject(entity)
                .getAsJsonObject("modifiers").addProperty(type, value));
    }
}
