/*
 * Static helpers that inject collaborators into a TimingService by writing its public fields: a
 * broadcast advertiser, a common protobuf server and a hub messaging instance. Each setter
 * replaces any value set earlier.
 */
package app.res;

import com.braletra.lanecomm.BroadcastAdvertiser;
import com.braletra.lanecomm.CommonProtobufServer;

import braletra.timing.CustomHubMessaging;
import braletra.timing.TimingService;

public abstract class TimingServiceWiring {
    public static void setCommandSink(TimingService service, BroadcastAdvertiser advertiser) {
        service.broadcastAdvertiser = advertiser;
    }

    public static void setTimerSink(TimingService service, CommonProtobufServer commonServer) {
        service.commonServer = commonServer;
    }

    public static void setEventSink(TimingService service, CustomHubMessaging messaging) {
        service.hubMessaging = messaging;
    }
}
