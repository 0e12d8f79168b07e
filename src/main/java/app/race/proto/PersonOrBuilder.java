/*
 * Getters that Person and Person.Builder both implement over the same fields.
 */
package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PersonOrBuilder extends
        MessageLiteOrBuilder {
    
    int getAge();

    String getName();

    String getGender();
}
