/*
 * Scans an MP3 file frame by frame and writes a chosen run of frames to a new file, with an
 * optional fade in and out and fresh ID3 tags. open reads each frame header and stores the frame's
 * offset, byte length and first-granule global gain in three parallel arrays, which grow as
 * needed. It also reports progress. trim copies the frames through writeFadedFrames into a
 * temporary file, lowering the global gain near the start and end with the shared bit cursor.
 * writeId3Tags then writes the tagged result. open must run before trim, since trim reads the
 * arrays that open fills.
 */
package net.obrarix.editor.mp3;

import android.text.TextUtils;

import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mp3 audio files trimmer.
 */
public class Mp3Trimmer extends AudioTrimmer {

  /**
   * Mean bitrate in kbps, set when the arrays grow and at the end of open. It is 0 when no frame
   * is found.
   */
  private int averageBitrate;
  private int bitrateSum;
  private int sampleRate;
  private int maxSideValue;
  private int minSideValue;
  private int fileLength;

  /**
   * Allocated length of the three frame arrays. They grow as soon as frameCount reaches it, so
   * frameCount never exceeds it.
   */
  private int capacity;

  /**
   * Parallel per-frame arrays filled by open: the offset of the frame's first byte in the file,
   * its computed size in bytes, and its 8-bit side value. Entries past frameCount are unused.
   */
  private int[] frameOffsets;
  private int[] frameLengths;
  private int[] frameValues;

  private int frameCount;

  /**
   * Indexed by the top four bits of header byte 2. An entry of 0 marks an index that open rejects.
   */
  private static int[] bitrateTableMpeg1 = {
      0,    // invalid
      32,    // 32 kbps
      40,    // 40 kbps
      48,    // 48 kbps
      56,    // 56 kbps
      64,    // 64 kbps
      80,    // 80 kbps
      96,    // 96 kbps
      112,  // 112 kbps
      128,  // 128 kbps
      160,  // 160 kbps
      192,  // 192 kbps
      224,  // 224 kbps
      256,  // 256 kbps
      320,  // 320 kbps
      0      // invalid
  };

  private static int[] bitrateTableMpeg2 = {
      0,    // invalid
      8,    // 8 kbps
      16,    // 16 kbps
      24,    // 24 kbps
      32,    // 32 kbps
      40,    // 40 kbps
      48,    // 48 kbps
      56,    // 56 kbps
      64,    // 64 kbps
      80,    // 80 kbps
      96,    // 96 kbps
      112,  // 112 kbps
      128,  // 128 kbps
      144,  // 144 kbps
      160,  // 160 kbps
      0      // invalid
  };

  /**
   * Indexed by bits 2 and 3 of header byte 2. The last entry is 0 and is rejected like an invalid
   * bitrate.
   */
  private static int[] sampleRateTableMpeg1 = {
      44100,// 44.1 kHz
      48000,// 48 kHz
      32000,// 32 kHz
      0      // invalid
  };

  private static int[] sampleRateTableMpeg2 = {
      22050,// 22.05 kHz
      24000,// 24 kHz
      16000,// 16 kHz
      0      // invalid
  };

  /**
   * Cursor into a frame buffer: byteOffset is the byte and bitOffset is the bit within it, 0 to 7,
   * counted from the most significant end. writeFadedFrames resets both for each frame.
   */
  int bitOffset;
  int byteOffset;
  /**
   * Indexed by bitOffset. highBitMasks keeps a byte's top bitOffset bits and lowBitMasks keeps its
   * low 8 - bitOffset bits, so writeBits replaces exactly 8 bits spread over two bytes.
   */
  short[] highBitMasks = new short[]{0, 0x80, 0xC0, 0xE0, 0xF0, 0xF8, 0xFC, 0xFE};
  short[] lowBitMasks = new short[]{0xFF, 0x7F, 0x3F, 0x1F, 0x0F, 0x07, 0x03, 0x01};

  private void advanceBits(int count) {
    // For example, bitOffset 5 plus count 21 gives 26, so byteOffset moves on 3 bytes and
    // bitOffset becomes 2.
    bitOffset += count;
    byteOffset += bitOffset >> 3;
    bitOffset &= 7;
  }

