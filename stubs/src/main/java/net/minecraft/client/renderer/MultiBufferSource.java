// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Collects the vertices drawn into each render type until the batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<double[]>> vertices = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            List<double[]> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private double[] current;
                @Override public VertexConsumer m_5483_(double x, double y, double z) { current = new double[]{x, y, z, 0, 0, 0, 0}; return this; }
                @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { current[3] = r; current[4] = g; current[5] = b; current[6] = a; return this; }
                @Override public void m_5752_() { out.add(current); }
            };
        }

        /** The vertices drawn into a type since the last endBatch: x, y, z, r, g, b, a each. */
        public List<double[]> drawn(RenderType type) { return vertices.getOrDefault(type, List.of()); }

        /**
         * Drops the collected vertices and draws nothing, where Minecraft's source draws each
         * pending buffer.
         */
        public void m_109911_() { vertices.clear(); }
    }
}
