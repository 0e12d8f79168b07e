package app.race.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;

/** A scoreboard's connect request, then the server's reply, framed as on the socket. */
public class DelimitedStreamTest {

    @Test
    public void clientInfoThenServerMessageReadBack() throws Exception {
        ClientInfo hello = ClientInfo.newBuilder()
                .setName("ScoreboardService").setClientId("AA:BB:CC").setVersionCode(42).build();
        ServerMessage heat = ServerMessage.newBuilder().setHeat(Heat.newBuilder()
                .setEventNumber(12).setHeatNumber(3).setEventId("12A").setDisplayHeatNumber("3 of 5")
                .addAllHeatIds(Arrays.asList("12A-3", "12B-3"))
                .addAllHeatLanes(Arrays.asList(
                        LaneEntry.newBuilder().setLaneNumber(4).setTeam("ABC").setSeedTime(61230L)
                                .setSwimmer(Person.newBuilder().setName("Ann F").setAge(11).setGender("F"))
                                .setIsHomeTeam(true).build(),
                        LaneEntry.newBuilder().setLaneNumber(5).setIsEmpty(true).build()))).build();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        hello.writeDelimitedTo(out);
        heat.writeDelimitedTo(out);

        InputStream in = new ByteArrayInputStream(out.toByteArray());
        ClientInfo readHello = ClientInfo.parseDelimitedFrom(in);
        ServerMessage readHeat = heat.getParserForType().parseDelimitedFrom(in);

        assertEquals(hello, readHello);
        assertEquals("ScoreboardService", readHello.getName());
        assertEquals("AA:BB:CC", readHello.getClientId());
        assertEquals(heat, readHeat);
        assertEquals(ServerMessage.ServerContentCase.HEAT, readHeat.getContentCase());
        assertEquals(Arrays.asList("12A-3", "12B-3"), readHeat.getHeat().getHeatIdsList());
        assertEquals("Ann F", readHeat.getHeat().getHeatLanesList().get(0).getSwimmer().getName());
        assertEquals(61230L, readHeat.getHeat().getHeatLanesList().get(0).getSeedTime());
        assertNull(ClientInfo.parseDelimitedFrom(in));
    }
}
