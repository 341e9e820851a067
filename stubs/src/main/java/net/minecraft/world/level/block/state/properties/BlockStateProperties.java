// Stand-in for Minecraft 1.20.1 BlockStateProperties: the shared properties the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
}
