// Stand-in for Minecraft's TitleScreen with the vanilla buttons; Realms is inactive, as when it is unavailable.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.AbstractButton;

public class TitleScreen extends Screen {
    @Override
    protected void init() {
        int left = width / 2 - 100;
        int top = height / 4 + 48;
        buttons.add(new AbstractButton(left, top, 200, 20, "Singleplayer", true));
        buttons.add(new AbstractButton(left, top + 24, 200, 20, "Multiplayer", true));
        buttons.add(new AbstractButton(left, top + 48, 200, 20, "Minecraft Realms", false));
        buttons.add(new AbstractButton(left, top + 84, 98, 20, "Options...", true));
        buttons.add(new AbstractButton(left + 102, top + 84, 98, 20, "Quit Game", true));
    }
}
