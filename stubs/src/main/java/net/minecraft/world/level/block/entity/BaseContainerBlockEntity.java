// Stand-in for Minecraft 1.20.1 BaseContainerBlockEntity: a named container block entity that opens a menu.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    @Nullable
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("CustomName")) name = Component.m_237113_(tag.m_128461_("CustomName"));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The name is saved and loaded as plain text, so styling is lost; the game stores the
        // custom name as component JSON and also saves a lock key.
        if (name != null) tag.m_128359_("CustomName", name.getString());
    }

    public void m_58638_(Component name) {
        this.name = name;
    }

    protected abstract Component m_6820_();

    @Override
    public Component m_5446_() {
        return name != null ? name : m_6820_();
    }

    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return m_6555_(id, inventory);
    }
}
