package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WindowLayout extends
        GeneratedMessageLite<
                WindowLayout, WindowLayout.Builder> implements
        MessageLiteOrBuilder {
    public static final int WIDTH_FIELD_NUMBER = 1;
    public static final int HEIGHT_FIELD_NUMBER = 2;
    public static final int X_FIELD_NUMBER = 3;
    public static final int Y_FIELD_NUMBER = 4;
    public static final int HEADERROWS_FIELD_NUMBER = 5;
    private static final WindowLayout DEFAULT_INSTANCE;
    private static volatile Parser<WindowLayout> PARSER;

    static {
        DEFAULT_INSTANCE = new WindowLayout();
        GeneratedMessageLite.registerDefaultInstance(WindowLayout.class, DEFAULT_INSTANCE);
    }

    private int width_;
    private int height_;
    private int x_;
    private int y_;
    private int headerRows_;

    private WindowLayout() {
    }

    static void builderSetHeaderRows(WindowLayout message, int value) {
        message.setHeaderRows(value);
    }

    static void builderSetHeight(WindowLayout message, int value) {
        message.setHeight(value);
    }

    static void builderSetX(WindowLayout message, int value) {
        message.setX(value);
    }

    static void builderSetY(WindowLayout message, int value) {
        message.setY(value);
    }

    static void builderSetWidth(WindowLayout message, int value) {
        message.setWidth(value);
    }

    static WindowLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WindowLayout.Builder newBuilder() {
        return (WindowLayout.Builder)
                ((WindowLayout.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setHeaderRows(int headerRows) {
        headerRows_ = headerRows;
    }

    private void setHeight(int height) {
        height_ = height;
    }

    private void setX(int x) {
        x_ = x;
    }

    private void setY(int y) {
        y_ = y;
    }

    private void setWidth(int width) {
        width_ = width;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WindowLayout();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "width_",
                                "height_",
                                "x_",
                                "y_",
                                "headerRows_"
                        };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<WindowLayout> parser = PARSER;
                if (parser == null) {
                    synchronized (WindowLayout.class) {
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

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    WindowLayout, WindowLayout.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(WindowLayout.getDefaultInstance());
        }

        public WindowLayout.Builder setHeaderRows(int value) {
            copyOnWrite();
            WindowLayout.builderSetHeaderRows((WindowLayout) instance, value);
            return this;
        }

        public WindowLayout.Builder setHeight(int value) {
            copyOnWrite();
            WindowLayout.builderSetHeight((WindowLayout) instance, value);
            return this;
        }

        public WindowLayout.Builder setX(int value) {
            copyOnWrite();
            WindowLayout.builderSetX((WindowLayout) instance, value);
            return this;
        }

        public WindowLayout.Builder setY(int value) {
            copyOnWrite();
            WindowLayout.builderSetY((WindowLayout) instance, value);
            return this;
        }

        public WindowLayout.Builder setWidth(int value) {
            copyOnWrite();
            WindowLayout.builderSetWidth((WindowLayout) instance, value);
            return this;
        }
    }
}
