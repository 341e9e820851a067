// Stand-in for Minecraft 1.20.1 Items: air and the few vanilla items the mod's data names, registered by id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Minecraft makes air an AirItem, not a BlockItem.
     */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));

    static {
        for (String name : new String[] {"iron_ingot", "raw_iron", "gold_ingot", "raw_gold", "copper_ingot", "raw_copper", "oak_planks", "stick",
                "cobblestone", "gravel", "sand", "flint", "glass", "quartz", "amethyst_shard", "diamond", "coal", "redstone", "bone_meal"}) {
            // Here bone_meal is a plain Item too, not Minecraft's BoneMealItem.
            register(name, new Item(new Item.Properties()));
        }
        for (String name : new String[] {"stone", "dirt", "oak_log", "oak_leaves"}) {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
            register(name, new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
