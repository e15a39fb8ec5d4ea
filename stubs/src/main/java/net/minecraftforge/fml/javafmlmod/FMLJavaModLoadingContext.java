// Stand-in for Forge's FMLJavaModLoadingContext (stubs/): the mod bus of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modEventBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** Lifecycle and registry events go here, not to MinecraftForge.EVENT_BUS. */
    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** The loader sets the bus of a mod before it constructs the mod. */
    public void setModEventBus(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }
}
