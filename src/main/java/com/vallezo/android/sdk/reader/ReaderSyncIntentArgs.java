/*
 * Holds the arguments and outcome of one reader sync request as it crosses the binder. A request
 * names a document by path and id, with pull and push flags and an optional file descriptor;
 * dataType and result record what kind of message it is and how it ended, with a text message and
 * a target id. Setters return the same object so that calls can be chained. writeToParcel and the
 * Parcel constructor must handle the ten fields in the same order. Static helpers turn the
 * dataType and result codes into names for getDebugInfo.
 */
package com.vallezo.android.sdk.reader;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class ReaderSyncIntentArgs
  implements Parcelable
{
  /**
   * Data type codes: request types count up from 10000 and result types from 20000. The two
   * *_START values have no name in getDataTypeString.
   */
  public static final int DATA_TYPE_NONE = 0;
  public static final int DATA_TYPE_REQUEST_START = 10000;
  public static final int DATA_TYPE_REQUEST_SYNC_DOCUMENT = 10001;
  public static final int DATA_TYPE_RESULT_START = 20000;
  public static final int DATA_TYPE_RESULT_SYNC_DOCUMENT = 20001;
  public static final Parcelable.Creator<ReaderSyncIntentArgs> CREATOR = new Parcelable.Creator<ReaderSyncIntentArgs>()
  {
    public ReaderSyncIntentArgs createFromParcel(Parcel in)
    {
      return new ReaderSyncIntentArgs(in);
    }
    
    public ReaderSyncIntentArgs[] newArray(int size)
    {
      return new ReaderSyncIntentArgs[size];
    }
  };
  /**
   * Result codes stored in result and named by getResultString.
   */
  public static final int RESULT_ERROR = 2;
  public static final int RESULT_FINALLY = 3;
  public static final int RESULT_NONE = 0;
  public static final int RESULT_SUCCESS = 1;
  /**
   * A new object starts with NONE for both the data type and the result, and with pull and push
   * both requested.
   */
  private int dataType = DATA_TYPE_NONE;
  private String docId;
  private String message;
  private boolean needPull = true;
  private boolean needPush = true;
  private boolean newAnnotDataPulled = false;
  private String path;
  private ParcelFileDescriptor pfd;
  private int result = RESULT_NONE;
  private String toDocId;
  
  public ReaderSyncIntentArgs() {}
  
  /**
   * Reads fields in exactly the order writeToParcel writes them; reordering either side would
   * shift every later value. Booleans come from single bytes, and any nonzero byte reads as true.
   */
  protected ReaderSyncIntentArgs(Parcel in)
  {
    path = in.readString();
    docId = in.readString();
    needPull = in.readByte() != 0;
    needPush = in.readByte() != 0;
    // The file descriptor is read with its own class's loader, matching the writeParcelable call
    // in writeToParcel.
    pfd = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
    dataType = in.readInt();
    result = in.readInt();
    message = in.readString();
    newAnnotDataPulled = in.readByte() != 0;
    toDocId = in.readString();
  }
  
  /**
   * Returns the constant's name for 0, 10001 and 20001, and the plain number for any other code;
   * for example, 10000 gives "10000".
   */
  public static String getDataTypeString(int dataType)
  {
    if (dataType != DATA_TYPE_NONE)
    {
      if (dataType != DATA_TYPE_REQUEST_SYNC_DOCUMENT)
      {
        if (dataType != DATA_TYPE_RESULT_SYNC_DOCUMENT) {
          return String.valueOf(dataType);
        }
        return "DATA_TYPE_RESULT_SYNC_DOCUMENT";
      }
      return "DATA_TYPE_REQUEST_SYNC_DOCUMENT";
    }
    return "DATA_TYPE_NONE";
  }
  
  /**
   * Names codes 0 to 3. Any other value comes back as its number, so 5 gives "5".
   */
  public static String getResultString(int result)
  {
    if (result != RESULT_NONE)
    {
      if (result != RESULT_SUCCESS)
      {
        if (result != RESULT_ERROR)
        {
          if (result != RESULT_FINALLY) {
            return String.valueOf(result);
          }
          return "RESULT_FINALLY";
        }
        return "RESULT_ERROR";
      }
      return "RESULT_SUCCESS";
    }
    return "RESULT_NONE";
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public int getDataType()
  {
    return dataType;
  }
  
  /**
   * Builds a one-line dump of every field except pfd, showing dataType and result by name through
   * the static helpers. Null strings appear as the text null.
   */
  public String getDebugInfo()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("ReaderSyncIntentArgs{path='");
    localStringBuilder.append(path);
    localStringBuilder.append('\'');
    localStringBuilder.append(", docId='");
    localStringBuilder.append(docId);
    localStringBuilder.append('\'');
    localStringBuilder.append(", needPull='");
    localStringBuilder.append(needPull);
    localStringBuilder.append('\'');
    localStringBuilder.append(", needPush='");
    localStringBuilder.append(needPush);
    localStringBuilder.append('\'');
    localStringBuilder.append(", dataType=");
    localStringBuilder.append(getDataTypeString(dataType));
    localStringBuilder.append(", result=");
    localStringBuilder.append(getResultString(result));
    localStringBuilder.append(", message='");
    localStringBuilder.append(message);
    localStringBuilder.append('\'');
    localStringBuilder.append(", newAnnotDataPulled='");
    localStringBuilder.append(newAnnotDataPulled);
    localStringBuilder.append('\'');
    localStringBuilder.append(", toDocId='");
    localStringBuilder.append(toDocId);
    localStringBuilder.append('\'');
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  public String getDocId()
  {
    return docId;
  }
  
  public String getMessage()
  {
    return message;
  }
  
  public String getPath()
  {
    return path;
  }
  
  public ParcelFileDescriptor getPfd()
  {
    return pfd;
  }
  
  public int getResult()
  {
    return result;
  }
  
  public String getToDocId()
  {
    return toDocId;
  }
  
  public boolean isNeedPull()
  {
    return needPull;
  }
  
  public boolean isNeedPush()
  {
    return needPush;
  }
  
  public boolean isNewAnnotDataPulled()
  {
    return newAnnotDataPulled;
  }
  
  public ReaderSyncIntentArgs setDataType(int dataType)
  {
    this.dataType = dataType;
    return this;
  }
  
  public ReaderSyncIntentArgs setDocId(String docId)
  {
    this.docId = docId;
    return this;
  }
  
  public ReaderSyncIntentArgs setMessage(String message)
  {
    this.message = message;
    return this;
  }
  
  public ReaderSyncIntentArgs setNeedPull(boolean needPull)
  {
    this.needPull = needPull;
    return this;
  }
  
  public ReaderSyncIntentArgs setNeedPush(boolean needPush)
  {
    this.needPush = needPush;
    return this;
  }
  
  public ReaderSyncIntentArgs setNewAnnotDataPulled(boolean newAnnotDataPulled)
  {
    this.newAnnotDataPulled = newAnnotDataPulled;
    return this;
  }
  
  public ReaderSyncIntentArgs setPath(String path)
  {
    this.path = path;
    return this;
  }
  
  public ReaderSyncIntentArgs setPfd(ParcelFileDescriptor pfd)
  {
    this.pfd = pfd;
    return this;
  }
  
  public ReaderSyncIntentArgs setResult(int result)
  {
    this.result = result;
    return this;
  }
  
  public ReaderSyncIntentArgs setToDocId(String toDocId)
  {
    this.toDocId = toDocId;
    return this;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(path);
    dest.writeString(docId);
    // Booleans are written as one byte each, 1 for true and 0 for false.
    dest.writeByte((byte)(needPull ? 1 : 0));
    dest.writeByte((byte)(needPush ? 1 : 0));
    dest.writeParcelable(pfd, flags);
    dest.writeInt(dataType);
    dest.writeInt(result);
    dest.writeString(message);
    dest.writeByte((byte)(newAnnotDataPulled ? 1 : 0));
    dest.writeString(toDocId);
  }
}
