package app.res;

/**
 * Service injector contract, which includes TimingService injection.
 */
public abstract class BaseServiceInjector implements A6.c_2,
    G6.a_2,
    TimingServiceConsumer {
}
