package com.fenlabex.majalah.content;

/**
 * Renders an asset (a raster image or a PDF page) for an {@link AssetView}; made by
 * {@link RendererFactory}.
 */
public interface IAssetRenderer {
}
