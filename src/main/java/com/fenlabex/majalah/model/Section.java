package com.fenlabex.majalah.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A section of a folio, downloaded on its own.
 */
@DatabaseTable
public class Section
{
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
   Section()
   {
   }
}
