/*
 * Defines a protocol buffers lite message with twelve scalar fields and a repeated list of
 * RingtoneTag messages, and reads and writes it in the wire format. parseFrom passes the bytes to
 * the base class, which fills a new instance through the MERGE_FROM_STREAM branch. writeTo and
 * getSerializedSize walk the fields in the same order and skip any field at its default value.
 * dynamicMethod answers the other requests the base class makes, such as merging, building and
 * parser creation.
 */
package app.ringtone.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RingtoneInfo extends GeneratedMessageLite<RingtoneInfo, RingtoneInfo.Builder> implements MessageLiteOrBuilder {
  /**
   * Shared empty, immutable message built in the static block. Parsing, builders and the parser
   * all start from it, and MERGE_FROM_STREAM returns it once reading ends.
   */
  private static final RingtoneInfo DEFAULT_INSTANCE;

  /**
   * Created on the first GET_PARSER request and reused after that. It is volatile so that the
   * double-checked locking there sees a fully built parser.
   */
  private static volatile Parser<RingtoneInfo> PARSER;

  private long dateAdded_;

  private long duration_;

  private long fileSize_;

  private String album_;

  private String artist_;

  /**
   * Never written to or read from the wire. Only the merge visitor ORs the other message's bits
   * into it.
   */
  private int bitField0_;

  private String coverUrl_;

  private String genre_;

  private Internal.ProtobufList<RingtoneTag> items_;

  private String previewUrl_;

  private String thumbnailUrl_;

  /**
   * Holds the enum's wire number as an int, so any number readEnum returns is kept as it is.
   */
  private int type_;

  private String title_;

  private String url_;

  /**
   * Strings start empty rather than null, so the isEmpty checks in writeTo, getSerializedSize and
   * VISIT never meet null on a new instance. The list starts as the shared empty list, which
   * MERGE_FROM_STREAM copies before its first add.
   */
  private RingtoneInfo() {
    this.title_ = "";
    this.artist_ = "";
    this.url_ = "";
    this.genre_ = "";
    this.album_ = "";
    this.coverUrl_ = "";
    this.thumbnailUrl_ = "";
    this.previewUrl_ = "";
    this.items_ = GeneratedMessageLite.emptyProtobufList();
  }

  /**
   * Fields absent from the data keep the constructor's defaults: empty strings, zero numbers and
   * an empty tag list.
   */
  public static RingtoneInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public String getTitle() {
    return this.title_;
  }

  public long getDateAdded() {
    return this.dateAdded_;
  }

  public long getDuration() {
    return this.duration_;
  }

  public String getUrl() {
    return this.url_;
  }

  public long getFileSize() {
    return this.fileSize_;
  }

  public String getArtist() {
    return this.artist_;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Fields 1 to 13 are written in number order, and a field equal to its default (an empty
    // string or 0) is left out. A new message therefore writes no bytes.
    if (!this.title_.isEmpty()) {
      output.writeString(1, this.title_);
    }
    if (!this.artist_.isEmpty()) {
      output.writeString(2, this.artist_);
    }
    if (this.dateAdded_ != 0L) {
      output.writeInt64(3, this.dateAdded_);
    }
    if (!this.url_.isEmpty()) {
      output.writeString(4, this.url_);
    }
    if (this.fileSize_ != 0L) {
      output.writeInt64(5, this.fileSize_);
    }
    if (this.duration_ != 0L) {
      output.writeInt64(6, this.duration_);
    }
    if (!this.genre_.isEmpty()) {
      output.writeString(7, this.genre_);
    }
    if (!this.album_.isEmpty()) {
      output.writeString(8, this.album_);
    }
    if (!this.coverUrl_.isEmpty()) {
      output.writeString(9, this.coverUrl_);
    }
    if (!this.thumbnailUrl_.isEmpty()) {
      output.writeString(10, this.thumbnailUrl_);
    }
    if (!this.previewUrl_.isEmpty()) {
      output.writeString(11, this.previewUrl_);
    }
    if (this.type_ != 0) {
      output.writeEnum(12, this.type_);
    }
    // Each tag is written as its own field 13 entry, so an empty list adds nothing.
    for (int i = 0; i < this.items_.size(); i++) {
      output.writeMessage(13, this.items_.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means the size is not yet computed. After the first call the stored size is
    // returned without rescanning, which relies on the fields staying unchanged.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    // Must add the same fields under the same conditions as writeTo, so that the size matches the
    // bytes actually written.
    size = 0;
    if (!this.title_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(1, this.title_);
    }
    if (!this.artist_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(2, this.artist_);
    }
    if (this.dateAdded_ != 0L) {
      size += CodedOutputStream.computeInt64Size(3, this.dateAdded_);
    }
    if (!this.url_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(4, this.url_);
    }
    if (this.fileSize_ != 0L) {
      size += CodedOutputStream.computeInt64Size(5, this.fileSize_);
    }
    if (this.duration_ != 0L) {
      size += CodedOutputStream.computeInt64Size(6, this.duration_);
    }
    if (!this.genre_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(7, this.genre_);
    }
    if (!this.album_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(8, this.album_);
    }
    if (!this.coverUrl_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(9, this.coverUrl_);
    }
    if (!this.thumbnailUrl_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(10, this.thumbnailUrl_);
    }
    if (!this.previewUrl_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(11, this.previewUrl_);
    }
    if (this.type_ != 0) {
      size += CodedOutputStream.computeEnumSize(12, this.type_);
    }
    for (int i = 0; i < this.items_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(13, this.items_.get(i));
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    boolean thisSet;
    boolean otherSet;
    boolean done = false;
    switch (method) {
      // Merges or copies from other. For each scalar, "set" means not at its default, and the
      // visitor picks the result from the two values and their flags; the tag lists go to
      // visitList.
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        RingtoneInfo other = (RingtoneInfo) arg1;
        if (!this.title_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.title_ = visitor.visitString(thisSet, this.title_, !other.title_.isEmpty(), other.title_);
        if (!this.artist_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.artist_ = visitor.visitString(thisSet, this.artist_, !other.artist_.isEmpty(), other.artist_);
        if (this.dateAdded_ != 0L) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        if (other.dateAdded_ != 0L) {
          otherSet = true;
        } else {
          otherSet = false;
        }
        this.dateAdded_ = visitor.visitLong(thisSet, this.dateAdded_, otherSet, other.dateAdded_);
        if (!this.url_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.url_ = visitor.visitString(thisSet, this.url_, !other.url_.isEmpty(), other.url_);
        if (this.fileSize_ != 0L) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        if (other.fileSize_ != 0L) {
          otherSet = true;
        } else {
          otherSet = false;
        }
        this.fileSize_ = visitor.visitLong(thisSet, this.fileSize_, otherSet, other.fileSize_);
        if (this.duration_ != 0L) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        if (other.duration_ != 0L) {
          otherSet = true;
        } else {
          otherSet = false;
        }
        this.duration_ = visitor.visitLong(thisSet, this.duration_, otherSet, other.duration_);
        if (!this.genre_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.genre_ = visitor.visitString(thisSet, this.genre_, !other.genre_.isEmpty(), other.genre_);
        if (!this.album_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.album_ = visitor.visitString(thisSet, this.album_, !other.album_.isEmpty(), other.album_);
        if (!this.coverUrl_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.coverUrl_ = visitor.visitString(thisSet, this.coverUrl_, !other.coverUrl_.isEmpty(), other.coverUrl_);
        if (!this.thumbnailUrl_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.thumbnailUrl_ = visitor.visitString(thisSet, this.thumbnailUrl_, !other.thumbnailUrl_.isEmpty(), other.thumbnailUrl_);
        if (!this.previewUrl_.isEmpty()) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        this.previewUrl_ = visitor.visitString(thisSet, this.previewUrl_, !other.previewUrl_.isEmpty(), other.previewUrl_);
        if (this.type_ != 0) {
          thisSet = true;
        } else {
          thisSet = false;
        }
        if (other.type_ != 0) {
          otherSet = true;
        } else {
          otherSet = false;
        }
        this.type_ = visitor.visitInt(thisSet, this.type_, otherSet, other.type_);
        this.items_ = visitor.visitList(this.items_, other.items_);
        // Only a merge visitor combines the presence bits.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
          this.bitField0_ |= other.bitField0_; 
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // Reads one tag at a time. A continue moves on to the next tag, while a break out of the
        // switch falls through to done = true and ends the loop.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of input, which ends the loop.
              case 0:
                break;
              // Each tag is the field number times 8 plus the wire type. So 10 is field 1 (title)
              // with type 2, length-delimited, and 24 is field 3 (dateAdded) with type 0, a
              // varint.
              case 10:
                this.title_ = input.readStringRequireUtf8();
                continue;
              case 18:
                this.artist_ = input.readStringRequireUtf8();
                continue;
              case 24:
                this.dateAdded_ = input.readInt64();
                continue;
              case 34:
                this.url_ = input.readStringRequireUtf8();
                continue;
              case 40:
                this.fileSize_ = input.readInt64();
                continue;
              case 48:
                this.duration_ = input.readInt64();
                continue;
              case 58:
                this.genre_ = input.readStringRequireUtf8();
                continue;
              case 66:
                this.album_ = input.readStringRequireUtf8();
                continue;
              case 74:
                this.coverUrl_ = input.readStringRequireUtf8();
                continue;
              case 82:
                this.thumbnailUrl_ = input.readStringRequireUtf8();
                continue;
              case 90:
                this.previewUrl_ = input.readStringRequireUtf8();
                continue;
              // 96 is 12 times 8 plus 0: field 12 read as a varint enum number.
              case 96:
                this.type_ = input.readEnum();
                continue;
              case 106:
                // Each tag 106 appends one RingtoneTag, so repeated entries accumulate in wire
                // order; a list not modifiable is replaced by a mutable copy before the add.
                if (!this.items_.isModifiable())
                  this.items_ = GeneratedMessageLite.mutableCopy(this.items_); 
                this.items_.add(input.readMessage(RingtoneTag.parser(), extensionRegistry));
                continue;
              // Unknown fields are skipped and dropped. When skipField returns false, as it does
              // for an end-group tag, reading stops.
              default:
                if (!input.skipField(tag)) {
                  break;
                }
                continue;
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
        // The parsed values are held in this instance; the value returned here is not the parsed
        // message.
        return DEFAULT_INSTANCE;
      }
      // A non-null reply reports the message as initialized, and no field is checked.
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case NEW_BUILDER:
        return new Builder();
      // Only the tag list needs freezing; the other fields are strings and primitives.
      case MAKE_IMMUTABLE:
        this.items_.makeImmutable();
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new RingtoneInfo();
      // Double-checked locking: the unlocked test avoids taking the class lock once PARSER exists,
      // and the locked test stops two threads from each creating a parser.
      case GET_PARSER:
        if (PARSER == null)
          synchronized (RingtoneInfo.class) {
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
    // The default instance is frozen when the class loads, so every parse and builder can share
    // it.
    DEFAULT_INSTANCE = new RingtoneInfo();
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * Adds no setters; it only ties the base builder to the default instance.
   */
  public static final class Builder extends GeneratedMessageLite.Builder<RingtoneInfo, Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(RingtoneInfo.DEFAULT_INSTANCE);
    }
  }
}
