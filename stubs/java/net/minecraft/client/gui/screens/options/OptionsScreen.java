// Stand-in for Minecraft's OptionsScreen: a screen other than the title screen, with one button.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;

public class OptionsScreen extends Screen {
    @Override
    protected void init() {
        buttons.add(new AbstractButton(width / 2 - 100, height / 6 + 168, 200, 20, "Done", true));
    }
}
