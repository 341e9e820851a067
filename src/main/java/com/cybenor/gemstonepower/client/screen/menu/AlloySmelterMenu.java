/*
 * Backs the alloy smelter screen with three machine slots, the player's 27 inventory and 9 hotbar
 * slots, and a four-entry data block. Both public constructors pass into the protected one, which
 * adds the slots in the fixed order m_7648_ depends on: machine indices 0 to 2, then 3 to 38 for
 * the player. The getters scale raw data entries into small integers. canProcess asks the level's
 * recipe lookup whether a single stack matches the alloy recipe type.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.data.recipe.AlloySmelterRecipe;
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

public class AlloySmelterMenu extends AbstractContainerMenu {

	private final Container container;
	/**
	 * Read by index by the getters: 0 progress, 1 total, 2 energy, 3 maximum energy.
	 */
	private final ContainerData data;

	protected final Level level;

	private final RecipeType<? extends AlloySmelterRecipe> recipeType;

	/** Client Side */
	public AlloySmelterMenu(int id, Inventory inventory) {
		// The fresh container and data have sizes 3 and 4, matching the sizes given to m_38869_
		// and m_38886_ below.
		this(ModContainers.ALLOY_SMELTER.get(), ModRecipes.ALLOY_SMELTER_RECIPE, id, inventory, new SimpleContainer(3), new SimpleContainerData(4));
	}

	/** Server Side */
	public AlloySmelterMenu(int id, Inventory inventory, Container container, ContainerData data) {
		this(ModContainers.ALLOY_SMELTER.get(), ModRecipes.ALLOY_SMELTER_RECIPE, id, inventory, container, data);
	}

	protected AlloySmelterMenu(MenuType<?> menu, RecipeType<? extends AlloySmelterRecipe> recipe, int id, Inventory inventory, Container container, ContainerData data) {
		super(menu, id);
		this.recipeType = recipe;

		// These sizes must agree with the slot indices 0 to 2 added below and the data indices 0
		// to 3 read by the getters.
		m_38869_(container, 3);
		m_38886_(data, 4);
		this.container = container;
		this.data = data;

		// The level is used only by canProcess, for recipe lookups.
		this.level = inventory.f_35978_.m_9236_();

		// First Item Slot
		m_38897_(new Slot(container, 0, 53, 28));

		// Second Item Slot
		m_38897_(new Slot(container, 1, 53, 49));

		// Result Slot
		m_38897_(new Slot(container, 2, 109, 38));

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
		// Player slots map to Inventory indices 9 to 35 by rows, then 0 to 8 for the hotbar. For
		// example, row 1, column 2 is index 2 + 9 + 9 = 20, drawn at 44, 102.
		final int vanillaSlotCount = 9 * 4;
		final int blockEntitySlotCount = 3;

		Slot sourceSlot = this.f_38839_.get(index);

		if(sourceSlot == null || !sourceSlot.m_6657_())
			return ItemStack.f_41583_;

		ItemStack sourceStack = sourceSlot.m_7993_();
		// The copy is taken before m_38903_ alters sourceStack, so the caller gets the stack as it
		// was before the move.
		ItemStack copyStack = sourceStack.m_41777_();

		// Machine slots 0 to 2 go to player slots 3 to 38, and player slots go
		// back to the inputs 0 and 1.
		if(index < blockEntitySlotCount) {
			// A machine stack is offered to bounds 3 and 39, the player's slots.
			if(!m_38903_(sourceStack, blockEntitySlotCount, vanillaSlotCount + blockEntitySlotCount, false))
				return ItemStack.f_41583_;
		}else if(index >= vanillaSlotCount + blockEntitySlotCount) {
			// Indices 39 and up have no slot here, so the move is logged and refused.
			GemstonePower.LOGGER.error("Invalid slot index " + index);
			return ItemStack.f_41583_;
		}else if(!m_38903_(sourceStack, 0, blockEntitySlotCount - 1, false)) {
			// A player stack uses bounds 0 and 2, so result slot 2 is never a target.
			return ItemStack.f_41583_;
		}

		// A stack that moved completely has count 0, so the slot gets ItemStack.f_41583_; a
		// partial move calls m_6654_ instead.
		if(sourceStack.m_41613_() == 0)
			sourceSlot.m_5852_(ItemStack.f_41583_);
		else
			sourceSlot.m_6654_();

		sourceSlot.m_142406_(player, sourceStack);

		return copyStack;
	}

	protected boolean canProcess(ItemStack itemStack) {
		// The second slot holds ItemStack.f_41583_, so the lookup sees a two-slot input with only
		// the first filled.
		return level.m_7465_().m_44015_(recipeType, new SimpleContainer(itemStack, ItemStack.f_41583_), level).isPresent();
	}

	public int getMixingProcess() {
		int progress = data.m_6413_(0);
		int total = data.m_6413_(1);
		// Scales progress into 0 to 35 while progress is at most total. For example, 50 of 200
		// gives 1750 / 200 = 8. A zero total or zero progress gives 0, so there is no division by
		// zero.
		return total != 0 && progress != 0 ? progress * 35 / total : 0;
	}

	public int getEnergy() {
		float energy = data.m_6413_(2);
		float max = data.m_6413_(3);

		// Yields 16 minus the stored share of 16. For example, 250 of 1000 gives 16 - 4 = 12; full
		// gives 0.
		int val = (int) (-16.0F * (energy / max) + 16.0F);
		
		// With max 0 the float division gives infinity or NaN, so 16 is returned before val is
		// used. This check also caps results above 16.
		if(max == 0 || energy == 0 || val > 16)
			return 16;
		else
			return val;
	}

	public int getData(int id) {
		return this.data.m_6413_(id);
	}

}
