package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import modules.CacheProviderFactory;
import modules.ClientProviderFactory;
import modules.ComponentModule;
import modules.DbConfigProviderFactory;
import modules.GsonProviderFactory;
import modules.NetworkModuleProviderFactory;
import modules.RepositoryProviderFactory;
import modules.RetrofitProviderFactory;

import perf.init.PerfMonitor;
import perf.init.PerfComponentFactory;

/**
 * Builds the module's providers once and serves a PerfMonitor from a wrapped provider.
 */
public final class AppComponent implements ComponentProvider {

    //  Providers created from the component module
    private Provider<?> dbConfigProvider;
    private Provider<?> networkModuleProvider;
    private Provider<?> cacheProvider;
    private Provider<?> gsonProvider;
    private Provider<?> retrofitProvider;
    private Provider<?> repositoryProvider;
    private Provider<?> clientProvider;

    private Provider<?> componentProvider;


    /**
     * Returns a new builder for this component.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Wires together the individual providers that map module methods into providers
     */
    private void initialize(final ComponentModule module) {

        //  Must create all of the providers BEFORE using them
        this.dbConfigProvider = DbConfigProviderFactory.create(module);
        this.networkModuleProvider = NetworkModuleProviderFactory.create(module);
        this.cacheProvider = CacheProviderFactory.create(module);
        this.gsonProvider = GsonProviderFactory.create(module);
        this.retrofitProvider = RetrofitProviderFactory.create(module);
        this.repositoryProvider = RepositoryProviderFactory.create(module);
        // The cast requires ClientProviderFactory.create to return that class, because
        // PerfComponentFactory takes it in that type.
        ClientProviderFactory clientFactory = (ClientProviderFactory) (this.clientProvider = ClientProviderFactory.create(module));

        //  Build the component from all providers and wrap it
        this.componentProvider = DoubleCheck.provider(PerfComponentFactory.create(
                dbConfigProvider, networkModuleProvider, cacheProvider, gsonProvider, retrofitProvider, repositoryProvider, clientFactory));
    }

    @Override
    public PerfMonitor getComponent() {
        // The wrapped provider must yield a PerfMonitor, or this cast throws.
        return (PerfMonitor) this.componentProvider.get();
    }


    /**
     * Private: instances come only from Builder.build, which checks the module first.
     */
    private AppComponent(ComponentModule module) {
        initialize(module);
    }


    /**
     * Builder pattern implementation.
     * <p>
     * The module must be set before building; the last set module wins.
     */
    public static final class Builder {
        private ComponentModule module;

        public ComponentProvider build() {
            // Fails when setModule was never called.
            Preconditions.checkBuilderRequirement(module, ComponentModule.class);

            return new AppComponent(module);
        }

        /**
         * Private, so builders come only from builder().
         */
        private Builder() {
        }

        public Builder setModule(ComponentModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

    }
}
