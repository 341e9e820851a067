/*
 * Backs the metal former screen with three machine slots, 27 inventory slots and 9 hotbar slots,
 * plus four shared ints held in a ContainerData. Both public constructors fix the menu and recipe
 * types and feed the protected constructor. The first makes a fresh container and data, and the
 * second takes them from the caller. The protected constructor adds the slots in a fixed order,
 * which m_7648_ relies on when it decides where a clicked stack goes. getFormingProcess and
 * getEnergy scale the shared ints to small integer ranges, and canProcess asks the level's recipe
 * lookup about a pair of stacks.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.data.recipe.MetalFormerRecipe;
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

public class MetalFormerMenu extends AbstractContainerMenu {
    private final Container container;
    /**
     * Holds four ints: indices 0 and 1 feed the progress ratio, and indices 2 and 3 feed the
     * energy ratio.
     */
    private final ContainerData data;
    protected final Level level;
    private final RecipeType<? extends MetalFormerRecipe> recipeType;

    public MetalFormerMenu(int id, Inventory inventory) {
        // Builds its own three-slot container and four-int data, so the layout and data sizes
        // match the counts passed to m_38869_ and m_38886_ below.
        this(ModContainers.METAL_FORMER.get(), ModRecipes.METAL_FORMER_RECIPE, id, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    public MetalFormerMenu(int id, Inventory inventory, Container container, ContainerData data) {
        this(ModContainers.METAL_FORMER.get(), ModRecipes.METAL_FORMER_RECIPE, id, inventory, container, data);
    }

    /**
     * Protected so that a subclass can pass another MenuType and recipe type while keeping this
     * slot layout.
     */
    protected MetalFormerMenu(MenuType<?> menu, RecipeType<? extends MetalFormerRecipe> recipe, int id, Inventory inventory, Container container, ContainerData data) {
        super(menu, id);

        this.recipeType = recipe;

        m_38869_(container, 3);
        m_38886_(data, 4);

        this.container = container;
        this.data = data;
        this.level = inventory.f_35978_.m_9236_();

        // Input
        this.m_38897_(new Slot(container, 0, 53, 38));
        this.m_38897_(new Slot(container, 1, 16, 38));

        // Output
        this.m_38897_(new Slot(container, 2, 109, 38));

        // x counts rows and y counts columns, so inventory index y + x * 9 + 9 runs from 9 to 35
        // with cells 18 units apart. For example, row 1, column 2 gives index 20 at (44, 102).
        for(int x = 0; x < 3; ++x) {
            for(int y = 0; y < 9; ++y) {
                this.m_38897_(new Slot(inventory, y + x * 9 + 9, 8 + y * 18, 84 + x * 18));
            }
        }

        // Hotbar indices 0 to 8 share one row at height 142, below the last inventory row at 84 +
        // 2 * 18 = 120.
        for(int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        }

        // Registers the same data object that getFormingProcess, getEnergy and getData read later.
        this.m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        int vanillaSlotCount = 36;
        int blockEntitySlotCount = 3;

        // Machine slots move into [3, 39), player slots into [0, 2), the output left out.
        Slot sourceSlot = f_38839_.get(index);
        // A null slot, or one where m_6657_ is false, returns ItemStack.f_41583_ and moves
        // nothing.
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyStack = sourceStack.m_41777_();

        // With 3 machine slots, indices 0 to 2 are machine slots and 3 to 38 are player slots. An
        // index of 39 or higher is logged and refused.
        if (index < blockEntitySlotCount) {
            if (!this.m_38903_(sourceStack, blockEntitySlotCount, vanillaSlotCount + blockEntitySlotCount, false))
                return ItemStack.f_41583_;
        } else if (index < vanillaSlotCount + blockEntitySlotCount) {
            if (!this.m_38903_(sourceStack, 0, blockEntitySlotCount - 1, false))
                return ItemStack.f_41583_;
        } else {
            GemstonePower.LOGGER.error("Invalid slot index " + index);
            return ItemStack.f_41583_;
        }

        // If the whole stack moved, its count is 0 and the slot gets ItemStack.f_41583_. After a
        // partial move the remainder stays and m_6654_ is called instead.
        if (sourceStack.m_41613_() == 0)
            sourceSlot.m_5852_(ItemStack.f_41583_);
        else
            sourceSlot.m_6654_();

        // m_142406_ gets the stack as it is after the move. The return value is copyStack, which
        // was taken before m_38903_ ran.
        sourceSlot.m_142406_(player, sourceStack);
        return copyStack;
    }

    /**
     * Puts itemStack and then preset into a new SimpleContainer, and is true when m_44015_ finds a
     * match of recipeType in this level.
     */
    protected boolean canProcess(ItemStack itemStack, ItemStack preset) {
        return level.m_7465_().m_44015_(recipeType, new SimpleContainer(itemStack, preset), level).isPresent();
    }

    /**
     * Scales progress to 0..27 with integer division: 50 of 100 gives 1350 / 100 = 13. A zero in
     * either value gives 0, which also keeps it from dividing by zero.
     */
    public int getFormingProcess() {
        int progress = this.data.m_6413_(0);
        int maxProgress  = this.data.m_6413_(1);

        return maxProgress != 0 && progress != 0 ? progress * 27 / maxProgress  : 0;
    }

    /**
     * Computes 16 * (1 - energy / maxEnergy), truncated: 250 of 1000 gives 16 - 4 = 12, and a full
     * store gives 0. Zero energy, zero capacity or a val above 16 all give 16.
     */
    public int getEnergy() {
        float energy = this.data.m_6413_(2);
        float maxEnergy = this.data.m_6413_(3);

        int val = (int) (-16f * (energy / maxEnergy) + 16f);

        return maxEnergy != 0.0f && energy != 0.0f && val <= 16 ? val : 16;
    }
    /**
     * Returns any data index unscaled. A menu built by the first constructor has indices 0 to 3.
     */
    public int getData(int id) { return this.data.m_6413_(id); }
}
