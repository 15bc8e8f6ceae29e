/*
 * Draws the warehouse menu as a 3-row chest panel with a page label and two page buttons. The
 * constructor sizes the panel to the chest texture, and the setup override adds a button on each
 * side of the store rows. A button press only sends its id to the server, which changes the page;
 * the screen never changes the page itself. The label is rebuilt every frame from the menu's two
 * synced data slots, so it always shows the page the server settled on after clamping.
 */
package com.example.villagekingdom.client;

import com.example.villagekingdom.menu.WarehouseMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The warehouse menu on the vanilla 3-row chest background, with the page shown in the title row
 * and a button on each side of the store rows to turn the page on the server.
 */
public class WarehouseScreen extends AbstractContainerScreen<WarehouseMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final int ROWS = 3;

    public WarehouseScreen(WarehouseMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The chest texture: a 17-pixel header, 18 pixels per row, then the 96-pixel inventory part.
        this.f_97727_ = 114 + ROWS * 18;
        // Derived from the height set just above, so it must follow that line: with 3 rows the
        // height is 114 + 54 = 168 and this gives 168 - 94 = 74.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons 0 and 1 are WarehouseMenu's previous and next page; the server clamps the page.
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> pressMenuButton(0))
                .m_252987_(this.f_97735_ - 22, this.f_97736_ + 27, 20, 20).m_253136_());
        // The right button sits 2 pixels past the panel's right edge, mirroring the left one 22
        // pixels before its left edge; both are 20x20 and 27 pixels below the panel top, beside
        // the store rows.
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> pressMenuButton(1))
                .m_252987_(this.f_97735_ + this.f_97726_ + 2, this.f_97736_ + 27, 20, 20).m_253136_());
    }

    private void pressMenuButton(int id) {
        // Passes the menu's id field together with the button id, so the server runs
        // WarehouseMenu's button handler on the matching menu and the new page comes back through
        // the data slots.
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The call before the super render draws beneath the panel and the call after it draws on
        // top, so this order must be kept.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Two copies: the header plus 3 rows (17 + 54 = 71 pixels) from the top of the texture,
        // then the 96-pixel inventory part read from v = 126 and placed directly below, skipping
        // the texture's rows past the third.
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, ROWS * 18 + 17);
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_ + ROWS * 18 + 17, 0, 126, this.f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        super.m_280003_(graphics, mouseX, mouseY);
        // getPage() is 0-based; the label counts from 1.
        Component page = Component.m_237110_("gui.villagekingdom.warehouse.page",
                this.f_97732_.getPage() + 1, this.f_97732_.getPageCount());
        // x = 100 places the page label to the right of the title, on the title's own y.
        graphics.m_280614_(this.f_96547_, page, 100, this.f_97729_, 4210752, false);
    }
}
