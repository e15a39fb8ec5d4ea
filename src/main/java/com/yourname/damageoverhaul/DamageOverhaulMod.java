/*
 * Entry point of the damageoverhaul mod. Its constructor attaches the enchantment registry to the
 * mod event bus and registers the damage, mana-repair and tooltip handlers, plus two config
 * listeners, on the game-wide Forge bus. Loading of all configs is deferred to common setup.
 */
package com.yourname.damageoverhaul;

import com.mojang.logging.LogUtils;
import com.yourname.damageoverhaul.client.TooltipHandler;
import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.event.DamageHandler;
import com.yourname.damageoverhaul.event.ManaRepairHandler;
import com.yourname.damageoverhaul.registry.ModEnchantments;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DamageOverhaulMod.MOD_ID)
public class DamageOverhaulMod {
    public static final String MOD_ID = "damageoverhaul";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DamageOverhaulMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册本模组附魔
        ModEnchantments.registerAll();
        ModEnchantments.registerBus(modBus);

        // 注册事件处理器
        MinecraftForge.EVENT_BUS.register(new DamageHandler());
        MinecraftForge.EVENT_BUS.register(new ManaRepairHandler());
        // Server-starting and command-registration events go straight to ConfigLoader as
        // method-reference listeners, not through an annotated handler object.
        MinecraftForge.EVENT_BUS.addListener(ConfigLoader::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(ConfigLoader::onRegisterCommands);
        modBus.addListener(this::onCommonSetup);

        MinecraftForge.EVENT_BUS.register(new TooltipHandler());
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork moves the config load out of the parallel setup dispatch onto the main
        // thread, so it does not run at the same time as other mods' setup.
        event.enqueueWork(ConfigLoader::loadAllConfigs);
    }
}
