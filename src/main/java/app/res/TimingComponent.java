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

import q4.r_2;

/**
 * Root of the injection graph. Component instances are built only through the nested builders, and
 * each builder call checks its argument before storing it.
 */
public abstract class TimingComponent {
    public static Builder builder() {
        return new Builder();
    }

  public static final class Builder {
    private F6.a_2 module;

    private Builder() {
    }

    public Builder setModule(F6.a_2 module) {
      // The module is passed through H6.b_2.b before it is stored. build() checks again, so a
      // missing module fails at build time and not later during injection.
      this.module = (F6.a_2) H6.b_2.b(module);
      return this;
    }

    public BaseComponent build() {
      H6.b_2.a(module, F6.a_2.class);
      // Each build() call returns a new ComponentImpl, so its cached providers are shared only by
      // injectors created from that same component.
      return new ComponentImpl(module);
    }
  }

  private static final class ActivityCBuilder implements C6.b_2 {
    private final ComponentImpl componentImpl;

    private E6.f_2 module;

    private ActivityCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityCBuilder b(E6.f_2 module) {
      this.module = (E6.f_2) H6.b_2.b(module);
      return this;
    }

    @Override
    public BaseActivityComponent a() {
      H6.b_2.a(module, E6.f_2.class);
      return new ActivityCImpl(componentImpl, module);
    }
  }

  private static final class ActivityBuilder implements C6.a_2 {
    private final ComponentImpl componentImpl;
    private final ActivityCImpl activityCImpl;

    private Activity activity;

    private ActivityBuilder(ComponentImpl componentImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ActivityBuilder b(Activity activity) {
      this.activity = (Activity) H6.b_2.b(activity);
      return this;
    }

    @Override
    public BaseActivityInjector a() {
      H6.b_2.a(activity, Activity.class);
      return new ActivityImpl(componentImpl, activityCImpl, activity);
    }
  }

  private static final class ActivityCImpl extends BaseActivityComponent {
    private final ComponentImpl componentImpl;

    /**
     * Self-reference handed to child builders and providers, so that they all share this
     * activity-level scope.
     */
    private final ActivityCImpl activityCImpl = this;

    private H6.c_2 finderProvider;

