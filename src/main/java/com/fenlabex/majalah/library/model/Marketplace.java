package com.fenlabex.majalah.library.model;

/**
 * Source of purchased or purchasable content; NONE covers content not bound to a connected store.
 */
public enum Marketplace {
  /**
   * Indicates content that was/can be purchased through the Amazon marketplace.
   */
  AMAZON,
  /**
   * Indicates content that was/can be purchased through the Google/Play marketplace.
   */
  GOOGLE,
  /**
   * Indicates content that was/can be purchased through the Samsung marketplace.
   */
  SAMSUNG,
  /**
   * Indicates content that was/can be purchased through an unconnected marketplace.
   */
  NONE
}
