package com.fenlabex.majalah.foliomodel;

/**
 * An HTML page asset.
 */
public class HtmlAsset extends Asset
{
}
