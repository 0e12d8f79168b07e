// Stand-in for Firebase Performance's component registrar (firebase-perf, not on Maven Central).
// firebase-common's component discovery finds it by the manifest's ComponentDiscoveryService
// metadata. When the default FirebaseApp starts, it runs the early start-up (perf.init.PerfInitializer:
// it gets the StartupTime only when FirebaseInitProvider started the app). The monitor
// (perf.init.PerfMonitor) is built on first use through the app's app.di.AppComponent and the
// module stand-in modules.ComponentModule. There is no data transport here: perf data is only logged.
package com.google.firebase.perf;

import app.di.AppComponent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import modules.ComponentModule;
import perf.init.PerfInitializer;
import perf.init.PerfMonitor;

public class FirebasePerfRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        Qualified<Executor> uiExecutor = Qualified.qualified(UiThread.class, Executor.class);
        return Arrays.asList(
                Component.builder(PerfInitializer.class)
                        .add(Dependency.required(FirebaseApp.class))
                        .add(Dependency.optionalProvider(StartupTime.class))
                        .add(Dependency.required(uiExecutor))
                        .eagerInDefaultApp()
                        .factory(c -> new PerfInitializer(c.get(FirebaseApp.class),
                                c.getProvider(StartupTime.class).get(), c.get(uiExecutor)))
                        .build(),
                Component.builder(PerfMonitor.class)
                        .add(Dependency.required(FirebaseApp.class))
                        .add(Dependency.optionalProvider(FirebaseInstallationsApi.class))
                        .add(Dependency.optionalProvider(FirebaseRemoteConfig.class))
                        .factory(c -> AppComponent.builder().setModule(new ComponentModule(
                                c.get(FirebaseApp.class), c.getProvider(FirebaseInstallationsApi.class).get(),
                                c.getProvider(FirebaseRemoteConfig.class), () -> null)).build().getComponent())
                        .build());
    }
}
