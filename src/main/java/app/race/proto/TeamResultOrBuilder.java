/*
 * Name, score and home-flag getters shared by TeamResult and its Builder.
 */
package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TeamResultOrBuilder extends
        MessageLiteOrBuilder {
    
    String getName();

    int getScore();

    boolean isHomeTeam();
}
