/*
 * Computes the MurmurHash3 x86 32-bit hash of a byte range. The block loop mixes each full
 * little-endian 4-byte group into the running hash kept in seed, the tail folds in the last one to
 * three bytes, and a final avalanche mixes in the length. Each branch on Integer.parseInt("0"), a
 * step counter or a state string is decided by values set just before it, so the arithmetic branch
 * is the one taken.
 */
package com.google.android.gms.common.util;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class MurmurHash3
{
  // MurmurHash3 x86 32-bit hash of data[offset, offset + length) with the given seed
  @KeepForSdk
  public static int murmurhash3_x86_32(byte[] data, int offset, int length, int seed)
  {
    String state = "0";
    int flag = Integer.parseInt("0");
    int tailTemp = 1;
    int len;
    int start;
    int blockMask;
    if (flag != 0)
    {
      len = 1;
      start = 1;
      blockMask = 0;
    }
    else
    {
      // -4 clears the low two bits of len: for length 10, roundedEnd is offset + 8 and two bytes
      // are left for the tail.
      blockMask = -4;
      start = offset;
      len = length;
    }
    // end of the last complete 4-byte block
    int roundedEnd = start + (blockMask & len);
    int rotateRight;
    int step;
    int rotateLeft;
    String state2;
    while (true)
    {
      // These amounts are reset on every pass, including the final pass that breaks, so the tail
      // reuses rotateLeft 15 and rotateRight 17 even when no block ran.
      rotateRight = 17;
      step = 6;
      int rotateH1 = 13;
      int shift16 = 16;
      rotateLeft = 15;
      int mixMultiplier = 5;
      int shift8 = 8;
      state2 = "14";
      // offset doubles as the cursor; data must hold offset + length bytes, or a read throws
      // ArrayIndexOutOfBoundsException.
      if (offset >= roundedEnd)
      {
        break;
      }
      byte byte0 = data[offset];
      String blockState;
      int k1;
      byte byte1;
      if (Integer.parseInt("0") != 0)
      {
        blockState = "0";
        k1 = 1;
        byte1 = 0;
      }
      else
      {
        k1 = byte0 & 0xff;
        byte1 = data[offset + 1];
        step = 5;
        blockState = "14";
      }
      int value1;
      if (step != 0)
      {
        value1 = byte1 & 0xff;
        blockState = "0";
        step = 0;
      }
      else
      {
        step += 10;
        value1 = 1;
        shift8 = 0;
      }
      byte byte2;
      if (Integer.parseInt(blockState) != 0)
      {
        step += 7;
        byte2 = 0;
      }
      else
      {
        k1 |= value1 << shift8;
        byte2 = data[offset + 2];
        step += 11;
        blockState = "14";
      }
      int value2;
      if (step != 0)
      {
        value2 = byte2 & 0xff;
        blockState = "0";
        step = 0;
      }
      else
      {
        step += 14;
        value2 = 1;
        shift16 = 0;
      }
      byte byte3;
      if (Integer.parseInt(blockState) != 0)
      {
        step += 15;
        byte3 = 0;
      }
      else
      {
        k1 |= value2 << shift16;
        byte3 = data[offset + 3];
        step += 12;
        blockState = "14";
      }
      if (step != 0)
      {
        // byte3 is unmasked, but << 24 shifts its sign-extended bits out, which leaves the four
        // bytes in little-endian order in k1.
        k1 |= byte3 << 24;
        blockState = "0";
        step = 0;
      }
      else
      {
        step += 5;
      }
      if (Integer.parseInt(blockState) != 0)
      {
        step += 11;
      }
      else
      {
        // -862048943 here and 461845907 below are the algorithm's two block multipliers written as
        // signed ints; the multiplication wraps modulo 2^32.
        k1 *= -862048943;
        step += 11;
        blockState = "14";
      }
      int k1Copy;
      if (step != 0)
      {
        blockState = "0";
        k1Copy = k1;
        step = 0;
      }
      else
      {
        step += 8;
        k1Copy = 1;
        rotateLeft = 0;
      }
      int k1Temp;
      if (Integer.parseInt(blockState) != 0)
      {
        step += 13;
        k1Temp = 1;
        rotateRight = 0;
      }
      else
      {
        // Shifting left by 15 here and OR-ing in k1Copy >>> 17 below rotates k1 left by 15 bits.
        k1 <<= rotateLeft;
        step += 5;
        k1Temp = k1Copy;
        blockState = "14";
      }
      if (step != 0)
      {
        k1 |= k1Temp >>> rotateRight;
        blockState = "0";
        k1Temp = 461845907;
        step = 0;
      }
      else
      {
        step += 14;
      }
      if (Integer.parseInt(blockState) != 0)
      {
        step += 4;
      }
      else
      {
        k1Copy = k1 * k1Temp;
        step += 15;
        blockState = "14";
      }
      int h1;
      if (step != 0)
      {
        // seed holds the running hash between blocks, so this XOR starts the block's hash update.
        h1 = seed ^ k1Copy;
        blockState = "0";
        step = 0;
      }
      else
      {
        step += 12;
        h1 = 1;
      }
      int h1Copy;
      if (Integer.parseInt(blockState) != 0)
      {
        step += 15;
        h1Copy = 1;
        state2 = blockState;
        rotateH1 = 0;
      }
      else
      {
        step += 5;
        h1Copy = h1;
      }
      int rotateH1Right;
      if (step != 0)
      {
        h1 <<= rotateH1;
        rotateH1Right = 19;
        state2 = "0";
        step = 0;
      }
      else
      {
        step += 8;
        h1Copy = 1;
        rotateH1Right = 0;
      }
      if (Integer.parseInt(state2) != 0)
      {
        step += 9;
        mixMultiplier = h1Copy;
      }
      else
      {
        h1 |= h1Copy >>> rotateH1Right;
        step += 3;
      }
      if (step != 0)
      {
        // h1 * 5 + -430675100 finishes the block after the 13-bit left rotation built from h1 <<
        // 13 and h1Copy >>> 19; the sum becomes the next seed.
        h1 *= mixMultiplier;
        mixMultiplier = -430675100;
      }
      seed = h1 + mixMultiplier;
      offset += 4;
    }
    // The tail size is length & 3; for example, 7 & 3 = 3 bytes, at roundedEnd through roundedEnd
    // + 2.
    int tailLength = length & 3;
    int tailStep = 2;
    tail:
    {
      int tailK1;
      // The nested checks act like a falling-through switch: size 3 adds byte 2 at bits 16-23,
      // sizes 2 and 3 add byte 1 at bits 8-15, size 1 starts from 0, and size 0 skips the tail.
      if (tailLength != 1)
      {
        int byte2Value;
        if (tailLength != 2)
        {
          if (tailLength != 3)
          {
            break tail;
          }
          byte2Value = (data[roundedEnd + 2] & 0xff) << 16;
        }
        else
        {
          byte2Value = 0;
        }
        tailK1 = byte2Value | (data[roundedEnd + 1] & 0xff) << 8;
      }
      else
      {
        tailK1 = 0;
      }
      byte tailByte0 = data[roundedEnd];
      String tailState;
      if (Integer.parseInt("0") != 0)
      {
        tailState = "0";
        tailStep = 6;
      }
      else
      {
        tailK1 |= tailByte0 & 0xff;
        tailState = "14";
      }
      if (tailStep != 0)
      {
        tailK1 *= -862048943;
        tailState = "0";
        tailStep = 0;
      }
      else
      {
        tailStep += 12;
      }
      int tailStep2;
      int tailCopy;
      if (Integer.parseInt(tailState) != 0)
      {
        tailStep2 = tailStep + 8;
        tailCopy = 1;
        rotateLeft = 0;
      }
      else
      {
        tailStep2 = tailStep + 15;
        tailCopy = tailK1;
        tailState = "14";
      }
      int tailStep3;
      if (tailStep2 != 0)
      {
        tailK1 <<= rotateLeft;
        tailState = "0";
        tailTemp = tailCopy;
        tailStep3 = 0;
      }
      else
      {
        tailStep3 = tailStep2 + 8;
        rotateRight = 0;
      }
      int tailStep4;
      if (Integer.parseInt(tailState) != 0)
      {
        tailStep4 = tailStep3 + 13;
      }
      else
      {
        tailK1 |= tailTemp >>> rotateRight;
        tailStep4 = tailStep3 + 5;
        tailTemp = 461845907;
      }
      // tailStep4 is 5, so seed is XOR-ed with the mixed tail; unlike a full block, the hash
      // itself is not rotated or multiplied here.
      seed ^= tailStep4 != 0 ? tailK1 * tailTemp : tailCopy;
    }
    String finalState;
    if (Integer.parseInt("0") != 0)
    {
      finalState = "0";
      step = 4;
    }
    else
    {
      // After this XOR, length is only scratch space, and this is the only place the byte count
      // enters the hash; for length 0 the result is just the seed put through the final steps.
      length = seed ^ length;
      seed = length;
      finalState = "14";
    }
    // step is still 6 from the last loop pass, so the final branches compute h ^= h >>> 16, h *=
    // -2048144789, h ^= h >>> 13 and h *= -1028477387.
    if (step != 0)
    {
      length >>>= 16;
      finalState = "0";
      step = 0;
    }
    else
    {
      step += 12;
    }
    if (Integer.parseInt(finalState) != 0)
    {
      step += 10;
    }
    else
    {
      seed ^= length;
      length = -2048144789;
      step += 4;
      finalState = "14";
    }
    int finalStep;
    if (step != 0)
    {
      length *= seed;
      finalState = "0";
      seed = length;
      finalStep = 0;
    }
    else
    {
      finalStep = step + 8;
    }
    if (Integer.parseInt(finalState) != 0)
    {
      finalStep += 4;
      state2 = finalState;
    }
    else
    {
      length >>>= 13;
      finalStep += 14;
    }
    if (finalStep != 0)
    {
      seed ^= length;
      length = -1028477387;
    }
    else
    {
      state = state2;
    }
    if (Integer.parseInt(state) == 0)
    {
      length *= seed;
      seed = length;
    }
    // >>> binds tighter than ^, so this returns h ^ (h >>> 16), the last avalanche step.
    return length >>> 16 ^ seed;
  }
}
