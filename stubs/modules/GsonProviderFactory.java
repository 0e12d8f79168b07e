// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.gson().
package modules;

public final class GsonProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private GsonProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static GsonProviderFactory create(ComponentModule module) {
        return new GsonProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.gson();
    }
}
