// Stand-in for Minecraft's ResourceManager. No game assets exist here, so it holds nothing.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
