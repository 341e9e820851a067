// Stand-in for Minecraft 1.20.1 BlockBehaviour: the base of blocks and their build properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;

        public static BlockBehaviour.Properties m_284310_() { return new BlockBehaviour.Properties(); }

        /**
         * Sets only the destroy time; the game's one-argument strength also gives the block that
         * value as blast resistance.
         */
        public BlockBehaviour.Properties m_60978_(float strength) {
            destroyTime = strength;
            return this;
        }

        public BlockBehaviour.Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60977_() {
            isRandomlyTicking = true;
            return this;
        }

        public BlockBehaviour.Properties m_60966_() {
            return m_60978_(0.0F);
        }
    }
}