  private void writeBits(int value, byte[] target) {
    // Writes the low 8 bits of value at the cursor and does not move the cursor. value must be 0
    // to 255, and byteOffset + 1 must lie inside target. With bitOffset 3, the value's top 5 bits
    // fill the low 5 bits of the first byte and its low 3 bits fill the top 3 bits of the next
    // byte.
    int shift = (8 - bitOffset);
    value <<= shift;
    target[byteOffset] &= highBitMasks[bitOffset];
    target[byteOffset] |= (value >> 8);
    target[byteOffset + 1] &= lowBitMasks[bitOffset];
    target[byteOffset + 1] |= (value & 255);
  }

  private int readBits(byte[] target) {
    // Joins two bytes and shifts them so the 8 bits starting at the cursor land in the low byte.
    // With bitOffset 0 the shift is 8 and the result is the first byte alone.
    int value = ((target[byteOffset] & 255) << 8) | (target[byteOffset + 1] & 255);
    value = value >> (8 - bitOffset);
    return value & 255;
  }

  public static CodecFactory createFactory() {
    return new CodecFactory() {
      @Override
      public AudioTrimmer create() {
        return new Mp3Trimmer();
      }

      @Override
      public String[] getMimeTypes() {
        return new String[]{"audio/mpeg", "audio/mpeg3", "audio/x-mpeg3"};
      }
    };
  }

  /**
   * Gradually fades in/out the song.
   *
   * @param fadeInTime time, that will be used to fade in the song
   * @param fadeOutTime time, that will be used to fade out the song
   * @param writeTo destination file to write the result to
   * @param start starting frame
   * @param numFrames amount of frames to write
   * @throws Exception in case of problems with files
   */
  private void writeFadedFrames(int fadeInTime, int fadeOutTime, File writeTo, int start,
      int numFrames) throws Exception {
    // Fade lengths are counted in frames, 26 per unit of time given, so a fadeInTime of 2 covers
    // 52 frames.
    int fadeInFrames = fadeInTime * 26;
    int fadeOutFrames = fadeOutTime * 26;

    // Only when both times are negative does the method return early, without even creating the
    // output file. A time of 0 or below means no fade on that side.
    if (fadeInTime < 0 && fadeOutTime < 0) {
      return;
    }

    int fadeInLimit = fadeInFrames;
    if (fadeInLimit > numFrames) {
      fadeInLimit = numFrames;
    }

    // number of trailing frames that get faded out
    int offsetFadeOut = numFrames - fadeInLimit;
    // For example, 60 frames with 52 fade-in frames leave 8, so a 52-frame fade-out is cut to 8,
    // while a 5-frame fade-out stays at 5.
    if (fadeOutFrames > offsetFadeOut) {
      if (offsetFadeOut < 0) {
        offsetFadeOut = 0;
      }
    } else {
      offsetFadeOut = fadeOutFrames;
    }

    writeTo.createNewFile();

    FileInputStream in = new FileInputStream(file);
    FileOutputStream out = new FileOutputStream(writeTo);

    // The buffer is sized to the longest frame in the range, so each frame fits in one read.
    int bufferSize = 0;
    for (int i = 0; i < numFrames; i++) {
      if (frameLengths[start + i] > bufferSize) {
        bufferSize = frameLengths[start + i];
      }
    }

    byte[] buffer = new byte[bufferSize];
    int totalRead = 0;
    for (int i = 0; i < numFrames; i++) {
      // Bytes between the previous frame and this one are skipped, not copied, so only frames
      // reach the output.
      int d = frameOffsets[start + i] - totalRead;
      int len = frameLengths[start + i];
      if (d > 0) {
        in.skip(d);
        totalRead += d;
      }

      in.read(buffer, 0, len);

      int g = 0;
      bitOffset = 0;
      byteOffset = 0;
      boolean isSingleChannel = (buffer[3] >> 6 & 3) == 3;
      boolean isMpeg1 = (buffer[1] >> 3 & 3) == 3;
      boolean hasCrc = (buffer[1] & 1) > 0;
      int numChannels = isSingleChannel ? 1 : 2;

      // When the lowest bit of byte 1 is clear, a 2-byte CRC follows the 4-byte header and the
      // side info starts at byte 6. Otherwise it starts at byte 4.
      if (!hasCrc) {
        byteOffset += 6;
      } else {
        byteOffset += 4;
      }

      // Gain steps run from -10 up toward 0. With 52 fade-in frames, frame 0 gets -10, frame 26
      // gets -5 and frame 51 gets -1. With 1000 frames and 52 fade-out frames, frame 999 gets -10
      // and frame 949 gets -1. Where the two ranges overlap, fade-in wins.
      if (i < (fadeInLimit) && fadeInTime > 0) {
        int v = i * 10 / fadeInFrames;
        g = (10 - v) * -1;
      } else if (i > (numFrames) - offsetFadeOut && fadeOutTime > 0) {
        int v = ((numFrames - i) * 10 / fadeOutFrames);
        g = (10 - v) * -1;
      }

      if (g < -255 || g > 255) {
        g = 0;
      }

      if (g != 0) {
        if (isMpeg1) {
          // main_data_begin is 9 bits here: the byte skipped above plus 1 bit, then the private
          // bits (5 mono, 3 stereo) and 4 scfsi bits per channel.
          byteOffset++;
          if (isSingleChannel) {
            advanceBits(1 + 5);
          } else {
            advanceBits(1 + 3);
          }

          advanceBits(4 * numChannels);

          // MPEG-1 side info has two granules, each with one 59-bit block per channel. global_gain
          // sits 21 bits into each block, after part2_3_length and big_values.
          for (int j = 0; j < 2; j++) {
            for (int ch = 0; ch < numChannels; ch++) {
              int offset = 21;
              advanceBits(offset);
              int gain = (readBits(buffer));
              // A stored gain of 0 stays 0. Any other gain moves by g and is clamped to 0 to 255,
              // so 180 with g of -10 becomes 170.
              if (gain != 0) {
                gain = gain + g;
                if (gain > 255) {
                  gain = 255;
                } else if (gain < 0) {
                  gain = 0;
                }
              }

              writeBits(gain, buffer);
              // Moves the cursor on to the next block, because writeBits does not advance it.
              advanceBits(59 - offset);
            }
          }
        } else {
          // MPEG-2 side info has an 8-bit main_data_begin and 1 or 2 private bits. It holds one
          // granule, with a 63-bit block per channel and global_gain again at bit 21.
          byteOffset++;
          if (isSingleChannel) {
            advanceBits(1);
          } else {
            advanceBits(2);
          }
          for (int ch = 0; ch < numChannels; ch++) {
            int offset = 21;
            advanceBits(offset);
            int gain = (readBits(buffer));
            if (gain != 0) {
              gain = gain + g;
              if (gain > 255) {
                gain = 255;
              } else if (gain < 0) {
                gain = 0;
              }
            }
            writeBits(gain, buffer);
            advanceBits(63 - offset);
          }
        }
      }

      // Every frame in the range is written whole, changed or not, and totalRead tracks the input
      // position for the next skip.
      out.write(buffer, 0, len);
      totalRead += len;
    }
    in.close();
    out.close();
  }

