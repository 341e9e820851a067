/*
 * Runs a tiered metal-forming machine: each server tick, process looks up a recipe for the input
 * slot, checks the preset slot and the room in the output slot, and draws energy. After enough
 * ticks it turns one input item into the recipe result in the output slot. Progress, total time
 * and energy are shared with the open menu through dataAccess, and load and save persist them with
 * the slots and per-recipe usage counts. Automation reaches the slots through sided wrappers split
 * by face, while energy is accepted on every side and cannot be extracted. Writing a new stack to
 * the input or preset slot resets progress and recomputes the total time.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.client.screen.menu.MetalFormerMenu;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.data.recipe.MetalFormerRecipe;
import com.cybenor.gemstonepower.network.energy.ForgeEnergyStorage;
import com.cybenor.gemstonepower.registry.ModBlockEntities;
import com.cybenor.gemstonepower.registry.ModRecipes;
import com.cybenor.gemstonepower.util.EnergyUtilities;
import com.cybenor.gemstonepower.util.MachinePresets;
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

public class MetalFormerBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, RecipeHolder, StackedContentsCompatible {
    /**
     * Slot 0 holds the input, slot 1 the preset that must match the recipe, and slot 2 the output;
     * these arrays expose only the first and last to automation.
     */
    private static final int[] SLOTS_FOR_INPUT = new int[]{0};
    private static final int[] SLOTS_FOR_OUTPUT = new int[]{2};
    protected NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    /**
     * Ticks done on the current item; it counts up to formingTotalTime and goes back to 0 on
     * completion, on unusable input or on a change of input.
     */
    int formingProgress;
    int formingTotalTime;
    /**
     * The menu reads index 0 as progress, 1 as total time, 2 as stored energy and 3 as capacity;
     * writes reach only the first two, so ids 2 and 3 always come from the energy storage.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        public int m_6413_(int id) {
            int result = 0;
            switch(id) {
                case 0:
                    result = MetalFormerBlockEntity.this.formingProgress;
                    break;
                case 1:
                    result = MetalFormerBlockEntity.this.formingTotalTime;
                    break;
                case 2:
                    result = MetalFormerBlockEntity.this.energyStorage.getEnergyStored();
                    break;
                case 3:
                    result = MetalFormerBlockEntity.this.energyStorage.getMaxEnergyStored();
                    break;
            }

            return result;
        }

        public void m_8050_(int id, int val) {
            switch(id) {
                case 0:
                    MetalFormerBlockEntity.this.formingProgress = val;
                    break;
                case 1:
                    MetalFormerBlockEntity.this.formingTotalTime = val;
            }
        }

        // Must match the number of ids served above, which is four.
        public int m_6499_() {
            return 4;
        }
    };
    /**
     * Counts how many times each recipe id has finished here; saved under RecipesUsed.
     */
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
    private final RecipeManager.CachedCheck<Container, ? extends MetalFormerRecipe> quickCheck;

    /**
     * Wrappers are built in UP, DOWN, NORTH order, and getCapability picks them by that index
     * order.
     */
    LazyOptional<? extends IItemHandler>[] itemHandlers =
            SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
    final ForgeEnergyStorage energyStorage = createEnergyStorage();
    /**
     * Replaced in reviveCaps after invalidation, since an invalidated optional is not reused.
     */
    LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> energyStorage);

    public MetalFormerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.METAL_FORMER.get(), pos, state);
        this.quickCheck = RecipeManager.m_220267_(ModRecipes.METAL_FORMER_RECIPE);
    }

    /**
     * Both translations are turned into text at call time and joined into a literal: the machine
     * name, then the tier name taken from the block state's Tier property in parentheses.
     */
    protected Component m_6820_() {
        String name = Component.m_237115_("menu.gemstonepower.metal_former").getString();
        String tier = Component.m_237115_("menu.gemstonepower.tier." + this.m_58900_().m_61143_(Tier.TIER).m_7912_()).getString();
        return Component.m_237113_(name + " (" + tier +")");
    }

    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new MetalFormerMenu(id, inv, this, this.dataAccess);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is rebuilt at the current size, three, so slots missing from the tag load as
        // empty instead of keeping old stacks.
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);

        ContainerHelper.m_18980_(tag, this.items);

        this.formingProgress = tag.m_128451_("FormingProgress");
        this.formingTotalTime = tag.m_128451_("FormingTotalTime");
        this.energyStorage.deserializeNBT(tag.m_128423_("Energy"));

        CompoundTag recipeTag = tag.m_128469_("RecipesUsed");

        // Entries are put on top of the existing map, so ids already counted but absent from the
        // tag are kept.
        for(String recipe : recipeTag.m_128431_()) {
            this.recipesUsed.put(new ResourceLocation(recipe), recipeTag.m_128451_(recipe));
        }
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("FormingProgress", this.formingProgress);
        tag.m_128405_("FormingTotalTime", this.formingTotalTime);
        tag.m_128365_("Energy", this.energyStorage.serializeNBT());

        ContainerHelper.m_18973_(tag, this.items);
        CompoundTag recipeTag = new CompoundTag();
        // Each recipe id becomes a key in its own sub-tag, matching how load reads them back.
        this.recipesUsed.forEach((id, amount) -> {
            recipeTag.m_128405_(id.toString(), amount);
        });

        tag.m_128365_("RecipesUsed", recipeTag);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MetalFormerBlockEntity blockEntity) {
        blockEntity.process(level, pos, state);
    }

    /**
     * Progress only advances on ticks that pass both canProcess and the energy check; reaching
     * exactly formingTotalTime makes one item and restarts the count.
     */
    public void process(Level level, BlockPos pos, BlockState state) {
        boolean isDone = false;
        if(!this.items.get(0).m_41619_()) {
            MetalFormerRecipe recipe = this.quickCheck.m_213657_(this, level).orElse(null);
            int maxStack = this.m_6893_();
            if(this.canProcess(level.m_9598_(), recipe, this.items, maxStack)) {
                // Too little energy returns before anything changes, so progress pauses rather
                // than resetting.
                if(this.energyStorage.getEnergyStored() < getEnergyUsage(level, this)) {
                    return;
                }

                ++this.formingProgress;
                this.energyStorage.consumeEnergy(getEnergyUsage(level, this));

                if(this.formingProgress == this.formingTotalTime) {
                    this.formingProgress = 0;
                    // The total time is recomputed after each item, so a different recipe or tier
                    // takes effect on the next cycle.
                    this.formingTotalTime = getTotalTime(level, this);
                    if(this.process(level.m_9598_(), recipe, this.items, maxStack)) {
                        this.m_6029_(recipe);
                    }

                    isDone = true;
                }
            }
            else {
                // Input that cannot be processed, because there is no recipe, the wrong preset or
                // no room in the output, drops progress to zero at once.
                this.formingProgress = 0;
            }
        }
        else if(this.formingProgress > 0) {
            // With the input empty, progress falls by 2 a tick, clamped to 0..formingTotalTime;
            // for example 5 goes to 3, then 1, then 0.
            this.formingProgress = Mth.m_14045_(this.formingProgress - 2, 0, this.formingTotalTime);
        }

        // Only a finished item reaches this call; energy changes are flagged through
        // onEnergyChanged instead.
        if(isDone) {
            m_155232_(level, pos, state);
        }
    }

    /**
     * Slot 1 must hold the preset the recipe names, and the output must be empty or hold the same
     * item with room for the result.
     */
    private boolean canProcess(RegistryAccess access, @Nullable MetalFormerRecipe recipe, NonNullList<ItemStack> items, int size) {
        if(items.get(0).m_41619_() || recipe == null || !MachinePresets.compare(items.get(1), recipe.getPreset())) {
            return false;
        }
        else {
            ItemStack result = recipe.m_5874_(this, access);
            if(result.m_41619_()) {
                return false;
            }
            else {
                ItemStack output = items.get(2);
                if (output.m_41619_()) {
                    return true;
                }
                else if (!output.m_150930_(result.m_41720_())) {
                    return false;
                }
                else if (output.m_41613_() + result.m_41613_() <= size && output.m_41613_() + result.m_41613_() <= output.m_41741_()) {
                    return true;
                }
                else {
                    // The remaining case compares the combined count with the result's own stack
                    // limit.
                    return output.m_41613_() + result.m_41613_() <= result.m_41741_();
                }
            }
        }
    }

    private boolean process(RegistryAccess access, @Nullable MetalFormerRecipe recipe, NonNullList<ItemStack> items, int size) {
        // canProcess is checked again, so this call writes only into an output that has room for
        // the result.
        if(recipe != null && this.canProcess(access, recipe, items, size)) {
            ItemStack input = items.get(0);
            ItemStack result = recipe.m_5874_(this, access);
            ItemStack output = items.get(2);
            if(output.m_41619_()) {
                // A copy goes into the empty slot, so the stored stack is not the one the recipe
                // returned.
                items.set(2, result.m_41777_());
            }
            else if(output.m_150930_(result.m_41720_())) {
                output.m_41769_(result.m_41613_());
            }

            // Exactly one input item is used per cycle, whatever the result count.
            input.m_41774_(1);
            return true;
        }
        return false;
    }

    private static int getTotalTime(Level level, MetalFormerBlockEntity blockEntity) {
        // Uses the matching recipe's time, or the configured default when none matches, then
        // passes it to EnergyUtilities together with the block state.
        return EnergyUtilities.getTotalTime(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level).map(MetalFormerRecipe::getProcessingTime).orElse(ServerConfig.DEFAULT_MACHINE_TIME.get()));
    }

    /**
     * Same lookup as getTotalTime, but for the energy drawn on each tick of progress.
     */
    private static int getEnergyUsage(Level level, MetalFormerBlockEntity blockEntity) {
        return EnergyUtilities.getUsage(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level).map(MetalFormerRecipe::getEnergyUsage).orElse(ServerConfig.DEFAULT_MACHINE_USAGE.get()));
    }

    /**
     * The bottom exposes only the output slot and every other face only the input slot, so
     * automation never touches the preset.
     */
    public int[] m_7071_(Direction dir) {
        return dir == Direction.DOWN ? SLOTS_FOR_OUTPUT : SLOTS_FOR_INPUT;
    }

    public boolean m_7155_(int slot, ItemStack itemStack, @Nullable Direction dir) {
        // The slot argument is ignored and slot 0 is checked, which accepts any stack; which slot
        // a face can reach is set by the face slot lists above.
        return this.m_7013_(0, itemStack);
    }

    public boolean m_7157_(int slot, ItemStack itemStack, Direction dir) {
        // Extraction is allowed only from below, whichever slot is asked.
        return dir == Direction.DOWN;
    }

    public int m_6643_() {
        return this.items.size();
    }

    public boolean m_7983_() {
        for(ItemStack itemstack : this.items) {
            if(!itemstack.m_41619_()) {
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
        ItemStack existing = this.items.get(id);
        // Progress survives a write to the output slot, or one of the same item with equal tags as
        // the old one. An empty incoming stack in another slot always resets it.
        boolean isStackValid = !itemStack.m_41619_() && itemStack.m_150930_(existing.m_41720_()) && ItemStack.m_150942_(itemStack, existing);

        this.items.set(id, itemStack);
        // The stack is stored before it is clamped, so trimming to the container limit changes the
        // stored stack itself.
        if (itemStack.m_41613_() > this.m_6893_()) {
            itemStack.m_41764_(this.m_6893_());
        }

        // The output slot never affects progress, so taking out products does not restart the
        // current cycle.
        if(id != 2 && !isStackValid) {
            this.formingTotalTime = getTotalTime(this.f_58857_, this);
            this.formingProgress = 0;
            this.m_6596_();
        }
    }

    public boolean m_6542_(Player player) {
        if (this.f_58857_.m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            // The player must be within a squared distance of 64, that is 8 blocks, of the block
            // centre.
            return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
        }
    }

    public boolean m_7013_(int id, ItemStack itemStack) {
        // Slot 2 takes nothing by insertion, slot 1 only items MachinePresets recognizes, and slot
        // 0 anything.
        if(id == 2) return false;
        if(id == 1) return MachinePresets.getByItem(itemStack) != null;
        return id == 0;
    }

    public void m_6211_() {
        this.items.clear();
    }

    public void m_6029_(@Nullable Recipe<?> recipe) {
        // A null recipe is ignored; each finished cycle adds one to its id's count.
        if(recipe != null) {
            this.recipesUsed.addTo(recipe.m_6423_(), 1);
        }
    }

    public @Nullable MetalFormerRecipe getRecipeUsed() {
        return null;
    }

    public void awardUsedRecipes(Player player) { }

    public void m_5809_(StackedContents contents) {
        for(ItemStack itemStack : this.items) {
            contents.m_36491_(itemStack);
        }
    }

    @Nullable
    public Recipe<?> m_7928_() { return this.getRecipeUsed(); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction facing) {
        // When the flag tested here is set, every request goes to the parent implementation.
        if(!f_58859_) {
            // A null side gets no item handler here and falls through; every horizontal side
            // shares the NORTH wrapper at index 2.
            if(capability == ForgeCapabilities.ITEM_HANDLER && facing != null) {
                if(facing == Direction.UP) {
                    return itemHandlers[0].cast();
                }
                else if(facing == Direction.DOWN) {
                    return itemHandlers[1].cast();
                }
                else {
                    return itemHandlers[2].cast();
                }
            }
            else if(capability == ForgeCapabilities.ENERGY) {
                return energy.cast();
            }
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        for(int i = 0; i < itemHandlers.length; i++) {
            itemHandlers[i].invalidate();
        }
        energy.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // Fresh wrappers and a fresh optional are created because the old ones were invalidated;
        // the energy storage itself is kept, so stored energy survives.
        this.itemHandlers =
                SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        this.energy = LazyOptional.of(() -> energyStorage);
    }

    private ForgeEnergyStorage createEnergyStorage() {
        // Capacity comes from EnergyUtilities for this block's state, with the configured default
        // as its base.
        return new ForgeEnergyStorage(EnergyUtilities.getCapacity(this.m_58900_(), ServerConfig.DEFAULT_MACHINE_CAPACITY.get()), Integer.MAX_VALUE, 0) {
            @Override
            protected void onEnergyChanged() {
                // Flags the block entity as changed so the new energy level is saved.
                MetalFormerBlockEntity.this.m_6596_();
            }

            @Override
            public boolean canReceive() {
                // Receiving is always allowed and extraction never is, so outside callers can fill
                // this storage but not drain it; the machine spends the energy through
                // consumeEnergy.
                return true;
            }

            @Override
            public boolean canExtract() {
                return false;
            }
        };
    }
}
