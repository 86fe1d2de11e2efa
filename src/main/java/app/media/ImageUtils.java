/*
 * Helpers that shrink, rotate and encode images. compressImage drives the main path. It resolves a
 * file path for the source URI with getRealPath, which may in turn call getImagePathFromDocument,
 * and reads the EXIF orientation from that path. It then measures the image with a bounds-only
 * decode, picks a power-of-two sample size with calculateSampleSize, decodes the reduced bitmap,
 * corrects it with rotateBitmap and writes it as JPEG. toBase64 separately turns a bitmap into one
 * line of Base64 JPEG text.
 */
package app.media;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Base64;

import com.lanteza.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

  /**
   * Rounds the ratio down and then down again to a power of two, matching how BitmapFactory
   * applies sample sizes. For example, 3.4 becomes 3 and then 2, and any ratio below 1 floors to 0
   * and is raised to 1.
   */
  public static int calculateSampleSize(double sampleSize) {
    try {
      int highestOneBit = Integer.highestOneBit((int) Math.floor(sampleSize));
      if (highestOneBit == 0) {
        highestOneBit = 1;
      }
      return highestOneBit;
    } catch (FormatException e) {
      return 0;
    }
  }

  /**
   * Maps an EXIF orientation code to the matrix that undoes it; normal or unknown codes return the
   * input bitmap unchanged.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
    Bitmap createBitmap;
    Matrix matrix = new Matrix();
    switch (orientation) {
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        matrix.setScale(-1.0f, 1.0f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        matrix.setRotate(180.0f);
        break;
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        // Rotating 180 degrees and then mirroring horizontally amounts to a vertical flip.
        matrix.setRotate(180.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      case ExifInterface.ORIENTATION_TRANSPOSE:
        // Transpose is a 90-degree rotation followed by a horizontal mirror; transverse below uses
        // -90 degrees with the same mirror.
        matrix.setRotate(90.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        matrix.setRotate(90.0f);
        break;
      case ExifInterface.ORIENTATION_TRANSVERSE:
        matrix.setRotate(-90.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        matrix.setRotate(-90.0f);
        break;
      default:
        return bitmap;
    }
    try {
      // The final true enables filtering when pixels are transformed; on OutOfMemoryError, null is
      // returned and the input bitmap is not recycled.
      createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      return null;
    }
    // On success the source bitmap is recycled, so callers must not use the bitmap they passed in
    // once a transformed one comes back.
    bitmap.recycle();
    return createBitmap;
  }

  // Decodes the image scaled down to about 120px on its longer side, applies the EXIF orientation
  // and writes it as JPEG to outputUri.
  public static Uri compressImage(Context context, Uri uri, Uri outputUri) {
    String guard = "0";
    // A null output URI returns null before anything is read.
    if (outputUri == null) {
      return null;
    }
    try {
      ExifInterface exifInterface;
      try {
        // If reading EXIF throws IOException, orientation stays 0, which rotateBitmap treats as no
        // change.
        String realPath = getRealPath(context, uri);
        exifInterface = new ExifInterface(realPath);
      } catch (IOException e) {
        e.printStackTrace();
        exifInterface = null;
      }
      int step = 0;
      // Orientation defaults to 0 when the tag is absent.
      int attributeInt = exifInterface != null ? exifInterface.getAttributeInt(ObfuscatedStrings.decode("", -16), 0) : 0;
      ContentResolver contentResolver = MainApplication.getAppContext().getContentResolver();
      InputStream inputStream;
      if (Integer.parseInt("0") != 0) {
        inputStream = null;
      } else {
        // Streams are opened through the application context's resolver, not through the context
        // argument.
        inputStream = contentResolver.openInputStream(uri);
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      int boundsFlag = Integer.parseInt("0");
      String pendingGuard = "0";
      String configGuard;
      int boundsStep;
      if (boundsFlag != 0) {
        configGuard = "0";
        options = null;
        boundsStep = 8;
      } else {
        // This first pass reads only the dimensions into outWidth and outHeight without allocating
        // pixels; because this stream is then closed, a second one is opened for the real decode.
        options.inJustDecodeBounds = true;
        boundsStep = 13;
        configGuard = "0";
      }
      if (boundsStep != 0) {
        options.inDither = true;
        configGuard = "0";
      }
      if (Integer.parseInt(configGuard) == 0) {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      }
      BitmapFactory.decodeStream(inputStream, null, options);
      if (inputStream != null) {
        inputStream.close();
      }
      // A value of -1 means the stream could not be decoded as an image, so null is returned.
      if (options.outWidth == -1 || options.outHeight == -1) {
        return null;
      }
      // Example: a 4000x3000 image has a largest side of 4000, giving a ratio of about 33.3 and a
      // sample size of 32, so it decodes at about 125x94. Images of 120px or less keep a ratio of
      // 1.
      int largestSide = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
      double ratio = largestSide > 120 ? largestSide / 120.0 : 1.0;
      BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
      int sampleStep;
      if (Integer.parseInt("0") != 0) {
        sampleStep = 5;
        pendingGuard = "0";
        sampleOptions = null;
      } else {
        sampleOptions.inSampleSize = calculateSampleSize(ratio);
        sampleStep = 10;
      }
      if (sampleStep != 0) {
        sampleOptions.inDither = true;
      } else {
        step = sampleStep + 8;
        guard = pendingGuard;
      }
      if (Integer.parseInt(guard) != 0) {
        step += 4;
      } else {
        sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        step += 15;
      }
      InputStream sampleStream;
      if (step != 0) {
        sampleStream = MainApplication.getAppContext().getContentResolver().openInputStream(uri);
      } else {
        sampleStream = null;
      }
      Bitmap decodeStream = BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
      if (sampleStream != null) {
        sampleStream.close();
      }
      Bitmap rotateBitmap = rotateBitmap(decodeStream, attributeInt);
      // outputUri is used as a file path; a URI without a usable path fails here, and the outer
      // catch returns null.
      FileOutputStream fileOutputStream = new FileOutputStream(outputUri.getPath());
      try {
        if (rotateBitmap != null) {
          // Quality 100 is used, so the size reduction comes from sampling alone.
          rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        }
        fileOutputStream.flush();
      } finally {
        fileOutputStream.close();
      }
    } catch (Exception e2) {
      // Any exception from either stream, the decode or the write is printed and turned into a
      // null result.
      e2.printStackTrace();
      return null;
    }
    // Returns a file URI built from the written path rather than outputUri itself.
    return Uri.fromFile(new File(outputUri.getPath()));
  }

  /**
   * Returns the URI path directly when its scheme matches a decoded string, ignoring case, and
   * sends document URIs to the media store lookup. Any other URI, or a null argument, gives an
   * empty string.
   */
  public static String getRealPath(Context context, Uri uri) {
    if (context != null && uri != null) {
      if ((Integer.parseInt("0") != 0 ? null : LookupStrings.decode(4, "")).equalsIgnoreCase(uri.getScheme())) {
        return uri.getPath();
      }
      if (DocumentsContract.isDocumentUri(context, uri)) {
        return getImagePathFromDocument(context, uri);
      }
    }
    return "";
  }

  /**
   * Compresses with the application's JPEG quality setting and removes the line breaks that
   * Base64.DEFAULT inserts, giving a single line of text.
   */
  public static String toBase64(Bitmap bitmap) {
    String guard = "0";
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      int step;
      String pendingGuard;
      if (Integer.parseInt("0") != 0) {
        step = 11;
        pendingGuard = "0";
        byteArrayOutputStream = null;
      } else {
        bitmap.compress(Bitmap.CompressFormat.JPEG, MainApplication.getJpegQuality(), byteArrayOutputStream);
        step = 14;
        pendingGuard = "0";
      }
      byte[] bytes;
      if (step != 0) {
        bytes = byteArrayOutputStream.toByteArray();
      } else {
        bytes = null;
        guard = pendingGuard;
      }
      return (Integer.parseInt(guard) != 0 ? null : Base64.encodeToString(bytes, Base64.DEFAULT)).replace("\n", "");
    } catch (FormatException e) {
      return null;
    }
  }

  // Looks up the file path of a document URI in the external images table by its id.
  public static String getImagePathFromDocument(Context context, Uri uri) {
    String documentId = DocumentsContract.getDocumentId(uri);
    String guard = "0";
    int splitFlag = Integer.parseInt("0");
    String pendingGuard = "0";
    Cursor query = null;
    String[] split;
    String stepGuard;
    int step;
    if (splitFlag != 0) {
      step = 14;
      stepGuard = "0";
      split = null;
    } else {
      split = documentId.split("");
      step = 5;
      stepGuard = "0";
    }
    // The second element of the split document id becomes the only selection argument of the
    // query.
    String id = split[1];
    String[] columns;
    String[] projection;
    if (step != 0) {
      // One-column projection; its decoded column name goes into slot 0 further down, and the same
      // array later supplies the name for getColumnIndex.
      columns = new String[1];
      stepGuard = "0";
      projection = columns;
      step = 0;
    } else {
      step += 7;
      projection = null;
      columns = null;
    }
    String column;
    int columnSlot;
    int columnKey;
    if (Integer.parseInt(stepGuard) != 0) {
      step += 7;
      column = null;
      columnSlot = 1;
      columnKey = 1;
    } else {
      columnKey = 3;
      step += 8;
      columnSlot = 0;
      column = "";
      stepGuard = "0";
    }
    if (step != 0) {
      columnKey += 12;
      column = ObfuscatedStrings.decode(column, columnKey);
      stepGuard = "0";
      step = 0;
    } else {
      step += 4;
    }
    if (Integer.parseInt(stepGuard) != 0) {
      step += 13;
      projection = null;
    } else {
      columns[columnSlot] = column;
      step += 11;
      stepGuard = "0";
    }
    int selectionKey;
    int selectionFactor;
    String selection;
    if (step != 0) {
      selectionKey = 15;
      stepGuard = "0";
      selection = "";
      selectionFactor = 59;
      step = 0;
    } else {
      step += 13;
      selectionKey = 0;
      selectionFactor = 0;
      selection = null;
    }
    if (Integer.parseInt(stepGuard) != 0) {
      step += 12;
      pendingGuard = stepGuard;
    } else {
      // The decode key here is 15 * 59 = 885.
      selection = ObfuscatedStrings.decode(selection, selectionKey * selectionFactor);
      step += 9;
    }
    ContentResolver contentResolver;
    if (step != 0) {
      contentResolver = context.getContentResolver();
    } else {
      guard = pendingGuard;
      contentResolver = null;
      selection = null;
    }
    if (Integer.parseInt(guard) == 0) {
      // Queries the external images table; a null cursor leaves the path empty.
      query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{id},
          null);
    }
    String path = "";
    if (query != null) {
      int columnIndex = query.getColumnIndex(projection[0]);
      // Only the first matching row is read; no match returns an empty string.
      if (query.moveToFirst()) {
        path = query.getString(columnIndex);
      }
      query.close();
    }
    return path;
  }
}
