/*
 * Runs a two-slot sawing machine: slot 0 takes input, slot 1 receives recipe results, and each
 * server tick advances a progress counter while stored energy covers the per-tick usage. The
 * dataAccess object hands progress, total time and energy to the SawmillMenu built in m_6555_. The
 * tag read and write pair persists those same values plus a count of uses per recipe. Both the
 * total time and the per-tick energy usage come from the recipe that currently matches, or from
 * ServerConfig defaults when none matches, and are passed with the block state through
 * EnergyUtilities. Item and energy capabilities are handed out per side, and reviveCaps must
 * recreate them after invalidateCaps.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.client.screen.menu.SawmillMenu;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.data.recipe.SawmillRecipe;
import com.cybenor.gemstonepower.network.energy.ForgeEnergyStorage;
import com.cybenor.gemstonepower.registry.ModBlockEntities;
import com.cybenor.gemstonepower.registry.ModRecipes;
import com.cybenor.gemstonepower.util.EnergyUtilities;
import com.cybenor.gemstonepower.util.Tier;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.RecipeHolder;
import net.minecraft.world.inventory.StackedContentsCompatible;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class SawmillBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, RecipeHolder, StackedContentsCompatible {

    /**
     * These arrays are static and returned directly by m_7071_, so every sawmill shares them and
     * changing an element would change the slots of all instances.
     */
    private static final int[] SLOTS_FOR_INPUT = new int[]{0};
    private static final int[] SLOTS_FOR_OUTPUT = new int[]{1};
    /**
     * Index 0 is the input and index 1 the output; the list size also drives m_6643_, which
     * m_142466_ relies on when it rebuilds the list.
     */
    protected NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * Counts powered ticks toward sawingTotalTime; completion is tested with ==, so the total must
     * be set at or above the current progress, which m_6836_ and the completion branch of process
     * both do.
     */
    int sawingProgress;
    int sawingTotalTime;
    /**
     * Ids 0 to 3 map to progress, total time, stored energy and maximum energy; only ids 0 and 1
     * can be written, so energy only flows out to the menu, and the count of 4 must match the ids
     * handled.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int m_6413_(int id) {
            switch (id) {
                case 0:
                    return SawmillBlockEntity.this.sawingProgress;
                case 1:
                    return SawmillBlockEntity.this.sawingTotalTime;
                case 2:
                    return SawmillBlockEntity.this.energyStorage.getEnergyStored();
                case 3:
                    return SawmillBlockEntity.this.energyStorage.getMaxEnergyStored();
                default:
                    return 0;
            }
        }

        @Override
        public void m_8050_(int id, int val) {
            switch (id) {
                case 0:
                    SawmillBlockEntity.this.sawingProgress = val;
                    break;
                case 1:
                    SawmillBlockEntity.this.sawingTotalTime = val;
                    break;
                default:
                    break;
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };
    /**
     * Completion count per recipe id, raised by m_6029_ and saved under RecipesUsed as one int per
     * id string.
     */
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
    /**
     * Cached match against SAWMILL_RECIPE for this container; process queries it each tick, and
     * getTotalTime and getEnergyUsage each query it again.
     */
    private final RecipeManager.CachedCheck<Container, ? extends SawmillRecipe> quickCheck;
    /**
     * Wrappers are created for UP, DOWN and NORTH in that order; getCapability indexes them 0, 1
     * and 2 and gives the NORTH wrapper to every horizontal face.
     */
    LazyOptional<? extends IItemHandler>[] itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
    /**
     * Field initialisers run after the superclass constructor, so createEnergyStorage reads
     * m_58900_ only once that constructor has finished.
     */
    final ForgeEnergyStorage energyStorage = createEnergyStorage();
    /**
     * Replaced by reviveCaps after invalidateCaps, while energyStorage itself stays the same
     * object.
     */
    LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> energyStorage);

    public SawmillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SAWMILL.get(), pos, state);
        this.quickCheck = RecipeManager.m_220267_(ModRecipes.SAWMILL_RECIPE);
    }

    @Override
    protected Component m_6820_() {
        String name = Component.m_237115_("menu.gemstonepower.sawmill").getString();
        String tier = Component.m_237115_("menu.gemstonepower.tier." + m_58900_().m_61143_(Tier.TIER).m_7912_()).getString();
        
        return Component.m_237113_(name + " (" + tier + ")");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new SawmillMenu(id, inv, this, this.dataAccess);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);
        this.sawingProgress = tag.m_128451_("SawingProgress");
        this.sawingTotalTime = tag.m_128451_("SawingTotalTime");
        this.energyStorage.deserializeNBT(tag.m_128423_("Energy"));

        CompoundTag compoundTag = tag.m_128469_("RecipesUsed");

        for (String key : compoundTag.m_128431_()) {
            this.recipesUsed.put(new ResourceLocation(key), compoundTag.m_128451_(key));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("SawingProgress", this.sawingProgress);
        tag.m_128405_("SawingTotalTime", this.sawingTotalTime);
        tag.m_128365_("Energy", this.energyStorage.serializeNBT());
        ContainerHelper.m_18973_(tag, this.items);

        CompoundTag compoundTag = new CompoundTag();

        this.recipesUsed.forEach((id, amount) -> {
            compoundTag.m_128405_(id.toString(), amount);
        });

        tag.m_128365_("RecipesUsed", compoundTag);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SawmillBlockEntity blockEntity) {
        blockEntity.process(level, pos, state);
    }

    /**
     * Each tick either advances sawing, resets it when the output cannot take the result, or
     * decays it when slot 0 holds nothing; m_155232_ runs only after an item has been processed.
     */
    public void process(Level level, BlockPos pos, BlockState state) {
        boolean isDone = false;
        if (!this.items.get(0).m_41619_()) {
            SawmillRecipe recipe = this.quickCheck.m_213657_(this, level).orElse(null);
            int maxStackSize = this.m_6893_();
            if (this.canProcess(level.m_9598_(), recipe, this.items, maxStackSize)) {
                // With too little energy the method returns before anything changes, so progress
                // stays where it was instead of resetting.
                if (this.energyStorage.getEnergyStored() < getEnergyUsage(level, this)) {
                    return;
                } else {
                    ++this.sawingProgress;
                    this.energyStorage.consumeEnergy(getEnergyUsage(level, this));
                    // Example: with sawingTotalTime 200, the 200th powered tick brings progress to
                    // 200, which matches, so progress goes back to 0 and one item is sawn.
                    if (this.sawingProgress == this.sawingTotalTime) {
                        this.sawingProgress = 0;
                        // The next total time is worked out before the input shrinks, so it is
                        // based on the stack still sitting in slot 0.
                        this.sawingTotalTime = getTotalTime(level, this);
                        if (this.process(level.m_9598_(), recipe, this.items, maxStackSize)) {
                            this.m_6029_(recipe);
                        }

                        isDone = true;
                    }
                }
            } else {
                // Progress is lost whenever no recipe matches or the result cannot fit into slot
                // 1.
                this.sawingProgress = 0;
            }
        } else if (this.sawingProgress > 0) {
            // With the input slot empty, progress decays by 2 per tick, clamped to
            // 0..sawingTotalTime; for example 5 becomes 3, then 1, then 0.
            this.sawingProgress = Mth.m_14045_(this.sawingProgress - 2, 0, this.sawingTotalTime);
        }

        if (isDone) {
            this.m_155232_(level, pos, state);
        }
    }

    /**
     * Fails without a recipe or when the result from m_5874_ fails its m_41619_ test. Otherwise it
     * succeeds when slot 1 passes that test, or when slot 1 holds the same item and the summed
     * m_41613_ counts fit; for example 60 plus 4 gives 64, which fits a limit of 64.
     */
    private boolean canProcess(RegistryAccess access, @Nullable SawmillRecipe recipe, NonNullList<ItemStack> items, int size) {
        if (!items.get(0).m_41619_() && recipe != null) {
            ItemStack result = recipe.m_5874_(this, access);
            if (result.m_41619_()) {
                return false;
            } else {
                ItemStack output = items.get(1);
                if (output.m_41619_()) {
                    return true;
                } else if (!output.m_150930_(result.m_41720_())) {
                    return false;
                } else if (output.m_41613_() + result.m_41613_() <= size && output.m_41613_() + result.m_41613_() <= output.m_41741_()) {
                    return true;
                } else {
                    // When the output's own limits are exceeded, the sum is tested once more
                    // against the result stack's m_41741_.
                    return output.m_41613_() + result.m_41613_() <= result.m_41741_();
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Runs canProcess again before changing anything. It then either puts result.m_41777_() into
     * slot 1 or grows the existing stack by the result's count, and finally shrinks slot 0 by one;
     * it returns false without any change.
     */
    private boolean process(RegistryAccess access, @Nullable SawmillRecipe recipe, NonNullList<ItemStack> items, int size) {
        if (recipe != null && this.canProcess(access, recipe, items, size)) {
            ItemStack input = items.get(0);
            ItemStack result = recipe.m_5874_(this, access);
            ItemStack output = items.get(1);
            if (output.m_41619_()) {
                items.set(1, result.m_41777_());
            } else if (output.m_150930_(result.m_41720_())) {
                output.m_41769_(result.m_41613_());
            }

            input.m_41774_(1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the matched recipe's processing time, or DEFAULT_MACHINE_TIME when nothing matches,
     * combined with the block state by EnergyUtilities.getTotalTime.
     */
    private static int getTotalTime(Level level, SawmillBlockEntity blockEntity) {
        return EnergyUtilities.getTotalTime(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level).map(SawmillRecipe::getProcessingTime).orElse(ServerConfig.DEFAULT_MACHINE_TIME.get()));
    }
    
    /**
     * Uses the same fallback pattern as getTotalTime, with the recipe's energy usage or
     * DEFAULT_MACHINE_USAGE.
     */
    private static int getEnergyUsage(Level level, SawmillBlockEntity blockEntity) {
        return EnergyUtilities.getUsage(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level).map(SawmillRecipe::getEnergyUsage).orElse(ServerConfig.DEFAULT_MACHINE_USAGE.get()));
    }

    @Override
    public int[] m_7071_(Direction dir) {
        // The bottom sees the output slot, every other side the input slot.
        return dir == Direction.DOWN ? SLOTS_FOR_OUTPUT : SLOTS_FOR_INPUT;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack itemStack, @Nullable Direction dir) {
        return this.m_7013_(0, itemStack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack itemStack, Direction dir) {
        return dir == Direction.DOWN;
    }

    @Override
    public int m_6643_() {
        return this.items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack itemstack : this.items) {
            if (!itemstack.m_41619_()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ItemStack m_8020_(int id) {
        return this.items.get(id);
    }

    @Override
    public ItemStack m_7407_(int id, int value) {
        return ContainerHelper.m_18969_(this.items, id, value);
    }

    @Override
    public ItemStack m_8016_(int id) {
        return ContainerHelper.m_18966_(this.items, id);
    }

    @Override
    public void m_6836_(int id, ItemStack itemStack) {
        ItemStack current = this.items.get(id);
        // The old progress is kept when the output slot changes, or when the new stack is the same
        // item with matching tags as the previous one.
        boolean isStackValid = !itemStack.m_41619_() && itemStack.m_150930_(current.m_41720_()) && ItemStack.m_150942_(itemStack, current);
        this.items.set(id, itemStack);
        if (itemStack.m_41613_() > this.m_6893_()) {
            itemStack.m_41764_(this.m_6893_());
        }

        // For slot 0 with a different item, the total time is recomputed for the new contents and
        // progress starts again from zero.
        if (id != 1 && !isStackValid) {
            this.sawingTotalTime = getTotalTime(this.f_58857_, this);
            this.sawingProgress = 0;
            this.m_6596_();
        }

    }

    @Override
    public boolean m_6542_(Player player) {
        if (this.f_58857_.m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
        }
    }

    @Override
    public boolean m_7013_(int id, ItemStack itemStack) {
        if (id == 1) {
            return false;
        } else {
            return id == 0;
        }
    }

    @Override
    public void m_6211_() {
        this.items.clear();
    }

    @Override
    public void m_6029_(@Nullable Recipe<?> recipe) {
        if (recipe != null) {
            this.recipesUsed.addTo(recipe.m_6423_(), 1);
        }

    }

    @Nullable
    public SawmillRecipe getRecipeUsed() {
        return null;
    }

    public void awardUsedRecipes(Player player) {
    }

    @Override
    public void m_5809_(StackedContents contents) {
        for (ItemStack itemStack : this.items) {
            contents.m_36491_(itemStack);
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction facing) {
        if (!this.f_58859_) {
            if (capability == ForgeCapabilities.ITEM_HANDLER && facing != null) {
                if (facing == Direction.UP) {
                    return this.itemHandlers[0].cast();
                } else if (facing == Direction.DOWN) {
                    return this.itemHandlers[1].cast();
                }

                return this.itemHandlers[2].cast();
            }
            if (capability == ForgeCapabilities.ENERGY) {
                return this.energy.cast();
            }
        }

        return super.getCapability(capability, facing);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();

        for (int i = 0; i < this.itemHandlers.length; i++)
            this.itemHandlers[i].invalidate();

        this.energy.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        this.itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        this.energy = LazyOptional.of(() -> energyStorage);
    }
    
    private ForgeEnergyStorage createEnergyStorage() {
        // Capacity comes from EnergyUtilities.getCapacity for the current block state with
        // DEFAULT_MACHINE_CAPACITY as the base. Receiving is allowed and extracting refused, and
        // each energy change calls m_6596_ on the sawmill.
        return new ForgeEnergyStorage(EnergyUtilities.getCapacity(m_58900_(), ServerConfig.DEFAULT_MACHINE_CAPACITY.get()), Integer.MAX_VALUE, 0) {
            protected void onEnergyChanged() {
                SawmillBlockEntity.this.m_6596_();
            }

            public boolean canReceive() {
                return true;
            }

            public boolean canExtract() {
                return false;
            }
            
        };
    }
    
    @Nullable
    @Override
    public Recipe<?> m_7928_() {
        return getRecipeUsed();
    }
}
