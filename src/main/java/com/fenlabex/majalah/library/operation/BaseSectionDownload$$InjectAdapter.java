/*
 * Fills the dependency fields of an existing BaseSectionDownload, including those it inherits from
 * Operation. attach resolves one binding per field by type key, getDependencies reports them to
 * the linker, and injectMembers copies each binding's value into the matching field before handing
 * the object to Operation's members binding. attach must come first, since the binding fields are
 * null until it runs.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for Section download operation.
 */
public final class BaseSectionDownload$$InjectAdapter extends Binding<BaseSectionDownload>
      implements MembersInjector<BaseSectionDownload>
{
   /**
    * Null until attach runs; each one feeds the same-named field of BaseSectionDownload in
    * injectMembers.
    */
   private Binding<PersistenceUtils> _persistenceUtils;
   private Binding<OperationFactory> _operationFactory;
   private Binding<BackgroundExecutor> _executor;
   private Binding<SignalFactory> _signalFactory;
   private Binding<FolioViewModel> _folioViewModel;
   private Binding<Operation> _operation;

   /**
    * Public constructor
    */
   public BaseSectionDownload$$InjectAdapter()
   {
      // A null provide key means this adapter injects instances made elsewhere rather than
      // creating them; false marks it as not a singleton.
      super(null, "members/com.fenlabex.majalah.library.operation.BaseSectionDownload", false, BaseSectionDownload.class);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.Binding#attach(dagger.internal.Linker)
    */
   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      _persistenceUtils = (Binding<PersistenceUtils>) linker.requestBinding("com.fenlabex.majalah.library.operation.PersistenceUtils", BaseSectionDownload.class);
      _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.fenlabex.majalah.library.operation.OperationFactory", BaseSectionDownload.class);
      _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", BaseSectionDownload.class);
      _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.fenlabex.majalah.signal.SignalFactory", BaseSectionDownload.class);
      _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", BaseSectionDownload.class);
      // The superclass is looked up by its members key, so Operation's own binding fills the
      // fields it declares.
      _operation = (Binding<Operation>) linker.requestBinding("members/com.fenlabex.majalah.library.operation.Operation", BaseSectionDownload.class, false, true);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.Binding#getDependencies(java.util.Set,
    * java.util.Set)
    */
   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      // All six bindings, the superclass one included, are listed as members-injection
      // dependencies.
      injectMembersBindings.add(_persistenceUtils);
      injectMembersBindings.add(_operationFactory);
      injectMembersBindings.add(_executor);
      injectMembersBindings.add(_signalFactory);
      injectMembersBindings.add(_folioViewModel);
      injectMembersBindings.add(_operation);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.MembersInjector#injectMembers(java.lang.Object)
    */
   @Override
   public void injectMembers(BaseSectionDownload instance)
   {
      instance._persistenceUtils = _persistenceUtils.get();
      instance._operationFactory = _operationFactory.get();
      instance._executor = _executor.get();
      instance._signalFactory = _signalFactory.get();
      instance._folioViewModel = _folioViewModel.get();
      // Called last, after this class's own fields are set, to inject the inherited Operation
      // fields on the same instance.
      _operation.injectMembers(instance);
   }
}
