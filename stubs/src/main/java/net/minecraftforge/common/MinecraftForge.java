// Stand-in for Forge's MinecraftForge (stubs/): the game bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** Server, command, combat, tick and tooltip events. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
