package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for constructor parameters of ReadingApis and its superclasses and member-injected
 * fields of its superclasses.
 *
 * @generated
 */
public final class ReadingApi$$InjectAdapter
    extends Binding<ReadingApi>
    implements MembersInjector<ReadingApi>, Provider<ReadingApi>
{
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter()
    {
        super("com.fenlabex.majalah.jsapi.ReadingApi", "members/com.fenlabex.majalah.jsapi.ReadingApi", true, ReadingApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", ReadingApi.class);
        supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.FolioApiService", ReadingApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(folioViewModel);
        injectMembersBindings.add(supertype);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ReadingApi get()
    {
        ReadingApi result = new ReadingApi(folioViewModel.get());
        supertype.injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ReadingApi object)
    {
        supertype.injectMembers(object);
    }

}
