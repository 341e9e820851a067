/*
 * Backs the electric furnace screen with an input slot at 0 and a result slot at 1, then 36 player
 * slots, plus a four-entry data block. Unlike the other machines, its recipe type is
 * RecipeType.f_44108_, bounded to SmeltingRecipe, rather than a mod recipe. The protected
 * constructor builds the slot order that m_7648_'s index ranges assume. Getters scale data entries
 * 0 to 3, read as progress, total, energy and maximum, into small integers for display.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.registry.ModContainers;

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
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

public class ElectricFurnaceMenu extends AbstractContainerMenu {

	private final Container container;
	private final ContainerData data;

	protected final Level level;

	/**
	 * Fixed to RecipeType.f_44108_ by both public constructors, and used only by canProcess.
	 */
	private final RecipeType<? extends SmeltingRecipe> recipeType;

	/** Client Side */
	public ElectricFurnaceMenu(int id, Inventory inventory) {
		// The container of 2 and data of 4 match the m_38869_ and m_38886_ sizes below.
		this(ModContainers.ELECTRIC_FURNACE.get(), RecipeType.f_44108_, id, inventory, new SimpleContainer(2), new SimpleContainerData(4));
	}

	/** Server Side */
	public ElectricFurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
		this(ModContainers.ELECTRIC_FURNACE.get(), RecipeType.f_44108_, id, inventory, container, data);
	}

	protected ElectricFurnaceMenu(MenuType<?> menu, RecipeType<? extends SmeltingRecipe> recipe, int id, Inventory inventory, Container container, ContainerData data) {
		super(menu, id);
		this.recipeType = recipe;

		// The value 2 must equal blockEntitySlotCount in m_7648_ and the two machine slots added
		// next.
		m_38869_(container, 2);
		m_38886_(data, 4);
		this.container = container;
		this.data = data;

		// Only canProcess uses the level, to reach the recipe lookup.
		this.level = inventory.f_35978_.m_9236_();

		// Item Slot
		m_38897_(new Slot(container, 0, 53, 38));

		// Result Slot
		m_38897_(new Slot(container, 1, 109, 38));

		// Player Inventory
		for(int x = 0; x < 3; x++)
			for(int y = 0; y < 9; y++)
				m_38897_(new Slot(inventory, y + x * 9 + 9, 8 + y * 18, 84 + x * 18));

		// Player Hotbar
		for(int i = 0; i < 9; i++)
			m_38897_(new Slot(inventory, i, 8 + i * 18, 142));

		m_38884_(data);
	}

	@Override
	public boolean m_6875_(Player player) {
		return container.m_6542_(player);
	}

	/**
	 * Handles shift clicking
	 */
	@Override
	public ItemStack m_7648_(Player player, int index) {
		final int vanillaSlotCount = 9 * 4;
		// Machine indices are 0 and 1, and player slots fill 2 to 37.
		final int blockEntitySlotCount = 2;

		Slot sourceSlot = this.f_38839_.get(index);

		// An absent or empty slot has nothing to move, so ItemStack.f_41583_ is returned.
		if(sourceSlot == null || !sourceSlot.m_6657_())
			return ItemStack.f_41583_;

		ItemStack sourceStack = sourceSlot.m_7993_();
		ItemStack copyStack = sourceStack.m_41777_();

		// Machine slots 0 and 1 go to player slots 2 to 37, and player slots go
		// back to the input 0.
		if(index < blockEntitySlotCount) {
			// A machine stack is offered to the player range, bounds 2 and 38.
			if(!m_38903_(sourceStack, blockEntitySlotCount, vanillaSlotCount + blockEntitySlotCount, false))
				return ItemStack.f_41583_;
		}else if(index >= vanillaSlotCount + blockEntitySlotCount) {
			// Indices of 38 and above have no slot in this menu.
			GemstonePower.LOGGER.error("Invalid slot index " + index);
			return ItemStack.f_41583_;
		}else if(!m_38903_(sourceStack, 0, blockEntitySlotCount - 1, false)) {
			return ItemStack.f_41583_;
		}

		if(sourceStack.m_41613_() == 0)
			sourceSlot.m_5852_(ItemStack.f_41583_);
		else
			sourceSlot.m_6654_();

		// m_142406_ runs after the slot update, with the moved stack.
		sourceSlot.m_142406_(player, sourceStack);

		return copyStack;
	}

	protected boolean canProcess(ItemStack itemStack) {
		// The stack is tested alone in a one-slot container.
		return level.m_7465_().m_44015_(recipeType, new SimpleContainer(itemStack), level).isPresent();
	}

	public int getCookingProcess() {
		int progress = data.m_6413_(0);
		int total = data.m_6413_(1);
		// Scales to 2 to 24 while running, because of the + 2 offset. For example, 100 of 200
		// gives 2200 / 200 + 2 = 13. Zero progress or zero total returns 0, not 2.
		return total != 0 && progress != 0 ? progress * 22 / total + 2 : 0;
	}

	public int getEnergy() {
		float energy = data.m_6413_(2);
		float max = data.m_6413_(3);

		// Inverted energy share of 16: 750 of 1000 gives 16 - 12 = 4.
		int val = (int) (-16.0F * (energy / max) + 16.0F);
		
		// A zero max or zero energy returns 16 without using val, since a zero max yields an
		// infinite or NaN quotient.
		if(max == 0 || energy == 0 || val > 16)
			return 16;
		else
			return val;
	}

	public int getData(int id) {
		return this.data.m_6413_(id);
	}

}
