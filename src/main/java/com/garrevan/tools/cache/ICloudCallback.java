/*
 * Defines the Binder callback that a service reaches through ICloudService.registerCallback. The
 * client subclasses Stub. The other process wraps the binder with asInterface and calls through
 * Proxy2, which packs the arguments into a Parcel that Stub.onTransact unpacks in the same order.
 */
package com.garrevan.tools.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudCallback extends IInterface {

	void onMessage(Message msg) throws RemoteException;

	void onStatus(int status, String reason) throws RemoteException;

	void onText(String cmd) throws RemoteException;

	abstract class Stub extends Binder implements ICloudCallback {
		/**
		 * Both sides must write and check this exact token, or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.garrevan.tools.service.ICloudCallback";

		/**
		 * Proxy2 and onTransact pair each method with one of these numbers, so the numbers must
		 * match on both sides.
		 */
		static final int TRANSACTION_onText = 1;

		static final int TRANSACTION_onMessage = 2;

		static final int TRANSACTION_onStatus = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from this process returns the Stub itself, so calls skip parceling. A remote
		 * binder is wrapped in a new Proxy2.
		 */
		public static ICloudCallback asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICloudCallback)
				return (ICloudCallback) iin;
			return new Proxy2(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy2 implements ICloudCallback {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onText(String cmd) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeString(cmd);
					remote.transact(TRANSACTION_onText, in, out, 0);
					// Rethrows here any exception that the stub reported in the reply. Flag 0
					// makes transact block until that reply arrives.
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void onMessage(Message msg) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// A leading 1 or 0 tells whether a Message follows, which lets null cross the
					// boundary. onTransact reads this flag before it decides to unparcel.
					if (msg != null) {
						in.writeInt(1);
						msg.writeToParcel(in, 0);
					} else {
						in.writeInt(0);
					}
					remote.transact(TRANSACTION_onMessage, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}

			}

			@Override
			public void onStatus(int status, String reason) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeInt(status);
					in.writeString(reason);
					remote.transact(TRANSACTION_onStatus, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onMessage: {
				data.enforceInterface(DESCRIPTOR);
				Message arg0;
				if (0 != data.readInt()) {
					arg0 = Message.CREATOR.createFromParcel(data);
				} else {
					arg0 = null;
				}
				onMessage(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStatus: {
				data.enforceInterface(DESCRIPTOR);
				onStatus(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onText: {
				data.enforceInterface(DESCRIPTOR);
				onText(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

}
