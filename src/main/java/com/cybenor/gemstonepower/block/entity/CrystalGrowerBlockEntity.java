/*
 * Runs a two-slot machine that, on each server tick, matches slot 0 against crystal grower
 * recipes, spends energy for each tick of progress and, once progress reaches the total time,
 * places the recipe result in slot 1 and takes one item from slot 0. The progress fields live on
 * the entity, and dataAccess exposes them to CrystalGrowerMenu together with stored and maximum
 * energy. m_6836_ recomputes the total time whenever slot 0 changes. Items, progress, energy and
 * per-recipe use counts are written to CompoundTag under fixed keys. Forge capabilities hand out
 * sided item wrappers and an energy store that can receive but not extract.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.client.screen.menu.CrystalGrowerMenu;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.data.recipe.CrystalGrowerRecipe;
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

public class CrystalGrowerBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, RecipeHolder, StackedContentsCompatible
{
    /**
     * Slot index arrays handed out by m_7071_: index 0 is the input slot and index 1 the output
     * slot.
     */
    private static final int[] SLOTS_FOR_INPUT = {0};
    private static final int[] SLOTS_FOR_OUTPUT = {1};

    /**
     * Two stacks, index 0 for input and index 1 for output; m_6643_ reports this list's size, so
     * m_142466_ rebuilds the list at the same length.
     */
    protected NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);

    /**
     * Ticks of progress in the current cycle; process compares it for equality with
     * growingTotalTime, so it must climb from 0 one tick at a time.
     */
    int growingProgress;
    int growingTotalTime;

    /**
     * Four values synced to the menu: ids 0 and 1 are the two progress fields, ids 2 and 3 are
     * stored and maximum energy. Only ids 0 and 1 can be written back; unknown ids read as 0 and
     * writes to them are ignored.
     */
    protected final ContainerData dataAccess = new ContainerData()
    {
        public int m_6413_(int id)
        {
            switch (id)
            {
                case 0: 
                    return growingProgress;
                case 1: 
                    return growingTotalTime;
                case 2: 
                    return energyStorage.getEnergyStored();
                case 3: 
                    return energyStorage.getMaxEnergyStored();
                default: 
                    return 0;
            }
        }

        public void m_8050_(int id, int val)
        {
            switch (id)
            {
                case 0:
                    growingProgress = val;
                    break;
                case 1:
                    growingTotalTime = val;
                    break;
            }
        }

        public int m_6499_() { return 4; }
    };

    /**
     * Counts completed runs per recipe id; m_6029_ fills it and it is saved under RecipesUsed.
     */
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
    /**
     * Assigned in the constructor for ModRecipes.CRYSTAL_GROWER_RECIPE; every recipe lookup here,
     * whether for processing, timing or energy cost, goes through it.
     */
    private final RecipeManager.CachedCheck<Container, ? extends CrystalGrowerRecipe> quickCheck;

    /**
     * One wrapper per face in the order UP, DOWN, NORTH; getCapability indexes this array as 0, 1
     * and 2, so every horizontal face gets the NORTH wrapper.
     */
    LazyOptional<? extends IItemHandler>[] itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
    /**
     * Field initializers run after the super constructor has stored the state, so the capacity
     * comes from the block state given at construction.
     */
    final ForgeEnergyStorage energyStorage = createEnergyStorage();
    /**
     * Wraps the same storage object; after invalidateCaps, reviveCaps builds a new wrapper around
     * it.
     */
    LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> energyStorage);

    public CrystalGrowerBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.CRYSTAL_GROWER.get(), pos, state);
        quickCheck = RecipeManager.m_220267_(ModRecipes.CRYSTAL_GROWER_RECIPE);
    }

    @Override
    protected Component m_6820_()
    {
        // The title is the translated machine name followed by the translated value of the block's
        // Tier.TIER property in parentheses; both are resolved to plain strings before joining.
        String name = Component.m_237115_("menu.gemstonepower.crystal_grower").getString();
        String tier = Component.m_237115_(
            "menu.gemstonepower.tier." + this.m_58900_().m_61143_(Tier.TIER).m_7912_()).getString();

        return Component.m_237113_(name + " (" + tier + ")");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) 
    {
        return new CrystalGrowerMenu(id, inv, this, dataAccess);
    }

    /**
     * Reads back the keys that m_183515_ writes. The item list is recreated at m_6643_ length
     * first, so slots absent from the tag keep the default stack. RecipesUsed entries are put over
     * existing ones without clearing the map first.
     */
    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);

        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);

        this.growingProgress = tag.m_128451_("GrowingProgress");
        this.growingTotalTime = tag.m_128451_("GrowingTotalTime");
        this.energyStorage.deserializeNBT(tag.m_128423_("Energy"));

        CompoundTag recipes = tag.m_128469_("RecipesUsed");

        for (String key : recipes.m_128431_())
            this.recipesUsed.put(new ResourceLocation(key), recipes.m_128451_(key));
    }

    /**
     * Writes progress, total time, energy, items and a RecipesUsed compound keyed by each recipe
     * id's string form.
     */
    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);

        tag.m_128405_("GrowingProgress", growingProgress);
        tag.m_128405_("GrowingTotalTime", this.growingTotalTime);
        tag.m_128365_("Energy", energyStorage.serializeNBT());
        ContainerHelper.m_18973_(tag, this.items);

        CompoundTag recipes = new CompoundTag();

        this.recipesUsed.forEach((key, value) ->
        {
            recipes.m_128405_(key.toString(), value);
        });

        tag.m_128365_("RecipesUsed", recipes);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrystalGrowerBlockEntity blockEntity)
    {
        blockEntity.process(level, pos, state);
    }

    /**
     * When a recipe matches and slot 1 has room, energy is checked against getEnergyUsage before
     * anything else, so a short supply leaves progress untouched. Otherwise one tick is added and
     * that usage is consumed. No match or no room resets progress to 0. An empty input instead
     * makes progress decay by 2 per tick, clamped at 0: 5 becomes 3, then 1, then 0.
     * getEnergyUsage repeats the recipe lookup on each call.
     */
    public void process(Level level, BlockPos pos, BlockState state)
    {
        boolean changed = false;

        if (!this.items.get(0).m_41619_())
        {
            CrystalGrowerRecipe recipe = this.quickCheck.m_213657_(this, level).orElse(null);
            int maxStackSize = this.m_6893_();

            if (canProcess(level.m_9598_(), recipe, this.items, maxStackSize))
            {
                // Returning here also skips m_155232_, which runs only in the tick where an item
                // is produced.
                if (energyStorage.getEnergyStored() < getEnergyUsage(level, this))
                    return;

                this.growingProgress++;
                this.energyStorage.consumeEnergy(getEnergyUsage(level, this));

                // The cycle ends on the tick where the count equals the total; with a total of
                // 200, the 200th powered tick produces the item.
                if (this.growingProgress == this.growingTotalTime)
                {
                    this.growingProgress = 0;
                    // Recomputed before the item is made, so it reflects slot 0 as it still
                    // stands.
                    this.growingTotalTime = getTotalTime(level, this);

                    // m_6029_ counts the recipe only when process actually moved items.
                    if (process(level.m_9598_(), recipe, this.items, maxStackSize))
                        this.m_6029_(recipe);

                    changed = true;
                }
            }
            else
            {
                this.growingProgress = 0;
            }
        }
        else if (this.growingProgress > 0)
        {
            // Progress decays while the input slot is empty
            this.growingProgress = Mth.m_14045_(this.growingProgress - 2, 0, this.growingTotalTime);

        }

        if (changed)
            m_155232_(level, pos, state);
    }

    /**
     * Needs a non-null recipe, a usable result and an output slot that is either unfilled or holds
     * the result's item with room. Room means the combined count fits under both maxStackSize and
     * the output's own limit, or else under the result's limit. With 60 in output, a result of 4
     * and limits of 64, the sum 64 fits, so the answer is true.
     */
    private boolean canProcess(RegistryAccess registryAccess, @Nullable CrystalGrowerRecipe recipe, NonNullList<ItemStack> items, int maxStackSize)
    {
        if (!items.get(0).m_41619_() && recipe != null)
        {
            ItemStack result = recipe.m_5874_(this, registryAccess);

            if (result.m_41619_())
                return false;
            else
            {
                ItemStack output = items.get(1);

                if (output.m_41619_()) 
                    return true;
                else if (!output.m_150930_(result.m_41720_()))
                    return false;
                else if (output.m_41613_() + result.m_41613_() <= maxStackSize && output.m_41613_() + result.m_41613_() <= output.m_41741_()) 
                    return true;
                else 
                    return output.m_41613_() + result.m_41613_() <= result.m_41741_();
            }
        }
        else 
            return false;
    }

    /**
     * Rechecks canProcess, then either stores a copy of the result in slot 1 or grows the existing
     * output by the result's count. Either way it takes one item from slot 0, and it returns
     * whether items moved.
     */
    private boolean process(RegistryAccess registryAccess, @Nullable CrystalGrowerRecipe recipe, NonNullList<ItemStack> items, int maxStackSize)
    {
        if (recipe != null && canProcess(registryAccess, recipe, items, maxStackSize))
        {
            ItemStack input = items.get(0);

            ItemStack recipeStack = recipe.m_5874_(this, registryAccess);
            ItemStack output = items.get(1);

            if (output.m_41619_())
                items.set(1, recipeStack.m_41777_());
            else if (output.m_150930_(recipeStack.m_41720_()))
                output.m_41769_(recipeStack.m_41613_());

            input.m_41774_(1);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Uses the matching recipe's processing time, or DEFAULT_MACHINE_TIME when none matches, and
     * passes it with the block state to EnergyUtilities.getTotalTime.
     */
    private static int getTotalTime(Level level, CrystalGrowerBlockEntity blockEntity) 
    {
        return EnergyUtilities.getTotalTime(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level)
            .map(CrystalGrowerRecipe::getProcessingTime)
            .orElse(ServerConfig.DEFAULT_MACHINE_TIME.get()));
    }

    /**
     * Uses the recipe's energy usage, or DEFAULT_MACHINE_USAGE when none matches, and scales it by
     * the block state through EnergyUtilities.getUsage.
     */
    private static int getEnergyUsage(Level level, CrystalGrowerBlockEntity blockEntity)
    {
        return EnergyUtilities.getUsage(blockEntity.m_58900_(), blockEntity.quickCheck.m_213657_(blockEntity, level)
            .map(CrystalGrowerRecipe::getEnergyUsage)
            .orElse(ServerConfig.DEFAULT_MACHINE_USAGE.get()));
    }

    @Override
    public int[] m_7071_(Direction side) 
    {
        // The bottom sees the output slot, every other side the input slot.
        return side == Direction.DOWN ? SLOTS_FOR_OUTPUT : SLOTS_FOR_INPUT;
    }

    /**
     * The decision ignores both slot and side and asks m_7013_ about slot 0, which returns true;
     * placement is therefore bounded only by the slots m_7071_ offers.
     */
    @Override
    public boolean m_7155_(int slot, ItemStack itemStack, @Nullable Direction side) 
    {
        return this.m_7013_(0, itemStack);
    }

    /**
     * Extraction is allowed only from below, and by m_7071_ that face reaches slot 1 alone.
     */
    @Override
    public boolean m_7157_(int slot, ItemStack itemStack, Direction side) 
    {
        return side == Direction.DOWN;
    }

    @Override
    public int m_6643_()
    {
        return this.items.size();
    }

    /**
     * Returns false at the first stack that fails m_41619_, and true only if all stacks pass.
     */
    @Override
    public boolean m_7983_() 
    {
        for(ItemStack itemStack : this.items)
            if (!itemStack.m_41619_()) 
                return false;

        return true;
    }

    @Override
    public ItemStack m_8020_(int id)
    {
        return this.items.get(id);
    }

    @Override
    public ItemStack m_7407_(int id, int amount) 
    {
        return ContainerHelper.m_18969_(this.items, id, amount);
    }

    @Override
    public ItemStack m_8016_(int id) 
    {
        return ContainerHelper.m_18966_(this.items, id);
    }

    /**
     * isStackValid compares the incoming stack with the current one before it is replaced. The
     * count limit is applied after items.set, on the same object now held in the list.
     */
    @Override
    public void m_6836_(int id, ItemStack itemStack)
    {
        ItemStack current = this.items.get(id);
        boolean isStackValid = !itemStack.m_41619_() && itemStack.m_150930_(current.m_41720_()) 
            && ItemStack.m_150942_(itemStack, current);

        this.items.set(id, itemStack);

        if (itemStack.m_41613_() > this.m_6893_())
            itemStack.m_41764_(this.m_6893_());

        // This runs after items.set, so getTotalTime matches the recipe against the new contents.
        // Any other change, but one to the output slot, restarts the cycle at 0.
        if (id != 1 && !isStackValid)
        {
            this.growingTotalTime = getTotalTime(this.f_58857_, this);
            this.growingProgress = 0;
            this.m_6596_();
        }
    }

    /**
     * Usable only while this entity is still the one at its position and m_20275_ to the block
     * centre is at most 64.0.
     */
    @Override
    public boolean m_6542_(Player player) 
    {
        if (this.f_58857_.m_7702_(this.f_58858_) != this)
            return false;
        else 
            return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, 
                this.f_58858_.m_123342_() + 0.5D, 
                this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    /**
     * Only slot 0 accepts items under this check; slot 1 and any other index are refused.
     */
    @Override
    public boolean m_7013_(int slot, ItemStack itemStack)
    {
        if (slot == 1) return false;
        if (slot == 0) return true;

        return false;
    }

    @Override
    public void m_6211_() 
    {
        this.items.clear();
    }

    /**
     * Adds one to the count for the recipe's id, and a new id starts from 0.
     */
    @Override
    public void m_6029_(@Nullable Recipe<?> recipe) 
    {
        if (recipe != null)
        {
            this.recipesUsed.addTo(recipe.m_6423_(), 1);
        }
    }

    @Nullable
    public CrystalGrowerRecipe getRecipeUsed() 
    {
        return null;
    }

    @Nullable
    @Override
    public Recipe<?> m_7928_()
    {
        return getRecipeUsed();
    }

    public void awardUsedRecipes(Player player)
    {
    }

    /**
     * Feeds every stack, input and output alike, into the contents.
     */
    @Override
    public void m_5809_(StackedContents contents) 
    {
        for(ItemStack itemStack : this.items) contents.m_36491_(itemStack);
    }

    /**
     * While f_58859_ is false, an item request with a side picks a wrapper by face, and an energy
     * request on any side, or none, returns the shared storage. Every other case goes to the
     * parent.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side)
    {
        if (!this.f_58859_)
        {
            if (cap == ForgeCapabilities.ITEM_HANDLER && side != null)
            {
                if (side == Direction.UP) return itemHandlers[0].cast();
                if (side == Direction.DOWN) return itemHandlers[1].cast();
                return itemHandlers[2].cast();
            }
            else if (cap == ForgeCapabilities.ENERGY)
            {
                return energy.cast();
            }
        }

        return super.getCapability(cap, side);
    }

    /**
     * Invalidates every sided wrapper and the energy wrapper so holders drop them; reviveCaps
     * builds fresh ones.
     */
    @Override
    public void invalidateCaps()
    {
        super.invalidateCaps();

        for (int x = 0; x < itemHandlers.length; x++)
        {
            itemHandlers[x].invalidate();
        }

        energy.invalidate();
    }

    @Override
    public void reviveCaps()
    {
        super.reviveCaps();

        itemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH);
        energy = LazyOptional.of(() -> energyStorage);
    }

    /**
     * Capacity comes from the block state and DEFAULT_MACHINE_CAPACITY through
     * EnergyUtilities.getCapacity, with Integer.MAX_VALUE and 0 as the other two constructor
     * values. Each energy change calls m_6596_ on this entity, and the overrides allow receiving
     * but never extracting.
     */
    private ForgeEnergyStorage createEnergyStorage()
    {
        return new ForgeEnergyStorage
        (
            EnergyUtilities.getCapacity(
                this.m_58900_(), ServerConfig.DEFAULT_MACHINE_CAPACITY.get()),
                Integer.MAX_VALUE, 0
        )
        {
            @Override
            protected void onEnergyChanged() 
            {
                m_6596_();
            }

            @Override
            public boolean canReceive()
            {
                return true;
            }

            @Override
            public boolean canExtract()
            {
                return false;
            }
        };
    }
}
