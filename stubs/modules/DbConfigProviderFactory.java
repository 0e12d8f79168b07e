// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.dbConfig().
package modules;

public final class DbConfigProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private DbConfigProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static DbConfigProviderFactory create(ComponentModule module) {
        return new DbConfigProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.dbConfig();
    }
}
