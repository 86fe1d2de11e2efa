/*
 * Binder callback interface whose nested abstract stub zza unpacks incoming transactions and
 * forwards them to three abstract methods that a subclass implements. Code 1 goes to
 * onPostInitComplete, code 2 to the two-argument zza and code 3 to the three-argument zza, each
 * after its arguments are read from the data parcel in a fixed order.
 */
package com.google.android.gms.common.internal;

import app.cache.ObfuscatedStrings;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IGmsCallbacks extends IInterface {
  public static abstract class zza extends com.google.android.gms.internal.common.zzb implements IGmsCallbacks {
    public zza() {
      // Hands the decoded constant, key 777, to the superclass constructor.
      super(ObfuscatedStrings.decode("jef\"ja`w}w=u{rewp~5{pm1cnonkk(nf}oyblb!YV\u007f`Wtz{zxypo", 777));
    }

    /**
     * Fields are read in the order the sender wrote them; reading the binder before the int would
     * misread everything after it.
     */
    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String state = "0";
      zzb connectionInfo = null;
      Bundle bundle = null;
      switch (code)
      {
      case 1:
      {
        int readInt = data.readInt();
        int step;
        String nextState;
        IBinder binder;
        // Integer.parseInt("0") is 0, so the else branch runs: the binder is read, and step 15
        // selects reading the Bundle next.
        if (Integer.parseInt("0") != 0)
        {
          step = 5;
          nextState = "0";
          readInt = 1;
          binder = null;
        }
        else
        {
          binder = data.readStrongBinder();
          step = 15;
          nextState = "25";
        }
        Parcelable parcelable;
        if (step != 0)
        {
          parcelable = com.google.android.gms.internal.common.zzc.zza(data, Bundle.CREATOR);
        }
        else
        {
          parcelable = null;
          binder = null;
          state = nextState;
        }
        IGmsCallbacks callbacks;
        // state stays "0" because nextState is copied only when step is 0, so callbacks is this
        // and it receives the bundle just read.
        if (Integer.parseInt(state) != 0)
        {
          callbacks = null;
        }
        else
        {
          bundle = (Bundle) parcelable;
          callbacks = this;
        }
        callbacks.onPostInitComplete(readInt, binder, bundle);
        break;
      }
      case 2:
      {
        int readInt = data.readInt();
        int step;
        Parcelable parcelable;
        if (Integer.parseInt("0") != 0)
        {
          step = 13;
          readInt = 1;
          parcelable = null;
        }
        else
        {
          parcelable = com.google.android.gms.internal.common.zzc.zza(data, Bundle.CREATOR);
          step = 8;
        }
        IGmsCallbacks callbacks;
        if (step != 0)
        {
          bundle = (Bundle) parcelable;
          callbacks = this;
        }
        else
        {
          callbacks = null;
        }
        callbacks.zza(readInt, bundle);
        break;
      }
      case 3:
      {
        int readInt = data.readInt();
        int step;
        String nextState;
        IBinder binder;
        if (Integer.parseInt("0") != 0)
        {
          step = 4;
          nextState = "0";
          readInt = 1;
          binder = null;
        }
        else
        {
          binder = data.readStrongBinder();
          step = 7;
          nextState = "25";
        }
        Parcelable parcelable;
        if (step != 0)
        {
          // As in code 1, but the third value is read with zzb.CREATOR and passed on as the
          // connection info.
          parcelable = com.google.android.gms.internal.common.zzc.zza(data, zzb.CREATOR);
        }
        else
        {
          parcelable = null;
          binder = null;
          state = nextState;
        }
        IGmsCallbacks callbacks;
        if (Integer.parseInt(state) != 0)
        {
          callbacks = null;
        }
        else
        {
          connectionInfo = (zzb) parcelable;
          callbacks = this;
        }
        callbacks.zza(readInt, binder, connectionInfo);
        break;
      }
      // Unknown codes return false and write nothing to reply.
      default:
        return false;
      }
      // Skipped if the callback throws, so reply is marked successful only after a handled call
      // returns.
      reply.writeNoException();
      return true;
    }
  }

  public abstract void onPostInitComplete(int code, IBinder binder, Bundle bundle)
    throws RemoteException;

  public abstract void zza(int code, Bundle bundle)
    throws RemoteException;

  public abstract void zza(int code, IBinder binder, com.google.android.gms.common.internal.zzb info)
    throws RemoteException;
}
