/*
 * Builds the app's Hilt-style component tree by hand. Builder takes an ApplicationContextModule
 * and creates ComponentImpl, which holds three cached providers for CustomHubMessaging,
 * CommonProtobufServer and BroadcastAdvertiser, each made from the application Context.
 * ComponentImpl hands out builders for service components and retained components; a retained
 * component hands out activity components, whose view-model factory in turn uses a new
 * FragmentBuilder. Every child keeps a reference to its ComponentImpl and reads its providers, so
 * activities and services injected from one root share the same three objects. Injection happens
 * through callbacks: onAssign and onFirmwareUpdate for activities, and accept for TimingService.
 */
package app.res;

import android.app.Activity;
import android.app.Service;

import com.braletra.lanecomm.BroadcastAdvertiser;
import com.braletra.lanecomm.CommonProtobufServer;

import java.util.Map;

import braletra.timing.ButtonAssignActivity;
import braletra.timing.CalibrateControllerActivity;
import braletra.timing.CustomHubMessaging;
import braletra.timing.FirmwareUpdateActivity;
import braletra.timing.TimingActivity;
import braletra.timing.TimingApplication;
import braletra.timing.TimingService;

import com.google.common.collect.ImmutableMap;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Only a static entry point; all component types are private nested classes.
 */
public abstract class TimingComponent {
    /**
     * Each call gives a fresh builder, and each build() gives a separate graph with its own single
     * instances.
     */
    public static Builder builder() {
        return new Builder();
    }

  /**
   * Collects the one required module; build() returns the root component typed as BaseComponent.
   */
  public static final class Builder {
    private ApplicationContextModule module;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule module) {
      // The module is passed through Preconditions.checkNotNull before it is stored. build() checks again, so a
      // missing module fails at build time and not later during injection.
      this.module = (ApplicationContextModule) Preconditions.checkNotNull(module);
      return this;
    }