    private ActivityCImpl(
        ComponentImpl componentImpl, E6.f_2 moduleParam) {

      this.componentImpl = componentImpl;

      initialize(moduleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final E6.f_2 moduleParam) {
      // Wrapped in H6.a_2.a once per ActivityCImpl, so later get() calls reuse the object made the
      // first time.
      this.finderProvider = H6.a_2.a(new SwitchingProvider<>(componentImpl, activityCImpl, 0));
    }

    @Override
    public z6.a_2 a() {
      // Returns whatever provider id 0 produced for this activity component.
      return (z6.a_2) finderProvider.get();
    }

    @Override
    public C6.a_2 b() {
      return new ActivityBuilder(componentImpl, activityCImpl);
    }

    private static final class SwitchingProvider<T> implements H6.c_2 {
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
        // Id 0 is the only id in use here. Any other id means the provider was built wrongly, so
        // it fails at once with an AssertionError.
        switch (id) {
          case 0: // z6.a_2
          return (T) E6.c_2.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class FragmentBuilder implements C6.d_2 {
    private final ComponentImpl componentImpl;
    private final ActivityCImpl activityCImpl;

    private androidx.lifecycle.D_2 owner;

    private z6.c_2 viewModel;

    private FragmentBuilder(ComponentImpl componentImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentBuilder c(androidx.lifecycle.D_2 owner) {
      this.owner = (androidx.lifecycle.D_2) H6.b_2.b(owner);
      return this;
    }

    @Override
    public FragmentBuilder b(z6.c_2 viewModel) {
      this.viewModel = (z6.c_2) H6.b_2.b(viewModel);
      return this;
    }

    @Override
    public BaseFragmentComponent a() {
      // Both owner and viewModel must be set before a() is called. Neither value is kept by
      // FragmentCImpl.
      H6.b_2.a(owner, androidx.lifecycle.D_2.class);
      H6.b_2.a(viewModel, z6.c_2.class);
      return new FragmentCImpl(componentImpl, activityCImpl, owner, viewModel);
    }
  }

  private static final class FragmentCImpl extends BaseFragmentComponent {
    private final ComponentImpl componentImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(ComponentImpl componentImpl, ActivityCImpl activityCImpl,
        androidx.lifecycle.D_2 ownerParam, z6.c_2 viewModelParam) {

      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public Map a() {
      // Both maps come from r_2.n(). No fragment-level bindings are registered.
      return r_2.n();
    }

    @Override
    public Map b() {
      return r_2.n();
    }
  }

  private static final class ServiceBuilder implements C6.c_2 {
    private final ComponentImpl componentImpl;

    private Service service;

    private ServiceBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ServiceBuilder b(Service service) {
      this.service = (Service) H6.b_2.b(service);
      return this;
    }

    @Override
    public BaseServiceInjector a() {
      H6.b_2.a(service, Service.class);
      return new ServiceImpl(componentImpl, service);
    }
  }

  private static final class ActivityImpl extends BaseActivityInjector {
    private final ComponentImpl componentImpl;

    private final ActivityCImpl activityCImpl;

    private final ActivityImpl activityImpl = this;

    private ActivityImpl(ComponentImpl componentImpl, ActivityCImpl activityCImpl,
        Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Intentionally empty: TimingActivity gets no injected fields from this component.
     */
    @Override
    public void onTimingActivity(TimingActivity activity) {
    }

    @Override
    public D6.a_2.b_2 b() {
      // The map comes from r_2.n(), so no activity-level entries are passed. Fragments are served
      // through a new FragmentBuilder on each call.
      return D6.b_2
    .a(r_2.n(), new FragmentBuilder(componentImpl, activityCImpl));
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
      // Uses the component-wide CustomHubMessaging. Every activity and the service share that one
      // instance through timingProvider.
      ActivityBinder.bindHelper(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      return instance;
    }

    private FirmwareUpdateActivity injectFirmwareUpdateActivity(FirmwareUpdateActivity instance) {
      FirmwareUpdateWiring.setUpdateHandler(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      return instance;
    }
  }

  private static final class ComponentImpl extends BaseComponent {
    private final F6.a_2 module;
    /**
     * Self-reference passed into the SwitchingProvider instances so they can reach the module.
     */
    private final ComponentImpl componentImpl = this;
    /*package*/ H6.c_2 timingProvider;

    /*package*/ H6.c_2 laneCommProvider;

    /*package*/ H6.c_2 laneCommBProvider;
    private ComponentImpl(F6.a_2 moduleParam) {
      this.module = moduleParam;
      initialize(moduleParam);

    }

    @Override
    public C6.c_2 b() {
      return new ServiceBuilder(componentImpl);
    }

    @Override
    public C6.b_2 c() {
      return new ActivityCBuilder(componentImpl);
    }

    @Override
    public void onApplicationReady( TimingApplication timingApplication)  {
    }

    @SuppressWarnings("unchecked")
    private void initialize(final F6.a_2 moduleParam) {
      // Ids 0, 1 and 2 must match the case labels in SwitchingProvider.get(). Each provider is
      // wrapped in H6.a_2.a so its instance is created once and then cached.
      this.timingProvider = H6.a_2.a(new SwitchingProvider<>(componentImpl, 0));
      this.laneCommProvider = H6.a_2.a(new SwitchingProvider<>(componentImpl, 1));
      this.laneCommBProvider = H6.a_2.a(new SwitchingProvider<>(componentImpl, 2));

    }

    private static final class SwitchingProvider<T> implements H6.c_2 {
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
          // Each case builds a new object from the module through F6.b_2.a. Single instances come
          // only from the caching wrapper in initialize(), not from this switch.
          return (T) new CustomHubMessaging(F6.b_2.a(componentImpl.module));

          //singleton
          case 1: // com.braletra.lanecomm.CommonProtobufServer
          return (T) new CommonProtobufServer(F6.b_2.a(componentImpl.module));

          //singleton
          case 2: // com.braletra.lanecomm.BroadcastAdvertiser
          return (T) new BroadcastAdvertiser(F6.b_2.a(componentImpl.module));

          // An id outside 0 to 2 means the wiring is broken, so it fails loudly here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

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
      // The order of the three setters does not matter: each one reads a separate cached provider.
      TimingServiceWiring.setEventSink(instance, (CustomHubMessaging) componentImpl.timingProvider.get());
      TimingServiceWiring.setTimerSink(instance, (CommonProtobufServer) componentImpl.laneCommProvider.get());
      TimingServiceWiring.setCommandSink(instance, (BroadcastAdvertiser) componentImpl.laneCommBProvider.get());
      return instance;
    }
  }
}
