/*
 * Draws a cyan outline on the client around a chosen block position for five seconds. showArea
 * records the position and a deadline in static fields. onRenderLevel, subscribed to the Forge
 * event bus, redraws the outline every frame until that deadline passes. Only one area is kept, so
 * a new call replaces the previous one and restarts its timer.
 */
package com.example.villagekingdom.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientAreaRenderer {

    private static BlockPos currentPos = null;
    private static long showUntil = 0;

    public static void showArea(BlockPos pos) {
        currentPos = pos;
        showUntil = System.currentTimeMillis() + 5000; // Show for 5 seconds
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        
        // After the deadline the position stays stored but nothing is drawn, until another
        // showArea call sets a new deadline.
        if (currentPos == null || System.currentTimeMillis() > showUntil) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        int range = 4;
        int minX = currentPos.m_123341_() - range;
        int minZ = currentPos.m_123343_() - range;
        // The +1 puts the max edge past the last block: for x = 10 the box runs from 6 to 15,
        // covering nine whole blocks.
        int maxX = currentPos.m_123341_() + range + 1;
        int maxZ = currentPos.m_123343_() + range + 1;
        
        // Box spans the full build height of the world
        int minY = mc.f_91073_.m_141937_();
        int maxY = mc.f_91073_.m_151558_();

        AABB box = new AABB(minX, minY, minZ, maxX, maxY, maxZ);

        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();

        poseStack.m_85836_();
        // Shifting by the negated camera position draws the box relative to the viewer; the pop at
        // the end must pair with this push, or later rendering inherits the offset.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        VertexConsumer buffer = mc.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        
        // Draw the box in cyan
        LevelRenderer.m_109646_(poseStack, buffer, box, 0.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
