package braletra.timing

import app.res.InjectingApplication

/**
 * The application. InjectingApplication builds the injection graph (TimingComponent) when it is
 * created; nothing is injected into the application itself.
 */
class TimingApplication : InjectingApplication()
