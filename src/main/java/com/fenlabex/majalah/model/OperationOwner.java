package com.fenlabex.majalah.model;

import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the model objects that operations own: it signals the changes of their properties and
 * holds the state-changing operation that runs on them.
 * 
 * @param <T> The type of the model object itself
 */
public abstract class OperationOwner<T>
{
   // Created here rather than injected, since ORMLite constructs the database objects.
   private final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();
   /**
    * Volatile, so an operation set on its own thread is seen by other threads that read it.
    */
   private volatile Operation<?> _currentStateChangingOperation = null;

   /**
    * @return The signal of this object's property changes; it may fire on any thread.
    */
   public Signal<List<PropertyChange<T>>> getChangedSignal()
   {
      return _changedSignal;
   }

   /**
    * @return The state-changing {@link Operation} running on this object, or null
    */
   public Operation<?> getCurrentStateChangingOperation()
   {
      return _currentStateChangingOperation;
   }

   /**
    * Sets (or, with null, clears) the state-changing operation running on this object. Called by
    * {@link Operation} as it starts and completes.
    * 
    * @param key The key of the calling operation
    * @param operation The operation, or null
    */
   public void setCurrentStateChangingOperation(Operation.Key key, Operation<?> operation)
   {
      // Compares by identity: setting the same operation again, or null twice, sends no signal.
      if (_currentStateChangingOperation != operation)
      {
         _currentStateChangingOperation = operation;
         firePropertyChanges("currentStateChangingOperation");
      }
   }

   /**
    * Dispatches one change signal holding the given properties; does nothing for none.
    * 
    * @param propertyNames The names of the changed properties
    */
   @SuppressWarnings("unchecked")
   protected void firePropertyChanges(String... propertyNames)
   {
      // With no names nothing is dispatched, so listeners never get an empty list.
      if (propertyNames.length > 0)
      {
         List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
         for (String propertyName : propertyNames)
         {
            // Unchecked cast; it holds because subclasses pass their own type as T, for example
            // Folio extends OperationOwner<Folio>.
            changes.add(new PropertyChange<T>((T) this, propertyName));
         }
         _changedSignal.dispatch(changes);
      }
   }
}