  private void writeId3Tags(File in, File out, String artist, String title,
      String album) throws Exception {

    // Tags are read from the opened source file, and the frames in "in" are saved to "out" with a
    // new ID3v2.4 tag.
    Mp3File source = new Mp3File(file.getAbsolutePath());
    Mp3File newTrack = new Mp3File(in.getAbsolutePath());

    // A non-empty artist, album or title in the source's ID3v2 tag, or failing that its ID3v1 tag,
    // replaces the value passed in, so the caller's values only fill the gaps.
    if (source.hasId3v2Tag()) {
      ID3v1 tag = source.getId3v2Tag();
      if (!TextUtils.isEmpty(tag.getArtist())) {
        artist = tag.getArtist();
      }

      if (!TextUtils.isEmpty(tag.getAlbum())) {
        album = tag.getAlbum();
      }

      if (!TextUtils.isEmpty(tag.getTitle())) {
        title = tag.getTitle();
      }
    } else if (source.hasId3v1Tag()) {
      ID3v1 tag = source.getId3v1Tag();
      if (!TextUtils.isEmpty(tag.getArtist())) {
        artist = tag.getArtist();
      }

      if (!TextUtils.isEmpty(tag.getAlbum())) {
        album = tag.getAlbum();
      }

      if (!TextUtils.isEmpty(tag.getTitle())) {
        title = tag.getTitle();
      }
    }

    ID3v2 id3v2tag = new ID3v24Tag();
    id3v2tag.setArtist(artist);
    id3v2tag.setTitle(title);
    id3v2tag.setAlbum(album);

    newTrack.setId3v2Tag(id3v2tag);
    newTrack.save(out.getAbsolutePath());
  }

