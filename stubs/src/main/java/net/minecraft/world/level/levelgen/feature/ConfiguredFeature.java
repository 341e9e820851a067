// Stand-in for Minecraft 1.20.1 ConfiguredFeature: a loaded "minecraft:tree" file, placed as a straight trunk with blob foliage.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public class ConfiguredFeature<FC, F> {
    private final Block trunk;
    private final Block foliage;
    private final int height;
    private final int radius;
    private final int foliageHeight;

    public ConfiguredFeature(JsonObject json) {
        if (!"minecraft:tree".equals(json.get("type").getAsString())) {
            throw new JsonParseException("Only minecraft:tree is supported: " + json.get("type"));
        }
        JsonObject config = json.getAsJsonObject("config");
        trunk = block(config, "trunk_provider");
        foliage = block(config, "foliage_provider");
        // Only base_height is read, so each tree is exactly that tall; the game's trunk placers
        // add random extra height.
        height = config.getAsJsonObject("trunk_placer").get("base_height").getAsInt();
        JsonObject placer = config.getAsJsonObject("foliage_placer");
        radius = placer.get("radius").getAsInt();
        // Radius and height must be plain ints here; the game also accepts a random-range object
        // for the radius.
        foliageHeight = placer.get("height").getAsInt();
    }

    private static Block block(JsonObject config, String provider) {
        String name = config.getAsJsonObject(provider).getAsJsonObject("state").get("Name").getAsString();
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
    }

    public boolean m_224953_(ServerLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // The trunk needs air all the way up
        for (int y = 0; y < height; y++) {
            if (!level.m_8055_(origin.m_7918_(0, y, 0)).m_60795_()) {
                return false;
            }
        }
        for (int y = 0; y < height; y++) {
            level.m_7731_(origin.m_7918_(0, y, 0), trunk.m_49966_(), 3);
        }
        // Blob foliage as vanilla: layers from above the trunk down, wider every second layer, corners at random
        for (int dy = 0; dy >= -foliageHeight; dy--) {
            int r = Math.max(radius - 1 - dy / 2, 0);
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = origin.m_7918_(dx, height + dy, dz);
                    boolean corner = Math.abs(dx) == r && Math.abs(dz) == r;
                    if (!(corner && (r == 0 || random.m_188503_(2) == 0)) && level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, foliage.m_49966_(), 3);
                    }
                }
            }
        }
        return true;
    }
}
