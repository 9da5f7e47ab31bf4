/*
 * Defines a protocol buffers lite message holding one string, written as field 1, which
 * RingtoneInfo stores in its repeated field 13. writeTo and getSerializedSize leave the string out
 * when it is empty. dynamicMethod handles merging, stream parsing, parser creation and the default
 * instance for the base class.
 */
package app.ringtone.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RingtoneTag extends GeneratedMessageLite<RingtoneTag, RingtoneTag.Builder> implements MessageLiteOrBuilder {
  private static final RingtoneTag DEFAULT_INSTANCE;

  private static volatile Parser<RingtoneTag> PARSER;

  /**
   * Empty by default. An empty value is not written, so it reads back as empty.
   */
  private String value_;

  private RingtoneTag() {
    this.value_ = "";
  }

  /**
   * RingtoneInfo passes this parser to readMessage for each field 13 entry. The parser is created
   * lazily through GET_PARSER.
   */
  public static Parser<RingtoneTag> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if (!this.value_.isEmpty()) {
      output.writeString(1, this.value_);
    }
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means the size is not yet computed; once computed, it is cached. Example: the
    // value "ab" takes 1 tag byte, 1 length byte and 2 data bytes, 4 bytes in all.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!this.value_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(1, this.value_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    boolean thisSet;
    boolean done = false;
    switch (method) {
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        RingtoneTag other = (RingtoneTag) arg1;
        if (!this.value_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        // The visitor chooses between this value and other's value, and each counts as set only
        // when it is not empty.
        this.value_ = visitor.visitString(thisSet, this.value_, !other.value_.isEmpty(), other.value_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // Tag 10 (field 1, length-delimited) reads the string. Tag 0, which marks the end of
        // input, or a tag that skipField rejects sets done. Any other tag is skipped and dropped.
        while (!done) {
          try {
            int tag = input.readTag();
            if (tag != 0) {
              if (tag == 10) {
                this.value_ = input.readStringRequireUtf8();
                continue;
              }
              if (input.skipField(tag)) {
                continue;
              }
            }
            done = true;
          } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            String message = e.getMessage();
            InvalidProtocolBufferException e1 = new InvalidProtocolBufferException(message);
            e1.setUnfinishedMessage(this);
            throw new RuntimeException(e1);
          } finally {}
        }
        return DEFAULT_INSTANCE;
      }
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case NEW_BUILDER:
        return new Builder();
      // There is nothing to freeze, since the only field is a string.
      case MAKE_IMMUTABLE:
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new RingtoneTag();
      case GET_PARSER:
        // Uses the same double-checked locking on the class as RingtoneInfo, relying on PARSER
        // being volatile.
        if (PARSER == null)
          synchronized (RingtoneTag.class) {
            if (PARSER == null)
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          } 
        return PARSER;
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
    } 
    throw new UnsupportedOperationException();
  }

  static {
    // The frozen default shared by parser(), the builders and the MERGE_FROM_STREAM return value.
    DEFAULT_INSTANCE = new RingtoneTag();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static final class Builder extends GeneratedMessageLite.Builder<RingtoneTag, Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(RingtoneTag.DEFAULT_INSTANCE);
    }
  }
}
