/*
 * Runs a two-slot machine that turns the item in slot 0 into a recipe result in slot 1, paying
 * energy from an internal store on each tick. The static serverTick hands every tick to process,
 * which looks up the recipe through a cached check and asks canProcess whether the output slot can
 * take the result. It then advances polarizingProgress, and on reaching polarizingTotalTime it
 * calls the private process overload to move the items and count the recipe in recipesUsed.
 * Progress, total time and the energy figures reach the open menu through dataAccess, and the tag
 * methods save and reload them along with the slots and recipe counts. Item handlers for three
 * face groups and an energy handler that only takes energy in are served as capabilities, and
 * reviveCaps rebuilds them after invalidateCaps.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.client.screen.menu.PolarizerMenu;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.data.recipe.PolarizerRecipe;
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

public class PolarizerBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, RecipeHolder, StackedContentsCompatible {
    /**
     * Slot index arrays handed out per face by m_7071_; slot 0 is the input and slot 1 the output
     * throughout the class.
     */
    private static final int[] SLOTS_FOR_INPUT = new int[] {0};
    private static final int[] SLOTS_FOR_OUTPUT = new int[] {1};

    // CONTAINER
    protected NonNullList<ItemStack> items;

    /**
     * Ticks of work done on the current item: it goes up by one per powered tick and goes back to
     * 0 when it reaches polarizingTotalTime, when the recipe can't run, or when m_6836_ replaces
     * slot 0.
     */
    int polarizingProgress;
    /**
     * Recomputed only when an item completes or when m_6836_ puts a different stack into slot 0;
     * otherwise it keeps its last value.
     */
    int polarizingTotalTime;

    /**
     * Exposes four ints to the menu by index: 0 progress, 1 total time, 2 stored energy, 3
     * capacity, with unknown indices reading as 0. Only indices 0 and 1 can be written back, so
     * the energy values are read-only through this view.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        public int m_6413_(int id) {
            return switch(id) {
                case 0 -> PolarizerBlockEntity.this.polarizingProgress;
                case 1 -> PolarizerBlockEntity.this.polarizingTotalTime;
                case 2 -> PolarizerBlockEntity.this.energyStorage.getEnergyStored();
                case 3 -> PolarizerBlockEntity.this.energyStorage.getMaxEnergyStored();
                default -> 0;
            };
        }

        public void m_8050_(int id, int val) {
            switch(id) {
                case 0 -> PolarizerBlockEntity.this.polarizingProgress = val;
                case 1 -> PolarizerBlockEntity.this.polarizingTotalTime = val;
            }
        }

        // Must stay equal to the number of readable indices, 0 through 3.
        public int m_6499_() {
            return 4;
        }
    };

    /**
     * Per recipe id, how many results were produced with it; saved under RecipesUsed.
     */
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed;

    /**
     * Cached recipe lookup against this container, queried once per tick in process and again
     * inside getTotalTime and getEnergyUsage.
     */
    private final RecipeManager.CachedCheck<Container, ? extends PolarizerRecipe> quickCheck;

    /**
     * Index 0 serves the top face, 1 the bottom, 2 every other face, in the order passed to
     * SidedInvWrapper.create; getCapability depends on that order.
     */
    LazyOptional<? extends IItemHandler>[] itemHandlers;
    final ForgeEnergyStorage energyStorage;
    LazyOptional<IEnergyStorage> energy;

    public PolarizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POLARIZER.get(), pos, state);

        items = NonNullList.m_122780_(2, ItemStack.f_41583_);
        recipesUsed = new Object2IntOpenHashMap<>();

        quickCheck = RecipeManager.m_220267_(ModRecipes.POLARIZER_RECIPE);

        itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        energyStorage = createEnergyStorage();
        energy = LazyOptional.of(() -> energyStorage);
    }

    protected Component m_6820_() {

        String name = Component.m_237115_("menu.gemstonepower.polarizer").getString();

        // The tier label key is built from the block state's Tier.TIER value, so the block state
        // must carry that property.
        String tier = Component.m_237115_("menu.gemstonepower.tier." + this.m_58900_().m_61143_(Tier.TIER).m_7912_()).getString();

        return Component.m_237113_(name + " (" + tier + ")");
    }

    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new PolarizerMenu(id, inv, this, dataAccess);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots start from a fresh list of m_6643_ entries before loading, so no stack from before
        // the load survives.
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        polarizingProgress = tag.m_128451_("PolarizingProgress");
        polarizingTotalTime = tag.m_128451_("PolarizingTotalTime");
        energyStorage.deserializeNBT(tag.m_128423_("Energy"));

        // Counts are put into the existing map without clearing it, so loaded ids overwrite
        // matching entries and other entries remain.
        CompoundTag compoundTag = tag.m_128469_("RecipesUsed");
        for(String key : compoundTag.m_128431_()) {
            recipesUsed.put(new ResourceLocation(key), compoundTag.m_128451_(key));
        }
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("PolarizingProgress", polarizingProgress);
        tag.m_128405_("PolarizingTotalTime", polarizingTotalTime);
        tag.m_128365_("Energy", energyStorage.serializeNBT());
        ContainerHelper.m_18973_(tag, items);
        CompoundTag compoundtag = new CompoundTag();
        // Each recipe id becomes a string key holding its count; loading parses these keys back
        // with new ResourceLocation.
        recipesUsed.forEach((id, amount) -> compoundtag.m_128405_(id.toString(), amount));
        tag.m_128365_("RecipesUsed", compoundtag);
    }

    // Tick the machine
    public static void serverTick(Level level, BlockPos pos, BlockState state, PolarizerBlockEntity blockEntity) {
        blockEntity.process(level, pos, state);
    }

    /**
     * One call is one tick. If the stored energy doesn't cover getEnergyUsage, it returns early
     * and leaves progress untouched. Otherwise it adds a tick and pays the usage. Example: a total
     * time of 100 with a usage of 20 costs 100 ticks and 2000 energy per item.
     */
    public void process(Level level, BlockPos pos, BlockState state) {
        boolean isDone = false;
        if(!this.items.get(0).m_41619_()) {
            // A missing recipe comes through as null, which canProcess refuses, so progress drops
            // to 0 in the else branch.
            PolarizerRecipe recipe = this.quickCheck.m_213657_(this, level).orElse(null);
            int maxStackSize = this.m_6893_();

            if(canProcess(level.m_9598_(), recipe, this.items, maxStackSize)) {
                if(this.energyStorage.getEnergyStored() < getEnergyUsage(level, this)) {
                    return;
                }
                ++this.polarizingProgress;
                this.energyStorage.consumeEnergy(getEnergyUsage(level, this));

                // The item ends on equality. The total time is recomputed before the items move,
                // from the input as it stands before one is taken.
                if(this.polarizingProgress == this.polarizingTotalTime) {
                    this.polarizingProgress = 0;
                    this.polarizingTotalTime = getTotalTime(level, this);

                    // The move runs canProcess again; m_6029_ counts the recipe only when the move
                    // succeeds, but isDone is set either way.
                    if(process(level.m_9598_(), recipe, this.items, maxStackSize)) {
                        this.m_6029_(recipe);
                    }

                    isDone = true;
                }
            } else {
                this.polarizingProgress = 0;
            }

        } else if(this.polarizingProgress > 0) {
            // With no input, progress falls back by 2 per tick, clamped to 0 through the total
            // time; for example 7 goes to 5, 3, 1, then 0.
            this.polarizingProgress = Mth.m_14045_(this.polarizingProgress - 2, 0, this.polarizingTotalTime);
        }

        if(isDone) {
            // Runs only on a tick where an item finished, not on every progress tick.
            this.m_155232_(level, pos, state);
        }
    }


    /**
     * Decides whether one result fits slot 1. An empty result blocks. An empty output accepts. An
     * output that fails m_150930_ against the result's item blocks. Otherwise the combined count
     * must stay within both size and the output's m_41741_, or else within the result's m_41741_.
     * Example: 60 plus 4 with all limits at 64 gives 64 and passes; 62 plus 4 gives 66 and fails.
     */
    private boolean canProcess(RegistryAccess access, @Nullable PolarizerRecipe recipe, NonNullList<ItemStack> items, int size) {
        if(!items.get(0).m_41619_() && recipe != null) {
            ItemStack result = recipe.m_5874_(this, access);
            if(result.m_41619_()) return false;

            ItemStack output = items.get(1);

            if(output.m_41619_()) {
                return true;
            } else if(!output.m_150930_(result.m_41720_())) {
                return false;
            } else if(output.m_41613_() + result.m_41613_() <= size && output.m_41613_() + result.m_41613_() <= output.m_41741_()) {
                return true;
            } else {
                return output.m_41613_() + result.m_41613_() <= result.m_41741_();
            }
        } else {
            return false;
        }
    }

    /**
     * Performs one step. An empty output slot receives result.m_41777_(), and a matching output
     * grows by the result count. The input is then reduced through m_41774_ by a fixed 1, whatever
     * the recipe says. It returns false and changes nothing when canProcess refuses.
     */
    private boolean process(RegistryAccess access, @Nullable PolarizerRecipe recipe, NonNullList<ItemStack> items, int size) {
        if(recipe != null && canProcess(access, recipe, items, size)) {
            ItemStack input = items.get(0);
            ItemStack result = recipe.m_5874_(this, access);
            ItemStack output = items.get(1);
            if(output.m_41619_()) {
                items.set(1, result.m_41777_());
            } else if(output.m_150930_(result.m_41720_())) {
                output.m_41769_(result.m_41613_());
            }

            input.m_41774_(1);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the matched recipe's processing time, or the configured default when none matches, and
     * lets EnergyUtilities adjust it for the block state.
     */
    private static int getTotalTime(Level level, PolarizerBlockEntity blockEntity) {
        return EnergyUtilities.getTotalTime(blockEntity.m_58900_(),
                blockEntity.quickCheck.m_213657_(blockEntity, level).map(PolarizerRecipe::getProcessingTime).orElse(ServerConfig.DEFAULT_MACHINE_TIME.get()));
    }

    /**
     * Same pattern as getTotalTime, but for energy per tick: recipe usage or the configured
     * default, adjusted for the block state.
     */
    private static int getEnergyUsage(Level level, PolarizerBlockEntity blockEntity) {
        return EnergyUtilities.getUsage(blockEntity.m_58900_(),
                blockEntity.quickCheck.m_213657_(blockEntity, level).map(PolarizerRecipe::getEnergyUsage).orElse(ServerConfig.DEFAULT_MACHINE_USAGE.get()));
    }


    /*
        The following methods are for compatibility with pipes
     */
    public int[] m_7071_(Direction dir) {
        // The bottom sees the output slot, every other side the input slot.
        return dir == Direction.DOWN ? SLOTS_FOR_OUTPUT : SLOTS_FOR_INPUT;
    }


    /**
     * The slot argument is ignored and every insert is judged as slot 0, which m_7013_ accepts for
     * any item; m_7071_ only offers slot 0 on faces other than the bottom.
     */
    public boolean m_7155_(int slot, ItemStack itemStack, @Nullable Direction dir) {
        return this.m_7013_(0, itemStack);
    }

    /**
     * Extraction is allowed only from below, where m_7071_ exposes only slot 1, so pipes can pull
     * out results but not inputs.
     */
    public boolean m_7157_(int slot, ItemStack itemStack, Direction dir) {
        return dir == Direction.DOWN;
    }

    /*
        The following methods are to implement the Container interface
     */
    public int m_6643_() {
        return this.items.size();
    }


    /**
     * True only when neither slot holds anything.
     */
    public boolean m_7983_() {
        for(ItemStack itemStack : this.items) {
            if (!itemStack.m_41619_()) {
                return false;
            }
        }

        return true;
    }


    public ItemStack m_8020_(int id) {
        return this.items.get(id);
    }


    public ItemStack m_7407_(int id, int value) {
        return ContainerHelper.m_18969_(this.items, id, value);
    }


    public ItemStack m_8016_(int id) {
        return ContainerHelper.m_18966_(this.items, id);
    }

    public void m_6836_(int id, ItemStack itemStack) {
        ItemStack current = this.items.get(id);
        // When the same item with the same tags is put back, as when a stack is topped up, or the
        // output slot changes, progress is kept. Any other change resets progress and recomputes
        // the total time.
        boolean isStackValid = !itemStack.m_41619_() && itemStack.m_150930_(current.m_41720_()) && ItemStack.m_150942_(itemStack, current);
        this.items.set(id, itemStack);
        // The cut is applied after the stack is stored; since the same object sits in the slot,
        // the stored stack is the one reduced.
        if(itemStack.m_41613_() > this.m_6893_()) {
            itemStack.m_41764_(this.m_6893_());
        }

        // Changes to slot 1 never reset progress.
        if(id != 1 && !isStackValid) {
            this.polarizingTotalTime = getTotalTime(this.f_58857_, this);
            this.polarizingProgress = 0;
            this.m_6596_();
        }
    }


    public boolean m_6542_(Player player) {
        if (this.f_58857_.m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            // Compares m_20275_ from the block centre (each coordinate plus 0.5) against 64.
            return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
        }
    }

    /**
     * Only slot 0 accepts items, and it accepts any item; recipe matching happens later, in
     * process.
     */
    public boolean m_7013_(int id, ItemStack itemStack) {
        if (id == 1) {
            return false;
        } else {
            return id == 0;
        }
    }


    public void m_6211_() {
        this.items.clear();
    }

    public void m_6029_(@Nullable Recipe<?> recipe) {
        if (recipe != null) {
            // Called from process after each finished item; a null recipe is skipped.
            this.recipesUsed.addTo(recipe.m_6423_(), 1);
        }
    }

    @Nullable
    public PolarizerRecipe getRecipeUsed() {
        return null;
    }

    public void awardUsedRecipes(Player player) {

    }

    public void m_5809_(StackedContents contents) {
        for(ItemStack itemStack : this.items) {
            contents.m_36491_(itemStack);
        }

    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction facing) {
        if (!this.f_58859_) {
            // A null facing gets no item handler from this branch and falls through to the
            // superclass, while energy is offered for any facing, null included.
            if (capability == ForgeCapabilities.ITEM_HANDLER && facing != null) {
                if (facing == Direction.UP) {
                    return this.itemHandlers[0].cast();
                } else if (facing == Direction.DOWN) {
                    return this.itemHandlers[1].cast();
                } else {
                    return this.itemHandlers[2].cast();
                }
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
        // Every handler optional is invalidated so that holders stop using them; reviveCaps must
        // then build new ones rather than reuse these.
        for (int i = 0; i < itemHandlers.length; i++) {
            itemHandlers[i].invalidate();
        }
        energy.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // The energy store itself is kept, so stored energy survives the revive; only the wrappers
        // are new.
        itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        energy = LazyOptional.of(() -> energyStorage);
    }

    private ForgeEnergyStorage createEnergyStorage() {
        // Capacity is fixed at construction from the block state and the configured default.
        // canReceive is forced true and canExtract false, so the exposed handler only takes energy
        // in, while process spends it through consumeEnergy.
        return new ForgeEnergyStorage(
                EnergyUtilities.getCapacity(m_58900_(), ServerConfig.DEFAULT_MACHINE_CAPACITY.get()),
                Integer.MAX_VALUE,
                0
        ) {
            @Override
            protected void onEnergyChanged() {
                // Each energy change calls m_6596_, just as slot 0 changes do in m_6836_.
                m_6596_();
            }

            @Override
            public boolean canReceive() {
                return true;
            }

            @Override
            public boolean canExtract() {
                return false;
            }
        };
    }
    @Override
    public @Nullable Recipe<?> m_7928_() {
        return getRecipeUsed();
    }
}
