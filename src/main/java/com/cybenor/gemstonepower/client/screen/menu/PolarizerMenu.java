/*
 * Backs the polarizer screen with one input slot, one output slot, 27 inventory slots and 9 hotbar
 * slots, plus four shared ints. Both public constructors fix the menu and recipe types. The first
 * builds a fresh two-slot container and four-int data, and the second uses the caller's objects.
 * The protected constructor adds slots in the order that m_7648_ expects, with machine slots
 * first. getPolarizingProgress and getEnergy scale the shared ints, and canProcess asks whether
 * one stack has a polarizer recipe.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.data.recipe.PolarizerRecipe;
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

public class PolarizerMenu  extends AbstractContainerMenu {
    private final Container container;
    /**
     * Four ints: indices 0 and 1 drive the polarizing ratio, and indices 2 and 3 drive the energy
     * ratio.
     */
    private final ContainerData data;
    protected final Level level;
    private final RecipeType<? extends PolarizerRecipe> recipeType;

    public PolarizerMenu(int id, Inventory inventory) {
        // Sizes the fresh container at 2 and the data at 4, matching the counts checked with
        // m_38869_ and m_38886_.
        this(ModContainers.POLARIZER.get(), ModRecipes.POLARIZER_RECIPE, id, inventory, new SimpleContainer(2), new SimpleContainerData(4));
    }

    public PolarizerMenu(int id, Inventory inventory, Container container, ContainerData data) {
        this(ModContainers.POLARIZER.get(), ModRecipes.POLARIZER_RECIPE, id, inventory, container, data);
    }

    /**
     * Protected so that a subclass can supply its own MenuType and recipe type with the same
     * slots.
     */
    protected PolarizerMenu(MenuType<?> menu, RecipeType<? extends PolarizerRecipe> recipe, int id, Inventory inventory, Container container, ContainerData data) {
        super(menu, id);

        this.recipeType = recipe;

        m_38869_(container, 2);
        m_38886_(data, 4);

        this.container = container;
        this.data = data;
        this.level = inventory.f_35978_.m_9236_();

        // Input
        this.m_38897_(new Slot(container, 0, 53, 38));

        // Output
        this.m_38897_(new Slot(container, 1, 109, 38));

        // Rows x and columns y give inventory index y + x * 9 + 9, from 9 to 35. For example, x =
        // 0, y = 4 gives index 13 at (80, 84).
        for(int x = 0; x < 3; ++x) {
            for(int y = 0; y < 9; ++y) {
                this.m_38897_(new Slot(inventory, y + x * 9 + 9, 8 + y * 18, 84 + x * 18));
            }
        }

        // Hotbar indices 0 to 8 are added last, on one row at height 142.
        for(int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        }

        // Registers the data object that the getters below read from.
        this.m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        int vanillaSlotCount = 36;
        int blockEntitySlotCount = 2;

        Slot sourceSlot = f_38839_.get(index);
        // A null slot, or one whose m_6657_ is false, returns ItemStack.f_41583_ without moving
        // anything.
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyStack = sourceStack.m_41777_();

        // Machine slots move into [2, 38); player slots move into the input [0, 1).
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

        // A stack that moved entirely has count 0 and the slot gets ItemStack.f_41583_. After a
        // partial move, m_6654_ is called on the slot instead.
        if (sourceStack.m_41613_() == 0)
            sourceSlot.m_5852_(ItemStack.f_41583_);
        else
            sourceSlot.m_6654_();

        // m_142406_ gets the remaining stack, while the method returns copyStack, which was taken
        // before m_38903_.
        sourceSlot.m_142406_(player, sourceStack);
        return copyStack;
    }

    protected boolean canProcess(ItemStack itemStack) {
        // Builds a one-stack SimpleContainer and is true when m_44015_ finds a match for
        // recipeType in this level.
        return level.m_7465_().m_44015_(recipeType, new SimpleContainer(itemStack), level).isPresent();
    }

    /**
     * Scales progress to 0..25 by integer division: 40 of 100 gives 1000 / 100 = 10. A zero in
     * either value returns 0 and skips the division.
     */
    public int getPolarizingProgress() {
        int progress = this.data.m_6413_(0);
        int maxProgress  = this.data.m_6413_(1);

        return maxProgress != 0 && progress != 0 ? progress * 25 / maxProgress  : 0;
    }

    /**
     * Computes 16 * (1 - energy / maxEnergy), truncated: 500 of 1000 gives 8. An empty store, zero
     * capacity, or val above 16 returns 16.
     */
    public int getEnergy() {
        float energy = this.data.m_6413_(2);
        float maxEnergy = this.data.m_6413_(3);

        int val = (int) (-16f * (energy / maxEnergy) + 16f);

        return maxEnergy != 0.0f && energy != 0.0f && val <= 16 ? val : 16;
    }
    /**
     * Returns a data index as stored. Indices 0 to 3 exist for data made by the first constructor.
     */
    public int getData(int id) { return this.data.m_6413_(id); }
}
