/*
 * Single-method callback that receives a timing service instance.
 */
package app.res;

import braletra.timing.TimingService;

public interface TimingServiceConsumer {
    void accept(TimingService timingService);
}
