// Stand-in for Minecraft's ActiveTextCollector: takes the text a widget draws.
package net.minecraft.client.gui;

@FunctionalInterface
public interface ActiveTextCollector {
    void accept(String text, int x, int y);
}
