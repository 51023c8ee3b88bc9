package com.fenlabex.majalah.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A part of a folio other than its articles and sections.
 */
@DatabaseTable
public class OtherFolioPart
{
   /**
    * The id is this table's primary key.
    */
   @DatabaseField(id = true, columnName = "id")
   private String _id;
   /**
    * Foreign, so only the folio's localStorageId is stored in folioId.
    */
   @DatabaseField(columnName = "folioId", foreign = true)
   private Folio _folio;

   /**
    * Constructor for ORMLite.
    */
   OtherFolioPart()
   {
   }
}
