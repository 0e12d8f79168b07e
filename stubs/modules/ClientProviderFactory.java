// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.client().
package modules;

public final class ClientProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private ClientProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static ClientProviderFactory create(ComponentModule module) {
        return new ClientProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.client();
    }
}