    public BaseComponent build() {
      // Fails with an exception if applicationContextModule was never called.
      Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
      return new ComponentImpl(module);
    }
  }

  /**
   * Makes the retained component under the root; a SavedStateHandleHolder must be set before
   * build().
   */
  private static final class ActivityCBuilder implements ActivityRetainedComponentBuilder {
    private final ComponentImpl componentImpl;

    private SavedStateHandleHolder module;

    private ActivityCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityCBuilder savedStateHandleHolder(SavedStateHandleHolder module) {
      this.module = (SavedStateHandleHolder) Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public BaseActivityComponent build() {
      Preconditions.checkBuilderRequirement(module, SavedStateHandleHolder.class);
      return new ActivityCImpl(componentImpl, module);
    }
  }

  /**
   * Makes one ActivityImpl per activity, tied to the root and to the retained component it came
   * from; the Activity must be set first.
   */
  private static final class ActivityBuilder implements ActivityComponentBuilder {
    private final ComponentImpl componentImpl;
    private final ActivityCImpl activityCImpl;

    private Activity activity;

    private ActivityBuilder(ComponentImpl componentImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ActivityBuilder activity(Activity activity) {
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityInjector build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityImpl(componentImpl, activityCImpl, activity);
    }
  }

  /**
   * Retained component: keeps the root for the children it builds, plus one cached provider for
   * ActivityRetainedLifecycle. Every ActivityBuilder it hands out shares this instance.
   */
  private static final class ActivityCImpl extends BaseActivityComponent {
    private final ComponentImpl componentImpl;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when initialize passes it on.
     */
    private final ActivityCImpl activityCImpl = this;

    private Provider finderProvider;

    private ActivityCImpl(
        ComponentImpl componentImpl, SavedStateHandleHolder moduleParam) {

      this.componentImpl = componentImpl;

      initialize(moduleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder moduleParam) {
      // Wrapped in DoubleCheck.provider once per ActivityCImpl, so later get() calls reuse the object made the
      // first time.
      this.finderProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, activityCImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) finderProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call; each one points back at this retained component.
      return new ActivityBuilder(componentImpl, activityCImpl);
    }

    /**
     * One provider class serves bindings chosen by id. Here only id 0 exists, and any other id
     * fails with AssertionError when get() is called, not when the provider is made.
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final ComponentImpl componentImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, ActivityCImpl activityCImpl,
          int id) {
        this.componentImpl = componentImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a view-model component under the given retained component; ActivityImpl creates one for
   * each factory request.
   */
  private static final class FragmentBuilder implements ViewModelComponentBuilder {
    private final ComponentImpl componentImpl;
    private final ActivityCImpl activityCImpl;

    private SavedStateHandle owner;

    private ViewModelLifecycle viewModel;

    private FragmentBuilder(ComponentImpl componentImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentBuilder savedStateHandle(SavedStateHandle owner) {
      this.owner = (SavedStateHandle) Preconditions.checkNotNull(owner);
      return this;
    }

    @Override
    public FragmentBuilder viewModelLifecycle(ViewModelLifecycle viewModel) {
      this.viewModel = (ViewModelLifecycle) Preconditions.checkNotNull(viewModel);
      return this;
    }

    @Override
    public BaseFragmentComponent build() {
      // Both owner and viewModel must be set before build() is called. Neither value is kept by
      // FragmentCImpl.
      Preconditions.checkBuilderRequirement(owner, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModel, ViewModelLifecycle.class);
      return new FragmentCImpl(componentImpl, activityCImpl, owner, viewModel);
    }
  }

  /**
   * Keeps only the root and the retained component it came from.
   */
  private static final class FragmentCImpl extends BaseFragmentComponent {
    private final ComponentImpl componentImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(ComponentImpl componentImpl, ActivityCImpl activityCImpl,
        SavedStateHandle ownerParam, ViewModelLifecycle viewModelParam) {

      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Both maps come from ImmutableMap.of(). No fragment-level bindings are registered.
      return ImmutableMap.<Class<?>, javax.inject.Provider<ViewModel>>of();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }
  }

  /**
   * Builds one ServiceImpl under the root component; the Service must be set before build().
   */
  private static final class ServiceBuilder implements ServiceComponentBuilder {
    private final ComponentImpl componentImpl;

    private Service service;

    private ServiceBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ServiceBuilder service(Service service) {
      this.service = (Service) Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseServiceInjector build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceImpl(componentImpl, service);
    }
  }

  /**
   * Per-activity component. onAssign and onFirmwareUpdate pass the activity and the shared
   * CustomHubMessaging to a wiring helper; onCalibrate and onTimingActivity leave the activity
   * untouched.
   */
  private static final class ActivityImpl extends BaseActivityInjector {
    private final ComponentImpl componentImpl;

    private final ActivityCImpl activityCImpl;

    private final ActivityImpl activityImpl = this;

    private ActivityImpl(ComponentImpl componentImpl, ActivityCImpl activityCImpl,
        Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void onTimingActivity(TimingActivity activity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The map comes from ImmutableMap.of(), so no activity-level entries are passed. Fragments are served
      // through a new FragmentBuilder on each call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.<Class<?>, Boolean>of(), new FragmentBuilder(componentImpl, activityCImpl));
    }

    @Override
    public void onCalibrate(CalibrateControllerActivity activity) {
    }

    @Override
    public void onFirmwareUpdate(FirmwareUpdateActivity activity) {
      injectFirmwareUpdateActivity(activity);
    }

    @Override
    public void onAssign(ButtonAssignActivity activity) {
      injectButtonAssignActivity(activity);
    }

    private ButtonAssignActivity injectButtonAssignActivity(ButtonAssignActivity instance) {
      // timingProvider is DoubleCheck-wrapped, so this is the same CustomHubMessaging that service
      // and firmware-update injection receive.
      ActivityBinder.bindHelper(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      return instance;
    }

    private FirmwareUpdateActivity injectFirmwareUpdateActivity(FirmwareUpdateActivity instance) {
      // Same shared instance as in injectButtonAssignActivity.
      FirmwareUpdateWiring.setUpdateHandler(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      return instance;
    }
  }

  /**
   * Root component: owns the application context module and the three cached providers. The
   * providers are package-visible so ActivityImpl and ServiceImpl read them directly.
   */
  private static final class ComponentImpl extends BaseComponent {
    private final ApplicationContextModule module;
    /**
     * Set before the constructor body runs, so initialize can hand it to each SwitchingProvider.
     */
    private final ComponentImpl componentImpl = this;
    /*package*/ Provider timingProvider;

    /*package*/ Provider laneCommProvider;

    /*package*/ Provider laneCommBProvider;
    /**
     * initialize must finish in the constructor, because child components read the providers
     * without null checks.
     */
    private ComponentImpl(ApplicationContextModule moduleParam) {
      this.module = moduleParam;
      initialize(moduleParam);

    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new ServiceBuilder per call, all sharing this root and its single instances.
      return new ServiceBuilder(componentImpl);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained-component builder per call, each bound to this root.
      return new ActivityCBuilder(componentImpl);
    }

    @Override
    public void onApplicationReady( TimingApplication timingApplication)  {
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule moduleParam) {
      // Ids 0, 1 and 2 must match the case labels in SwitchingProvider.get(). Each provider is
      // wrapped in DoubleCheck.provider so its instance is created once and then cached.
      this.timingProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 0));
      this.laneCommProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 1));
      this.laneCommBProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 2));

    }

    /**
     * Maps ids to the three shared objects, each made from the application Context; an unknown id
     * throws AssertionError on get().
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final ComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          //singleton
          case 0: // braletra.timing.CustomHubMessaging
          // Each case builds a new object from the module through ApplicationContextModule_ProvideContextFactory.provideContext. Single instances come
          // only from the caching wrapper in initialize(), not from this switch.
          return (T) new CustomHubMessaging(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.module));

          //singleton
          case 1: // com.braletra.lanecomm.CommonProtobufServer
          return (T) new CommonProtobufServer(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.module));

          //singleton
          case 2: // com.braletra.lanecomm.BroadcastAdvertiser
          return (T) new BroadcastAdvertiser(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.module));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-service component; accept wires a TimingService with the three shared objects.
   */
  private static final class ServiceImpl extends BaseServiceInjector {
    private final ComponentImpl componentImpl;

    private final ServiceImpl serviceImpl = this;

    private ServiceImpl(ComponentImpl componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;

    }

    @Override
    public void accept(TimingService instance) {
      injectTimingService(instance);
    }

    private TimingService injectTimingService(TimingService instance) {
      // The first injection may construct each object through its provider, and later services and
      // activities get the same instances. Example: a TimingService injected after a
      // ButtonAssignActivity reuses the CustomHubMessaging built for that activity.
      TimingServiceWiring.setEventSink(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      TimingServiceWiring.setTimerSink(instance, (CommonProtobufServer) componentImpl.laneCommProvider.get());
      TimingServiceWiring.setCommandSink(instance, (BroadcastAdvertiser) componentImpl.laneCommBProvider.get());
      return instance;
    }
  }
}
