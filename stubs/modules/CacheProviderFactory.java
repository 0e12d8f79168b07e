// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.cache().
package modules;

public final class CacheProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private CacheProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static CacheProviderFactory create(ComponentModule module) {
        return new CacheProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.cache();
    }
}
