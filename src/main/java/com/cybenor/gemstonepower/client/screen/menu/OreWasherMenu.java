/*
 * Backs the ore washer screen with one input slot, four output slots, the player's 27 inventory
 * and 9 hotbar slots, and four shared ints. The two public constructors supply the menu and recipe
 * types. One makes its own five-slot container and four-int data, and the other takes the
 * caller's. The protected constructor adds the slots in the order that m_7648_ uses to split
 * machine indices from player indices. getWashingProgress and getEnergy turn the shared ints into
 * small scales, and canProcess checks a single stack against the washer recipe type.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.data.recipe.OreWasherRecipe;
import com.cybenor.gemstonepower.registry.ModContainers;
import com.cybenor.gemstonepower.registry.ModRecipes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class OreWasherMenu extends AbstractContainerMenu {
    private final Container container;
    /**
     * Four ints: indices 0 and 1 give the washing ratio, and indices 2 and 3 give the energy
     * ratio.
     */
    private final ContainerData data;
    protected final Level level;
    private final RecipeType<? extends OreWasherRecipe> recipeType;

    public OreWasherMenu(int id, Inventory inventory) {
        // Sizes the fresh container at 5 and the data at 4, which are the counts checked with
        // m_38869_ and m_38886_ below.
        this(ModContainers.ORE_WASHER.get(), ModRecipes.ORE_WASHER_RECIPE, id, inventory, new SimpleContainer(5), new SimpleContainerData(4));
    }

    public OreWasherMenu(int id, Inventory inventory, Container container, ContainerData data) {
        this(ModContainers.ORE_WASHER.get(), ModRecipes.ORE_WASHER_RECIPE, id, inventory, container, data);
    }

    /**
     * Protected so that a subclass can reuse this layout with its own MenuType and recipe type.
     */
    protected OreWasherMenu(MenuType<?> menu, RecipeType<? extends OreWasherRecipe> recipe, int id, Inventory inventory, Container container, ContainerData data) {
        super(menu, id);

        this.recipeType = recipe;

        m_38869_(container, 5);
        m_38886_(data, 4);

        this.container = container;
        this.data = data;
        this.level = inventory.f_35978_.m_9236_();

        // Input
        this.m_38897_(new Slot(container, 0, 53, 38));

        // Output
        this.m_38897_(new Slot(container, 1, 100, 28));
        // The four outputs form a 2 by 2 grid 19 units apart: container slots 1 and 2 on the upper
        // row at height 28, and 3 and 4 on the lower row at 47.
        this.m_38897_(new Slot(container, 2, 119, 28));
        this.m_38897_(new Slot(container, 3, 100, 47));
        this.m_38897_(new Slot(container, 4, 119, 47));

        // x is the row and y the column, so inventory index y + x * 9 + 9 spans 9 to 35. For
        // example, x = 2, y = 8 gives index 35 at (152, 120).
        for(int x = 0; x < 3; ++x) {
            for(int y = 0; y < 9; ++y) {
                this.m_38897_(new Slot(inventory, y + x * 9 + 9, 8 + y * 18, 84 + x * 18));
            }
        }

        // Hotbar indices 0 to 8 come after all machine and inventory slots, in one row at height
        // 142.
        for(int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        }

        // Registers the data whose ints the progress and energy getters read.
        this.m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        int vanillaSlotCount = 36;
        int blockEntitySlotCount = 5;

        // Machine slots move into the player range [5, 41); player slots move into the input
        // [0, 1), never into the outputs.
        Slot sourceSlot = f_38839_.get(index);
        // An empty or null slot yields ItemStack.f_41583_ and changes nothing.
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyStack = sourceStack.m_41777_();

        // With 5 machine slots, indices 0 to 4 are machine slots and 5 to 40 are player slots.
        // Index 41 and above is logged as invalid.
        if (index < blockEntitySlotCount) {
            if (!this.m_38903_(sourceStack, blockEntitySlotCount, vanillaSlotCount + blockEntitySlotCount, false))
                return ItemStack.f_41583_;
        } else if (index < vanillaSlotCount + blockEntitySlotCount) {
            if (!this.m_38903_(sourceStack, 0, 1, false))
                return ItemStack.f_41583_;
        } else {
            GemstonePower.LOGGER.error("Invalid slot index " + index);
            return ItemStack.f_41583_;
        }

        // If the whole stack moved (count 0), the slot gets ItemStack.f_41583_. Otherwise the
        // remainder stays and m_6654_ runs.
        if (sourceStack.m_41613_() == 0)
            sourceSlot.m_5852_(ItemStack.f_41583_);
        else
            sourceSlot.m_6654_();

        // m_142406_ sees the leftover stack, and the caller gets copyStack, which was captured
        // before m_38903_ ran.
        sourceSlot.m_142406_(player, sourceStack);
        return copyStack;
    }

    protected boolean canProcess(ItemStack itemStack) {
        // Wraps the single stack in a new SimpleContainer and reports whether m_44015_ finds any
        // recipe of recipeType for it in this level.
        return level.m_7465_().m_44015_(recipeType, new SimpleContainer(itemStack), level).isPresent();
    }

    /**
     * Maps progress onto 0..20: 30 of 120 gives 600 / 120 = 5. A zero in either value gives 0, so
     * it never divides by zero.
     */
    public int getWashingProgress() {
        int progress = this.data.m_6413_(0);
        int maxProgress  = this.data.m_6413_(1);

        return maxProgress != 0 && progress != 0 ? progress * 20 / maxProgress  : 0;
    }

    /**
     * Computes 16 * (1 - energy / maxEnergy), truncated: 600 of 800 gives 16 - 12 = 4. When the
     * store is empty, has no capacity, or val exceeds 16, it returns 16.
     */
    public int getEnergy() {
        float energy = this.data.m_6413_(2);
        float maxEnergy = this.data.m_6413_(3);

        int val = (int) (-16f * (energy / maxEnergy) + 16f);

        return maxEnergy != 0.0f && energy != 0.0f && val <= 16 ? val : 16;
    }
    /**
     * Reads one data index with no scaling. Indices 0 to 3 exist when the first constructor built
     * the data.
     */
    public int getData(int id) { return this.data.m_6413_(id); }
}
