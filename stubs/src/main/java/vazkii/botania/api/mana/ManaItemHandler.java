// Stand-in for Botania's mana API (stubs/): draws the mana a player carries in inventory stacks whose NBT holds "mana", as Botania's mana tablet keeps it.
package vazkii.botania.api.mana;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ManaItemHandler {
    private static final ManaItemHandler INSTANCE = new ManaItemHandler();

    public static ManaItemHandler instance() {
        return INSTANCE;
    }

    /** Takes the whole amount or nothing, and says which; remove=false only looks. */
    public boolean requestManaExactForTool(ItemStack tool, Player player, int manaToGet, boolean remove) {
        if (carried(player) < manaToGet) return false;
        if (remove) draw(player, manaToGet);
        return true;
    }

    /** Takes as much as the player carries, up to the amount, and returns it; remove=false only looks. */
    public int requestMana(ItemStack tool, Player player, int manaToGet, boolean remove) {
        int granted = Math.min(manaToGet, carried(player));
        if (remove) draw(player, granted);
        return granted;
    }

    private static int carried(Player player) {
        int mana = 0;
        for (CompoundTag tag : manaTags(player)) mana += tag.getInt("mana");
        return mana;
    }

    private static void draw(Player player, int amount) {
        for (CompoundTag tag : manaTags(player)) {
            int taken = Math.min(amount, tag.getInt("mana"));
            tag.putInt("mana", tag.getInt("mana") - taken);
            amount -= taken;
        }
    }

    private static List<CompoundTag> manaTags(Player player) {
        List<CompoundTag> tags = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            CompoundTag tag = player.m_150109_().m_8020_(i).getTag();
            if (tag != null && tag.getInt("mana") > 0) tags.add(tag);
        }
        return tags;
    }
}
