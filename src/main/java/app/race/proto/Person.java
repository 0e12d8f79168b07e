package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class Person extends
        GeneratedMessageLite<
                Person, Person.Builder> implements
        PersonOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int AGE_FIELD_NUMBER = 2;
    public static final int GENDER_FIELD_NUMBER = 3;
    private static final Person DEFAULT_INSTANCE;
    private static volatile Parser<Person> PARSER;

    static {
        DEFAULT_INSTANCE = new Person();
        GeneratedMessageLite.registerDefaultInstance(Person.class, DEFAULT_INSTANCE);
    }

    private String name_ = "";
    private int age_;
    private String gender_ = "";

    private Person() {
    }

    static void builderSetAge(Person message, int value) {
        message.setAge(value);
    }

    static void builderSetGender(Person message, String value) {
        message.setGender(value);
    }

    static void builderSetName(Person message, String value) {
        message.setName(value);
    }

    static Person getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public static Person getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Person.Builder newBuilder() {
        return (Person.Builder)
                ((Person.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setAge(int age) {
        age_ = age;
    }

    private void setGender(String gender) {
        gender.getClass();
        gender_ = gender;
    }

    private void setName(String name) {
        name.getClass();
        name_ = name;
    }

    @Override
    public int getAge() {
        return age_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Person();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "name_",
                                "age_",
                                "gender_"
                        };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<Person> parser = PARSER;
                if (parser == null) {
                    synchronized (Person.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public String getGender() {
        return gender_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Person, Person.Builder> implements
            PersonOrBuilder {
        private Builder() {
            super(Person.getDefaultInstanceInternal());
        }

        @Override
        public int getAge() {
            return ((Person) instance).getAge();
        }

        public Person.Builder setAge(int value) {
            copyOnWrite();
            Person.builderSetAge((Person) instance, value);
            return this;
        }

        public Person.Builder setGender(String value) {
            copyOnWrite();
            Person.builderSetGender((Person) instance, value);
            return this;
        }

        public Person.Builder setName(String value) {
            copyOnWrite();
            Person.builderSetName((Person) instance, value);
            return this;
        }

        @Override
        public String getName() {
            return ((Person) instance).getName();
        }

        @Override
        public String getGender() {
            return ((Person) instance).getGender();
        }
    }
}
