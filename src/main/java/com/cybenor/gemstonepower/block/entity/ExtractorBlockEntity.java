/*
 * Runs a powered extracting machine with two slots: slot 0 takes input and slot 1 holds output,
 * and an energy buffer accepts power but refuses extraction. On each server tick serverTick calls
 * process. It finds a matching recipe through the cached check, pays the per-tick energy cost and
 * advances progress. When progress reaches the total time, it moves one result into the output,
 * shrinks the input, counts the recipe in recipesUsed and marks the entity changed. Progress,
 * total time and energy reach the menu through dataAccess and are saved and loaded through the tag
 * methods. Per-side item handlers and the energy handle are invalidated and rebuilt along with the
 * capability lifecycle.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.client.screen.menu.ExtractorMenu;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.data.recipe.ExtractorRecipe;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class ExtractorBlockEntity extends BaseContainerBlockEntity
        implements WorldlyContainer, RecipeHolder, StackedContentsCompatible {
    /**
     * Returned by m_7071_: every side except DOWN sees slot 0, and DOWN sees slot 1.
     */
    private static final int[] SLOTS_FOR_INPUT = new int[]{0};
    private static final int[] SLOTS_FOR_OUTPUT = new int[]{1};
    protected NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * Ticks already spent on the current item, counted up toward extractingTotalTime.
     */
    int extractingProgress;
    /**
     * Ticks one item needs, taken from getTotalTime when the input slot changes or an item
     * finishes.
     */
    int extractingTotalTime;

    /**
     * Exposes four values to the menu by index: 0 is progress, 1 is total time, 2 is stored energy
     * and 3 is capacity; any other index reads as 0. Only indices 0 and 1 can be written back, so
     * energy cannot be changed through this view.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int m_6413_(int id) {
            return switch (id) {
                case 0 -> ExtractorBlockEntity.this.extractingProgress;
                case 1 -> ExtractorBlockEntity.this.extractingTotalTime;
                case 2 -> ExtractorBlockEntity.this.energyStorage.getEnergyStored();
                case 3 -> ExtractorBlockEntity.this.energyStorage.getMaxEnergyStored();
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int id, int val) {
            switch (id) {
                case 0 -> ExtractorBlockEntity.this.extractingProgress = val;
                case 1 -> ExtractorBlockEntity.this.extractingTotalTime = val;
            }
        }
        @Override
        public int m_6499_() { return 4; }
    };
    /**
     * Completion count per recipe id, saved under "RecipesUsed".
     */
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
    /**
     * Built in the constructor for the extractor recipe type and reused by process, getTotalTime
     * and getEnergyUsage for every lookup.
     */
    private final RecipeManager.CachedCheck<Container, ? extends ExtractorRecipe> quickCheck;
    /**
     * Wrappers for UP, DOWN and NORTH; getCapability serves UP from index 0, DOWN from index 1 and
     * every other side from index 2.
     */
    LazyOptional<? extends IItemHandler>[] itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
    /**
     * The field initialiser runs after the super constructor, so createEnergyStorage can already
     * read the block state to size the capacity.
     */
    final ForgeEnergyStorage energyStorage = createEnergyStorage();
    LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> energyStorage);

    public ExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EXTRACTOR.get(), pos, state);
        this.quickCheck = RecipeManager.m_220267_(ModRecipes.EXTRACTOR_RECIPE);
    }

    @Override
    protected Component m_6820_() {
        String name = Component.m_237115_("menu.gemstonepower.extractor").getString();
        String tier = Component.m_237115_("menu.gemstonepower.tier." + this.m_58900_().m_61143_(Tier.TIER).m_7912_()).getString();
        return Component.m_237113_(name + " (" + tier + ")");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new ExtractorMenu(id, inv, this, this.dataAccess);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list sized to the slot count means slots missing from the tag load as empty
        // instead of keeping old stacks.
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);
        this.extractingProgress = tag.m_128451_("ExtractingProgress");
        this.extractingTotalTime = tag.m_128451_("ExtractingTotalTime");
        this.energyStorage.deserializeNBT(tag.m_128423_("Energy"));
        CompoundTag compoundtag = tag.m_128469_("RecipesUsed");
        // Adds or overwrites one count per saved key; entries not in the tag stay in the map.
        for (String key : compoundtag.m_128431_()) {
            this.recipesUsed.put(new ResourceLocation(key), compoundtag.m_128451_(key));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("ExtractingProgress", this.extractingProgress);
        tag.m_128405_("ExtractingTotalTime", this.extractingTotalTime);
        tag.m_128365_("Energy", this.energyStorage.serializeNBT());
        ContainerHelper.m_18973_(tag, this.items);
        CompoundTag compoundtag = new CompoundTag();
        this.recipesUsed.forEach((id, amount) -> compoundtag.m_128405_(id.toString(), amount));
        tag.m_128365_("RecipesUsed", compoundtag);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ExtractorBlockEntity blockEntity) {
        blockEntity.process(level, pos, state);
    }

    public void process(Level level, BlockPos pos, BlockState state) {
        boolean isDone = false;
        if (!this.items.get(0).m_41619_()) {
            // Null when no recipe matches; canProcess then rejects it.
            ExtractorRecipe recipe = this.quickCheck.m_213657_(this, level).orElse(null);
            int maxStackSize = this.m_6893_();
            if (this.canProcess(level.m_9598_(), recipe, this.items, maxStackSize)) {
                // With too little energy the tick returns early, so progress is held rather than
                // reset.
                if (this.energyStorage.getEnergyStored() < getEnergyUsage(level, this)) {
                    return;
                }
                this.extractingProgress++;
                this.energyStorage.consumeEnergy(getEnergyUsage(level, this));
                // Example: with a total time of 200 and a usage of 20, the item finishes on the
                // 200th powered tick after 4000 energy has been spent.
                if (this.extractingProgress == this.extractingTotalTime) {
                    this.extractingProgress = 0;
                    // Recomputed before the output is produced, so the next item's time comes from
                    // a fresh recipe lookup.
                    this.extractingTotalTime = getTotalTime(level, this);
                    if (this.process(level.m_9598_(), recipe, this.items, maxStackSize)) {
                        this.m_6029_(recipe);
                    }
                    // Set even when the item move fails, so the entity is still marked changed.
                    isDone = true;
                }
            } else {
                // No recipe, a different output item or a full output drops all progress at once.
                this.extractingProgress = 0;
            }
        } else if (this.extractingProgress > 0) {
            // With an empty input, progress decays by 2 per tick and is clamped to the range 0 to
            // total, for example 5, 3, 1, 0.
            this.extractingProgress = Mth.m_14045_(this.extractingProgress - 2, 0, this.extractingTotalTime);
        }
        if (isDone) {
            m_155232_(level, pos, state);
        }
    }

    /**
     * Accepts only a non-empty input, a matching recipe and a non-empty result. An empty output
     * always fits, and a different output item never does. Otherwise the combined count must fit
     * both size and the output's stack limit. Example: 60 plus 4 fits when both limits are 64.
     */
    private boolean canProcess(RegistryAccess access, @Nullable ExtractorRecipe recipe, NonNullList<ItemStack> items, int size) {
        if (!items.get(0).m_41619_() && recipe != null) {
            ItemStack result = recipe.m_5874_(this, access);
            if (result.m_41619_()) {
                return false;
            }
            ItemStack output = items.get(1);
            if (output.m_41619_()) {
                return true;
            }
            if (!output.m_150930_(result.m_41720_())) {
                return false;
            }
            if (output.m_41613_() + result.m_41613_() <= size && output.m_41613_() + result.m_41613_() <= output.m_41741_()) {
                return true;
            }
            // This is the last chance to pass: the combined count is measured against the result's
            // own stack limit.
            return output.m_41613_() + result.m_41613_() <= result.m_41741_();
        }
        return false;
    }

    private boolean process(RegistryAccess access, @Nullable ExtractorRecipe recipe, NonNullList<ItemStack> items, int size) {
        // Re-runs canProcess, so it can be called directly without a prior check.
        if (recipe != null && canProcess(access, recipe, items, size)) {
            ItemStack input = items.get(0);
            ItemStack result = recipe.m_5874_(this, access);
            ItemStack output = items.get(1);
            if (output.m_41619_()) {
                items.set(1, result.m_41777_());
            } else if (output.m_150930_(result.m_41720_())) {
                output.m_41769_(result.m_41613_());
            }
            // Only one input item is used per craft, whatever the result count.
            input.m_41774_(1);
            return true;
        }
        return false;
    }

    /**
     * Uses the recipe's processing time, or the configured default when nothing matches, and
     * passes it with the block state to EnergyUtilities.
     */
    private static int getTotalTime(Level level, ExtractorBlockEntity blockEntity) {
        return EnergyUtilities.getTotalTime(
                blockEntity.m_58900_(),
                blockEntity.quickCheck.m_213657_(blockEntity, level)
                        .map(ExtractorRecipe::getProcessingTime)
                        .orElse(ServerConfig.DEFAULT_MACHINE_TIME.get()));
    }

    /**
     * Per-tick cost is worked out the same way, from the recipe's usage or the configured default.
     */
    private static int getEnergyUsage(Level level, ExtractorBlockEntity blockEntity) {
        return EnergyUtilities.getUsage(
                blockEntity.m_58900_(),
                blockEntity.quickCheck.m_213657_(blockEntity, level)
                        .map(ExtractorRecipe::getEnergyUsage)
                        .orElse(ServerConfig.DEFAULT_MACHINE_USAGE.get()));
    }

    @Override
    public int[] m_7071_(Direction dir) {
        // The bottom sees the output slot, every other side the input slot.
        return dir == Direction.DOWN ? SLOTS_FOR_OUTPUT : SLOTS_FOR_INPUT;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack itemStack, @Nullable Direction dir) {
        // The slot argument is ignored and the check always runs against slot 0, so only the
        // slot-0 rule decides insertion.
        return this.m_7013_(0, itemStack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack itemStack, Direction dir) {
        // Items can be pulled out only from below.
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
        // This is computed before the slot is replaced. Inserting the same item with matching tags,
        // or any change to the output slot, keeps progress; anything else restarts the timer.
        boolean isStackValid = !itemStack.m_41619_() && itemStack.m_150930_(current.m_41720_()) && ItemStack.m_150942_(itemStack, current);
        this.items.set(id, itemStack);
        // A stack above the container limit is trimmed in place after it is stored.
        if (itemStack.m_41613_() > this.m_6893_()) {
            itemStack.m_41764_(this.m_6893_());
        }
        // Writes to slot 1, such as taking the output, never reset the timer.
        if (id != 1 && !isStackValid) {
            this.extractingTotalTime = getTotalTime(this.f_58857_, this);
            this.extractingProgress = 0;
            this.m_6596_();
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        // Usable only while this entity is still the one at its position and the player is within
        // a squared distance of 64, which is 8 blocks.
        if(this.f_58857_.m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
        }
    }

    @Override
    public boolean m_7013_(int id, ItemStack itemStack) {
        // Only slot 0 accepts items; slot 1 is filled solely by process.
        if(id == 1) return false;
        return id == 0;
    }

    @Override
    public void m_6211_() {
        this.items.clear();
    }

    @Override
    public void m_6029_(@Nullable Recipe<?> recipe) {
        if (recipe != null) {
            // addTo starts a missing id at 0, so the first completion stores 1.
            this.recipesUsed.addTo(recipe.m_6423_(), 1);
        }
    }

    @Nullable
    public ExtractorRecipe getRecipeUsed() {
        return null;
    }

    public void awardUsedRecipes(Player player) {
    }

    @Override
    public void m_5809_(StackedContents contents) {
        // Every stack, empty ones included, is passed to contents.
        for (ItemStack itemStack : this.items) {
            contents.m_36491_(itemStack);
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction facing) {
        // Once f_58859_ is set, every request falls through to the superclass.
        if (!this.f_58859_) {
            if (capability == ForgeCapabilities.ITEM_HANDLER && facing != null) {
                if (facing == Direction.UP) {
                    return this.itemHandlers[0].cast();
                } else if (facing == Direction.DOWN) {
                    return this.itemHandlers[1].cast();
                } else {
                    return this.itemHandlers[2].cast();
                }
            } else if (capability == ForgeCapabilities.ENERGY) {
                return energy.cast();
            }
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Every handler is invalidated so holders drop them; reviveCaps creates new ones rather
        // than reusing the invalidated ones.
        for (int i = 0; i < this.itemHandlers.length; ++i) {
            this.itemHandlers[i].invalidate();
        }
        energy.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        this.itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        this.energy = LazyOptional.of(() -> this.energyStorage);
    }

    private ForgeEnergyStorage createEnergyStorage() {
        // Capacity comes from the block state and the configured default; the other two arguments
        // are Integer.MAX_VALUE and 0.
        return new ForgeEnergyStorage(EnergyUtilities.getCapacity(this.m_58900_(), ServerConfig.DEFAULT_MACHINE_CAPACITY.get()), Integer.MAX_VALUE, 0) {
            @Override
            protected void onEnergyChanged() {
                // Marks the entity changed on every energy change, so the new amount is saved.
                ExtractorBlockEntity.this.m_6596_();
            }
            @Override
            public boolean canReceive() {
                return true;
            }
            @Override
            public boolean canExtract() {
                // Outside callers can fill the buffer but never drain it; the machine spends
                // energy only through consumeEnergy in process.
                return false;
            }
        };
    }

    @Nullable
    @Override
    public Recipe<?> m_7928_() {
        return this.getRecipeUsed();
    }
}
