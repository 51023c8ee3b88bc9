package com.fenlabex.majalah.foliomodel;

/**
 * A PDF asset; its first page is shown.
 */
public class PdfAsset extends Asset
{
}
