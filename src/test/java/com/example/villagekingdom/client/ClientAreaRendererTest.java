/*
 * Places a quarry near spawn and right-clicks it. It then checks that the client draws exactly the
 * 12 edges of the work-area box in one line render type, and that nothing is drawn once five
 * seconds have passed. Drawn vertices are read in pairs as segments, and both the expected and the
 * drawn edges become sorted strings, so neither draw order nor segment direction matters.
 */
package com.example.villagekingdom.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.block.ModBlocks;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Right-clicking a workstation shows its 9x9 full-height work area on the player's client for 5 seconds. */
class ClientAreaRendererTest {
    @Test
    void workstationClickDrawsTheWorkAreaBoxForFiveSeconds() throws InterruptedException {
        Host host = Worlds.start();
        BlockPos pos = host.level().m_220360_().m_7918_(2, 0, 3);
        host.placeBlock(pos, new ItemStack(ModBlocks.QUARRY_ITEM.get()));
        assertEquals(ModBlocks.QUARRY.get(), host.level().m_8055_(pos).m_60734_());

        host.useBlock(pos);
        // Taken after the click is sent, so waiting from this time always covers the whole display
        // window.
        long clicked = System.currentTimeMillis();
        host.tick();

        Vec3 cam = host.camera().m_90583_();
        // Bounds are relative to the camera, as the drawn vertices are. The box runs from pos - 4
        // to pos + 5, 9 blocks wide, for example 6 to 15 for x = 10, and from the client level's
        // lowest to highest build height.
        double[] xs = {pos.m_123341_() - 4 - cam.f_82479_, pos.m_123341_() + 5 - cam.f_82479_};
        double[] ys = {host.client().f_91073_.m_141937_() - cam.f_82480_, host.client().f_91073_.m_151558_() - cam.f_82480_};
        double[] zs = {pos.m_123343_() - 4 - cam.f_82481_, pos.m_123343_() + 5 - cam.f_82481_};
        List<String> expected = new ArrayList<>();
        // Corners 0..7 pick x by bit 0, y by bit 1 and z by bit 2. Two corners share an edge when
        // they differ in exactly one bit, for example 0 and 1 or 0 and 4, which gives the 12
        // pairs.
        for (int i = 0; i < 8; i++) {
            for (int j = i + 1; j < 8; j++) {
                if (Integer.bitCount(i ^ j) == 1) expected.add(edge(new double[]{xs[i & 1], ys[i >> 1 & 1], zs[i >> 2 & 1]},
                        new double[]{xs[j & 1], ys[j >> 1 & 1], zs[j >> 2 & 1]}));
            }
        }
        assertEquals(12, expected.size());
        assertEquals(sorted(expected), drawnEdges(host));

        // showUntil is at most 5000 ms after this click; one frame past it draws nothing.
        Thread.sleep(Math.max(0, clicked + 5001 - System.currentTimeMillis()));
        host.tick();
        assertTrue(drawnEdges(host).isEmpty());
    }

    private static List<String> drawnEdges(Host host) {
        List<double[]> v = host.client().m_91269_().m_110104_().drawn(RenderType.m_110504_());
        List<String> edges = new ArrayList<>();
        // Each two consecutive vertices form one segment; an odd trailing vertex is ignored.
        for (int i = 0; i + 1 < v.size(); i += 2) edges.add(edge(v.get(i), v.get(i + 1)));
        return sorted(edges);
    }

    private static String edge(double[] a, double[] b) {
        String p = a[0] + "," + a[1] + "," + a[2];
        String q = b[0] + "," + b[1] + "," + b[2];
        // Puts the smaller endpoint first, so a segment drawn in either direction gives the same
        // string.
        return p.compareTo(q) < 0 ? p + " " + q : q + " " + p;
    }

    private static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }
}
