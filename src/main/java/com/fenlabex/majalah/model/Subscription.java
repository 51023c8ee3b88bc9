package com.fenlabex.majalah.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A subscription of the reader to the publication.
 */
@DatabaseTable
public class Subscription
{
   /**
    * The id is this table's primary key.
    */
   @DatabaseField(id = true, columnName = "id")
   private String _id;

   /**
    * Constructor for ORMLite.
    */
   Subscription()
   {
   }
}
