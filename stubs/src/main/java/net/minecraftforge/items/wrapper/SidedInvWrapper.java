// Stand-in for Forge 47 SidedInvWrapper: one side's view of a WorldlyContainer, honouring its face rules.
package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Has no getSlotLimit or isItemValid, which Forge's item handlers and this wrapper provide there.
 */
public class SidedInvWrapper implements IItemHandlerModifiable {
    protected final WorldlyContainer inv;
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) {
        this.inv = inv;
        this.side = side;
    }

    @SuppressWarnings("unchecked")
    public static LazyOptional<IItemHandlerModifiable>[] create(WorldlyContainer inv, Direction... sides) {
        LazyOptional<IItemHandlerModifiable>[] handlers = new LazyOptional[sides.length];
        for (int i = 0; i < sides.length; i++) {
            Direction side = sides[i];
            handlers[i] = LazyOptional.of(() -> new SidedInvWrapper(inv, side));
        }
        return handlers;
    }

    // The container slot behind this handler's slot, or -1
    private int slot(int slot) {
        int[] slots = inv.m_7071_(side);
        return slot >= 0 && slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() {
        return inv.m_7071_(side).length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int i = slot(slot);
        return i < 0 ? ItemStack.f_41583_ : inv.m_8020_(i);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int i = slot(slot);
        if (i >= 0) {
            inv.m_6836_(i, stack);
            inv.m_6596_();
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int i = slot(slot);
        if (i < 0 || !inv.m_7155_(i, stack, side) || !inv.m_7013_(i, stack)) {
            return stack;
        }
        ItemStack current = inv.m_8020_(i);
        if (!current.m_41619_() && !ItemStack.m_150942_(current, stack)) {
            return stack;
        }
        int moved = Math.min(stack.m_41613_(), Math.min(inv.m_6893_(), stack.m_41741_()) - current.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            ItemStack put = stack.m_41777_();
            put.m_41764_(current.m_41613_() + moved);
            inv.m_6836_(i, put);
            inv.m_6596_();
        }
        if (moved == stack.m_41613_()) {
            return ItemStack.f_41583_;
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41764_(stack.m_41613_() - moved);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int i = slot(slot);
        if (i < 0 || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack current = inv.m_8020_(i);
        if (current.m_41619_() || !inv.m_7157_(i, current, side)) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(amount, current.m_41613_());
        if (simulate) {
            ItemStack copy = current.m_41777_();
            copy.m_41764_(taken);
            return copy;
        }
        ItemStack out = inv.m_7407_(i, taken);
        inv.m_6596_();
        return out;
    }
}
