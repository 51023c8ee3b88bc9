package com.fenlabex.majalah.model;

/**
 * One changed property of a model object, as its changed signal reports it.
 * 
 * @param <T> The type of the changed object
 */
public class PropertyChange<T>
{
   private final T _changedObject;
   private final String _propertyName;

   public PropertyChange(T changedObject, String propertyName)
   {
      _changedObject = changedObject;
      _propertyName = propertyName;
   }

   public T getChangedObject()
   {
      return _changedObject;
   }

   public String getPropertyName()
   {
      // The name as passed to firePropertyChanges, for example "isViewable" or "articles".
      return _propertyName;
   }
}
