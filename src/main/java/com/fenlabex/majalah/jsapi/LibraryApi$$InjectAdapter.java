package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for constructor parameters of LibraryApis and its superclasses and member-injected
 * fields of its superclasses.
 *
 * @generated
 */
public final class LibraryApi$$InjectAdapter
    extends Binding<LibraryApi>
    implements MembersInjector<LibraryApi>, Provider<LibraryApi>
{
    private Binding<LibraryModel> libraryModel;
    private Binding<FolioApiService> supertype;

    public LibraryApi$$InjectAdapter()
    {
        super("com.fenlabex.majalah.jsapi.LibraryApi", "members/com.fenlabex.majalah.jsapi.LibraryApi", true, LibraryApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.fenlabex.majalah.library.model.LibraryModel", LibraryApi.class);
        supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.FolioApiService", LibraryApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(libraryModel);
        injectMembersBindings.add(supertype);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LibraryApi get()
    {
        LibraryApi result = new LibraryApi(libraryModel.get());
        supertype.injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(LibraryApi object)
    {
        supertype.injectMembers(object);
    }

}