  @Override
  public int[] getFrameValues() {
    return frameValues;
  }

  @Override
  public int getFrameCount() {
    return frameCount;
  }

  @Override
  public int getSampleRate() {
    return sampleRate;
  }

  @Override
  public void open(File inputFile) throws IOException {
    super.open(inputFile);

    // Every piece of scan state is reset here, so calling open again rescans from scratch with
    // arrays of 64 entries.
    frameCount = 0;
    int maxFrames;
    int bitrate;
    int frameSampleRate;
    int frameSize;
    maxFrames = 64;
    capacity = maxFrames;
    frameOffsets = new int[maxFrames];
    frameLengths = new int[maxFrames];
    frameValues = new int[maxFrames];
    bitrateSum = 0;

    minSideValue = 255;
    maxSideValue = 0;

    fileLength = (int) inputFile.length();
    FileInputStream in = new FileInputStream(inputFile);
    // A 12-byte window holds the header and enough side info for the first gain. c counts the
    // valid bytes in it, and the inner loop tops the window up after each slide.
    byte[] buffer = new byte[12];
    int c = 0;

    scanning:
    for (int dataCount = 0; dataCount < (fileLength - 12); ) {
      while (c < buffer.length) {
        int read = in.read(buffer, c, buffer.length - c);
        if (read < 0) {
          break scanning;
        }
        c += read;
      }

      int i = 0;
      // scan for synch code
      while (i < buffer.length) {
        if ((buffer[i] & 0xFF) != 0xFF) {
          i++;
          continue;
        }
        break;
      }

      // Progress is dataCount divided by the file length. A false reply ends the scan with the
      // frames found so far.
      if (progressListener != null) {
        double d = (double) dataCount;
        d = d * 1.0 / ((double) fileLength);
        if (!progressListener.shouldContinue(d)) {
          break scanning;
        }
      }

      // if there is garbage, shift buffer
      if (i > 0) {
        // Drops the bytes before the first 0xFF so it moves to index 0. If no 0xFF was found, i is
        // 12 and the whole window is dropped.
        c = buffer.length - i;
        System.arraycopy(buffer, i, buffer, 0, c);
        dataCount += i;
        continue;
      }

      int layerIndex;
      // Only these second-byte values are accepted, and they pick the MPEG-1 or MPEG-2 tables. Any
      // other byte after 0xFF slides the window by one.
      if ((buffer[0x01] == (byte) 0xFA) || (buffer[0x01] == (byte) 0xFB)) {
        layerIndex = 1;
      } else if ((buffer[0x01] == (byte) 0xF2) || (buffer[0x01] == (byte) 0xF3)) {
        layerIndex = 2;
      } else {
        // slide by 1
        System.arraycopy(buffer, 1, buffer, 0, buffer.length - 1);
        dataCount++;
        c = buffer.length - 1;
        continue;
      }

      // calc bitrate
      if (layerIndex == 1) {
        bitrate = bitrateTableMpeg1[(buffer[0x02] & 0xF0) >> 4];
        frameSampleRate = sampleRateTableMpeg1[(buffer[0x02] & 0x0C) >> 2];
      } else {
        bitrate = bitrateTableMpeg2[(buffer[0x02] & 0xF0) >> 4];
        frameSampleRate = sampleRateTableMpeg2[(buffer[0x02] & 0x0C) >> 2];
      }

      if ((bitrate == 0) || (frameSampleRate == 0)) {
        // slide by 2
        System.arraycopy(buffer, 2, buffer, 0, buffer.length - 2);
        dataCount += 2;
        c = buffer.length - 2;
        continue;
      }
      // sampleRate keeps the rate of the last accepted frame. For the frame size, MPEG-1 at 128
      // kbps and 44100 Hz gives 144000 * 128 / 44100 = 417 bytes, or 418 with the padding bit.
      sampleRate = frameSampleRate;

      // get frame size
      frameSize = ((layerIndex == 1 ? 144000 : 72000) * bitrate / frameSampleRate)
          + ((buffer[0x02] & 0x02) >> 1); // possible padding bit

      // The side value is the first granule's 8-bit global_gain, taken from bytes 7 to 10 (the side
      // data right after the 4-byte header), located by channel mode and table.
      // Stereo MPEG-2 frames keep 0, and a value of 0xd2 is also stored as 0.
      int id3 = 0;

      // Counting from byte 4: mono MPEG-1 skips 9+5+4+12+9 = 39 bits, to the last bit of byte 8.
      // Stereo MPEG-1 skips 41 bits, to bit 1 of byte 9. Mono MPEG-2 skips 8+1+21 = 30 bits, to
      // bit 6 of byte 7.
      if ((buffer[0x03] & 0xC0) == 0xC0) // mono
      {
        if (layerIndex == 1) {
          id3 = ((buffer[0x08] & 0x01) << 7) + ((buffer[0x09] & 0xFE) >> 1);
        } else {
          id3 = ((buffer[0x07] & 0x03) << 6) + ((buffer[0x08] & 0xFC) >> 2);
        }
      } else {
        if (layerIndex == 1) {
          id3 = ((buffer[0x09] & 0x7F) << 1) + ((buffer[0x0a] & 0x80) >> 7);
        }
      }

      if (id3 == 0xd2) {
        id3 = 0;
      }

      bitrateSum += bitrate;

      // store frame start and side value
      frameOffsets[frameCount] = dataCount;
      frameLengths[frameCount] = frameSize;
      frameValues[frameCount] = id3;
      if (id3 < minSideValue) {
        minSideValue = id3;
      }
      if (id3 > maxSideValue) {
        maxSideValue = id3;
      }
      frameCount++;
      // Full arrays regrow to an estimate of the frame count plus 10%, and never to less than
      // double. For example, 4000000 bytes at 128 kbps and 44100 Hz gives 31250 * 44100 / 144000 =
      // 9570, then 10527.
      if (frameCount == capacity) {
        averageBitrate = bitrateSum / frameCount;
        int newCapacity =
            (((((fileLength / averageBitrate) * frameSampleRate) / 144000)) * 11 / 10);
        if (newCapacity < (capacity * 2)) {
          newCapacity = (capacity * 2);
        }
        int[] newFrameOffsets = new int[newCapacity];
        int[] newFrameLengths = new int[newCapacity];
        int[] newFrameValues = new int[newCapacity];
        for (i = 0; i < frameCount; i++) {
          newFrameOffsets[i] = frameOffsets[i];
          newFrameLengths[i] = frameLengths[i];
          newFrameValues[i] = frameValues[i];
        }
        frameOffsets = newFrameOffsets;
        frameLengths = newFrameLengths;
        frameValues = newFrameValues;
        capacity = newCapacity;
      }

      // slide by frame size
      in.skip(frameSize - 12);
      dataCount += frameSize;
      c = 0;
    }
    in.close();
    if (frameCount > 0) {
      averageBitrate = bitrateSum / frameCount;
    } else {
      averageBitrate = 0;
    }
  }

  @Override
  public void trim(int fadeInTime, int fadeOutTime, File writeTo, int startIdx,
      int numFrames,
      String artist, String title, String album) throws Exception {
    // The frames go to a tmp_ file beside writeTo, and writeId3Tags then writes the tagged copy to
    // writeTo. The finally block deletes the temporary file even if either step fails.
    String tempFileName = writeTo.getParent() + "/tmp_" + writeTo.getName();

    File tempFile = new File(tempFileName);
    // An empty artist or title becomes placeholder text, though non-empty source tags still
    // replace it. album is passed on as given.
    artist = TextUtils.isEmpty(artist) ? "Unknown Artist" : artist;
    title = TextUtils.isEmpty(title) ? "Unknown Song" : title;

    try {
      writeFadedFrames(fadeInTime, fadeOutTime, tempFile, startIdx, numFrames);
      writeId3Tags(tempFile, writeTo, artist, title, album);
    } finally {
      tempFile.delete();
    }
  }

  @Override
  public int getSamplesPerFrame() {
    // MPEG-2 table rates are all below 32000 Hz, and those frames carry half as many samples.
    return sampleRate < 32000 ? 576 : 1152;
  }
}
