/*
 * Checks mana repair of damaged items, paid from the int mana tag of a tablet stack kept in slot
 * 9. Three triggers are covered: a hurt event for worn armour, a LivingDamageEvent for the held
 * item, and end-phase player ticks for items in the inventory. Before each test, setRepair
 * switches repair and the chestplate and sword entries on through a config edit and reload.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mana repair, paid from a mana tablet in the player's inventory. */
class ManaRepairTest {
    private static final int TABLET_SLOT = 9;

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot();
    }

    @BeforeEach
    void enableRepair() throws Exception {
        setRepair(true, true);
    }

    @Test
    void hurtPlayersDamagedArmourIsRepairedWithTheManaItCosts() {
        Player player = carrying(5000);
        ItemStack chestplate = wear(player, 100);
        hurt(player);
        assertEquals(0, chestplate.m_41773_());
        // 100 damage × 10 mana = 1000, taken from 5000.
        assertEquals(4000, mana(player));

        // 250 mana of the 1000 asked for repairs 25 points
        player = carrying(250);
        chestplate = wear(player, 100);
        hurt(player);
        assertEquals(75, chestplate.m_41773_());
        // Unlike the tick repair, a short balance still buys a partial repair and is drained to 0.
        assertEquals(0, mana(player));
    }

    @Test
    void damagedHeldSwordIsRepairedOnTheDamageEvent() {
        Player player = TestGame.holding(carrying(1000), Items.DIAMOND_SWORD);
        player.m_21205_().m_41721_(30);
        // Posting LivingDamageEvent directly repairs the held sword: 30 × 10 = 300, taken from
        // 1000.
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(player));
        assertEquals(0, player.m_21205_().m_41773_());
        assertEquals(700, mana(player));
    }

    @Test
    void inventoryItemGetsItsStaticRepairAtEndPhaseEveryIntervalWhenTheFullAmountIsThere() {
        Player player = carrying(100);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.m_41721_(10);
        player.m_150109_().setItem(5, sword);

        tick(player, 40, TickEvent.Phase.START);
        // START at a multiple of 40 and END at 41 both leave the sword alone.
        tick(player, 41, TickEvent.Phase.END);
        assertEquals(10, sword.m_41773_());
        tick(player, 40, TickEvent.Phase.END);
        // END at tick 40 repairs 2 points for 2 × 10 = 20 mana, taking the balance from 100 to 80.
        assertEquals(8, sword.m_41773_());
        assertEquals(80, mana(player));

        // 20 asked for, 10 there
        player.m_150109_().m_8020_(TABLET_SLOT).getOrCreateTag().putInt("mana", 10);
        tick(player, 80, TickEvent.Phase.END);
        // It needs 20 and finds 10, so nothing is repaired and the 10 stays, unlike the partial
        // hurt repair.
        assertEquals(8, sword.m_41773_());
        assertEquals(10, mana(player));
    }

    @Test
    void nothingChangesWithTheSwitchOffTheEntryOffOrNoBotania() throws Exception {
        // Repair is turned off as a whole, then off for just the two item entries.
        setRepair(false, true);
        assertArmourKeepsItsDamage();
        setRepair(true, false);
        assertArmourKeepsItsDamage();
        // Both switches go back on, so the missing Botania entry is the only difference.
        setRepair(true, true);
        // Removing botania from the loaded mods is expected to stop repair; finally puts it back
        // so that later tests in this JVM still see it.
        ModList.get().getLoadedMods().remove("botania");
        try {
            assertArmourKeepsItsDamage();
        } finally {
            ModList.get().getLoadedMods().add("botania");
        }
    }

    private static void assertArmourKeepsItsDamage() {
        Player player = carrying(5000);
        ItemStack chestplate = wear(player, 100);
        hurt(player);
        assertEquals(100, chestplate.m_41773_());
        assertEquals(5000, mana(player));
    }

    /** mana_per_durability 10, two points every 40 ticks */
    private static void setRepair(boolean enabled, boolean itemsEnabled) throws Exception {
        TestGame.edit("mana_repair_config.json", json -> {
            json.addProperty("enabled", enabled);
            json.addProperty("static_repair_interval", 40);
            json.addProperty("static_repair_per_tick", 2);
            for (String item : new String[] {"minecraft:iron_chestplate", "minecraft:diamond_sword"}) {
                // Only the chestplate and sword rows change; other items keep their generated
                // settings.
                json.getAsJsonObject("items").getAsJsonObject(item).addProperty("enabled", itemsEnabled);
                json.getAsJsonObject("items").getAsJsonObject(item).addProperty("mana_per_durability", 10);
            }
        });
    }

    private static Player carrying(int mana) {
        Player player = TestGame.player();
        // A bare Item serves as the tablet; its balance is the mana int tag.
        ItemStack tablet = new ItemStack(new Item());
        tablet.getOrCreateTag().putInt("mana", mana);
        player.m_150109_().setItem(TABLET_SLOT, tablet);
        return player;
    }

    private static int mana(Player player) {
        // getTag is non-null here because carrying created the tag.
        return player.m_150109_().m_8020_(TABLET_SLOT).getTag().getInt("mana");
    }

    private static ItemStack wear(Player player, int damage) {
        ItemStack chestplate = new ItemStack(Items.IRON_CHESTPLATE);
        chestplate.m_41721_(damage);
        player.setItemSlot(EquipmentSlot.CHEST, chestplate);
        return chestplate;
    }

    private static void hurt(Player player) {
        // The hit is 1 point of generic damage with no entity; the tests check the repair, not the
        // damage taken.
        TestGame.hurt(player, new DamageSource(DamageTypes.GENERIC, null, null), 1);
    }

    private static void tick(Player player, int tickCount, TickEvent.Phase phase) {
        player.f_19797_ = tickCount;
        // Tests choose tick numbers 40, 41 and 80 to fall on or off the 40-tick interval.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }
}
