// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.repository().
package modules;

public final class RepositoryProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private RepositoryProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static RepositoryProviderFactory create(ComponentModule module) {
        return new RepositoryProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.repository();
    }
}
