package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

public final class TeamScoresUpdates extends GeneratedMessageLite<TeamScoresUpdates, TeamScoresUpdates.Builder>
    implements MessageLiteOrBuilder {
  private TeamScoresUpdates() {
  }

  static TeamScoresUpdates defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final int TEAMSCORESUPDATE_FIELD_NUMBER = 1;
  private Internal.ProtobufList<TeamScoreUpdate> teamScoresUpdate_ = emptyProtobufList();

  public List<TeamScoreUpdate> getTeamScoresUpdateList() {
    return teamScoresUpdate_;
  }

  private void addTeamScore(
      TeamScoreUpdate value) {
    value.getClass();
    ensureMutableList();
    teamScoresUpdate_.add(value);
  }
  // Replaces an immutable list with a modifiable copy before it is changed.
  private void ensureMutableList() {
    Internal.ProtobufList<TeamScoreUpdate> tmp = teamScoresUpdate_;
    if (!tmp.isModifiable()) {
      teamScoresUpdate_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  static void appendTeamScore(TeamScoresUpdates to,
      TeamScoreUpdate value) {
    to.addTeamScore(value);
  }


  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new TeamScoresUpdates();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "teamScoresUpdate_",
            TeamScoreUpdate.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<TeamScoresUpdates> parser = PARSER;
        if (parser == null) {
          synchronized (TeamScoresUpdates.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<TeamScoresUpdates>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final TeamScoresUpdates DEFAULT_INSTANCE;
  static {
    TeamScoresUpdates defaultInstance = new TeamScoresUpdates();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      TeamScoresUpdates.class, defaultInstance);
  }

  private static volatile Parser<TeamScoresUpdates> PARSER;


  public static final class Builder extends
      GeneratedMessageLite.Builder<
        TeamScoresUpdates, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(TeamScoresUpdates.defaultInstance());
    }

    public Builder addTeamScoreUpdate(
        TeamScoreUpdate value) {
      copyOnWrite();
      TeamScoresUpdates.appendTeamScore(
          (TeamScoresUpdates) instance, value);
      return this;
    }

    public Builder addTeamScoreUpdate(
        TeamScoreUpdate.Builder builderForValue) {
      copyOnWrite();
      TeamScoresUpdates.appendTeamScore(
          (TeamScoresUpdates) instance, (TeamScoreUpdate) builderForValue.build());
      return this;
    }
  }

}
