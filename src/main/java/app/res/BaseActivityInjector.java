package app.res;

/**
 * Single activity injector that combines every per-activity callback interface.
 */
public abstract class BaseActivityInjector implements A6.a_2, D6.a_2.a_3, G6.a_2 ,
        ButtonAssignListener, CalibrationListener, FirmwareUpdateListener, TimingActivityCallback {}
