package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of JsApiMediators and its superclasses.
 *
 * @generated
 */
public final class JsApiMediator$$InjectAdapter
    extends Binding<JsApiMediator>
    implements MembersInjector<JsApiMediator>
{
    private Binding<ThreadUtils> _threadUtils;

    public JsApiMediator$$InjectAdapter()
    {
        super(null, "members/com.fenlabex.majalah.jsapi.JsApiMediator", false, JsApiMediator.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(_threadUtils);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(JsApiMediator object)
    {
        object._threadUtils = _threadUtils.get();
    }

}
