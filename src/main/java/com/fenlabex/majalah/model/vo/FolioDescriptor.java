package com.fenlabex.majalah.model.vo;

import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;

import java.util.Date;

/**
 * What the distribution catalogue holds for one folio.
 */
public class FolioDescriptor
{
   /**
    * The server's id of the folio.
    */
   public String id;
   public String magazineTitle;
   public String folioNumber;
   public String productId;
   public Date date;
   /**
    * The price as the store shows it; null or empty when the folio is not sold.
    */
   public String price;
   /**
    * How the reader is entitled to the folio; null or empty when not entitled.
    */
   public String entitlementType;
   public boolean free;
   public boolean stage;
   public boolean rightBinding;
   /**
    * Starts as BOTH; the other fields start as null, false or zero until the catalogue entry fills
    * them.
    */
   public SupportedOrientations supportedOrientations = SupportedOrientations.BOTH;
   public TargetDimension targetDimensions;
}
