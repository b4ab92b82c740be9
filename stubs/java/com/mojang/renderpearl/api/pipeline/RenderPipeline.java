// Stand-in for the render pipeline handle: only its name, which the draw lines print.
package com.mojang.renderpearl.api.pipeline;

public record RenderPipeline(String name) {
    @Override
    public String toString() {
        return name;
    }
}
