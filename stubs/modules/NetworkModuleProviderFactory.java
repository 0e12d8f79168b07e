// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.networkModule().
package modules;

public final class NetworkModuleProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private NetworkModuleProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static NetworkModuleProviderFactory create(ComponentModule module) {
        return new NetworkModuleProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.networkModule();
    }
}
