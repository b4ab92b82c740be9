/*
 * When the cube map being loaded is the panorama texture, this mixin replaces the vanilla load
 * with texture contents read from disk. Cancelling at the head skips the vanilla resource load.
 * When the manager returns null, loading continues normally, so a missing file keeps the built-in
 * panorama.
 */
package com.ixvebex.ultraeasymenu.mixin;

import com.ixvebex.ultraeasymenu.DiskPanoramaTextureManager;

import java.io.IOException;

import net.minecraft.client.renderer.texture.CubeMapTexture;
import net.minecraft.client.renderer.texture.ReloadableTexture;
import net.minecraft.client.renderer.texture.TextureContents;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Custom textures: returns the external cube map texture contents before the vanilla panorama texture
// loads.
@Mixin(CubeMapTexture.class)
public abstract class CustomPanoramaMixin {
    @Inject(method = "loadContents", at = @At("HEAD"), cancellable = true)
    private void pedrimod$loadCustomPanorama(ResourceManager resourceManager, CallbackInfoReturnable<TextureContents> cir) throws IOException {
        ReloadableTexture texture = (ReloadableTexture) (Object) this;
        // Other CubeMapTexture instances, compared by resource id, load without interference.
        if (!DiskPanoramaTextureManager.PANORAMA_TEXTURE_ID.equals(texture.resourceId())) {
            return;
        }
        TextureContents customPanorama = DiskPanoramaTextureManager.loadTextureContentsIfAvailable();
        if (customPanorama != null) {
            cir.setReturnValue(customPanorama);
        }
    }
}
