package com.fenlabex.majalah.foliomodel;

/**
 * An image (PNG, JPEG) asset.
 */
public class RasterAsset extends Asset
{
}
