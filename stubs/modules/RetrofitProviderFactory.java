// Stand-in for one of firebase-perf's FirebasePerformanceModule_Provides*Factory classes (not on
// Maven Central): provides ComponentModule.retrofit().
package modules;

public final class RetrofitProviderFactory implements dagger.internal.Factory<Object> {
    private final ComponentModule module;

    private RetrofitProviderFactory(ComponentModule module) {
        this.module = module;
    }

    public static RetrofitProviderFactory create(ComponentModule module) {
        return new RetrofitProviderFactory(module);
    }

    @Override
    public Object get() {
        return module.retrofit();
    }
}
