/*
 * Defines the Binder interface that a client uses to control a service: lifecycle, connection,
 * logging and sync switches, the token, settings, user records, task removal and callback
 * registration. Clients get it from Stub.asInterface and call Proxy2. Proxy2 writes an interface
 * token and then the arguments into a Parcel, transacts synchronously, and reads an exception
 * marker before any result. The service subclasses Stub, whose onTransact checks the token, reads
 * the arguments in the same order, calls the method and writes the reply. syncUser and saveUser
 * send a User and copy the service's changes back into it.
 */
package com.garrevan.tools.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garrevan.tools.domain.User;

public interface ICloudService extends IInterface {

	void registerCallback(ICloudCallback callback) throws RemoteException;

	void unregisterCallback(ICloudCallback callback) throws RemoteException;

	void start() throws RemoteException;

	void stop() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	boolean isReady() throws RemoteException;

	void setLogEnabled(boolean enabled, String path) throws RemoteException;

	void setSyncEnabled(boolean enabled) throws RemoteException;

	void connect(String host, String certificateKey, int timeout) throws RemoteException;

	boolean isConnected() throws RemoteException;

	int queryStatus(String cmd) throws RemoteException;

	void syncUser(User user, int flag) throws RemoteException;

	void setToken(String token) throws RemoteException;

	String getToken() throws RemoteException;

	boolean isLoggedIn() throws RemoteException;

	void putSetting(String name, String value) throws RemoteException;

	void saveUser(User user) throws RemoteException;

	void removeTask(String taskId) throws RemoteException;

	abstract class Stub extends Binder implements ICloudService {
		/**
		 * Proxy2 writes this token at the head of every call and onTransact checks it with
		 * enforceInterface, so both processes must agree on this exact string.
		 */
		private static final String DESCRIPTOR = "com.garrevan.tools.service.ICloudService";

		/**
		 * Each proxy method and its onTransact case are paired by one of these codes, so every
		 * code must be unique and the same on both sides.
		 */
		static final int TRANSACTION_registerCallback = 1;
		static final int TRANSACTION_unregisterCallback = 2;
		static final int TRANSACTION_syncUser = 3;
		static final int TRANSACTION_connect = 4;
		static final int TRANSACTION_queryStatus = 5;
		static final int TRANSACTION_isConnected = 6;
		static final int TRANSACTION_isReady = 7;
		static final int TRANSACTION_start = 8;
		static final int TRANSACTION_stop = 9;
		static final int TRANSACTION_setLogEnabled = 10;
		static final int TRANSACTION_pause = 11;
		static final int TRANSACTION_resume = 12;
		static final int TRANSACTION_setSyncEnabled = 13;
		static final int TRANSACTION_putSetting = 14;
		static final int TRANSACTION_removeTask = 15;
		static final int TRANSACTION_saveUser = 16;
		static final int TRANSACTION_setToken = 17;
		static final int TRANSACTION_getToken = 18;
		static final int TRANSACTION_isLoggedIn = 19;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface find it from a binder
		 * in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null in gives null out. A binder from this process yields the Stub itself, which is
		 * called directly with no parceling. A remote binder is wrapped in a new Proxy2.
		 */
		public static ICloudService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICloudService)
				return (ICloudService) iin;
			return new Proxy2(obj);
		}

		/**
		 * The Stub is its own binder, so passing it to another process hands over this object.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Stands in for a remote service on the client side: each method turns its arguments into
		 * a Parcel, calls transact and decodes the reply.
		 */
		private static class Proxy2 implements ICloudService {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void registerCallback(ICloudCallback callback) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback's binder rather than the object, and the service rebuilds
					// it with ICloudCallback.Stub.asInterface. A null callback travels as a null
					// binder.
					in.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					// Flag 0 makes this a blocking two-way call that returns only after the
					// service's onTransact has run.
					remote.transact(TRANSACTION_registerCallback, in, out, 0);
					// Rethrows here any exception that onTransact recorded in place of its
					// no-exception marker. It must be read before any result values.
					out.readException();
				} finally {
					// Parcels come from a pool, so both are recycled even when transact or
					// readException throws.
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void unregisterCallback(ICloudCallback callback) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					remote.transact(TRANSACTION_unregisterCallback, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void start() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					// Carries only the interface token, so start, stop, pause and resume differ
					// only in the code they send.
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_start, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void stop() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_stop, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void pause() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_pause, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void resume() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_resume, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public boolean isReady() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				boolean ret = false;
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isReady, in, out, 0);
					out.readException();
					// Booleans cross as ints: onTransact writes 1 for true and 0 for false, and
					// any nonzero value reads as true here.
					ret = 0 != out.readInt();
				} finally {
					out.recycle();
					in.recycle();
				}
				return ret;
			}

			@Override
			public void setLogEnabled(boolean enabled, String path) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// The boolean goes as 1 or 0 and then the path. onTransact reads them in this
					// order with readInt() != 0 and readString().
					in.writeInt(enabled ? 1 : 0);
					in.writeString(path);
					remote.transact(TRANSACTION_setLogEnabled, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void setSyncEnabled(boolean enabled) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeInt(enabled ? 1 : 0);
					remote.transact(TRANSACTION_setSyncEnabled, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void connect(String host, String certificateKey, int timeout) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// Written as host, key, then timeout, and onTransact reads them back in that
					// order.
					in.writeString(host);
					in.writeString(certificateKey);
					in.writeInt(timeout);
					remote.transact(TRANSACTION_connect, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public boolean isConnected() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				boolean ret = false;
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isConnected, in, out, 0);
					out.readException();
					ret = 0 != out.readInt();
				} finally {
					out.recycle();
					in.recycle();
				}
				return ret;
			}

			@Override
			public int queryStatus(String cmd) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				int ret = -1;
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeString(cmd);
					remote.transact(TRANSACTION_queryStatus, in, out, 0);
					out.readException();
					ret = out.readInt();
				} finally {
					out.recycle();
					in.recycle();
				}
				return ret;
			}

			@Override
			public void syncUser(User user, int flag) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// A leading 1 means a User follows and 0 means null, so onTransact knows
					// whether to call User.CREATOR.
					if (user != null) {
						in.writeInt(1);
						user.writeToParcel(in, 0);
					} else {
						in.writeInt(0);
					}
					// The flag follows the User data, so onTransact must finish reading the User
					// before it reads the flag.
					in.writeInt(flag);
					remote.transact(TRANSACTION_syncUser, in, out, 0);
					out.readException();
					// A nonzero marker means the service wrote the User back, and readFromParcel
					// then updates the caller's object in place so the service's changes reach the
					// client. The stub writes 1 only when it received a User, so user is not null
					// here.
					if (out.readInt() != 0) {
						user.readFromParcel(out);
					}
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void setToken(String token) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeString(token);
					remote.transact(TRANSACTION_setToken, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public String getToken() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				String token;
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getToken, in, out, 0);
					out.readException();
					// Can be null, since writeString and readString carry a null string across as
					// null.
					token = out.readString();
				} finally {
					out.recycle();
					in.recycle();
				}
				return token;
			}

			@Override
			public boolean isLoggedIn() throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				boolean ret = false;
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isLoggedIn, in, out, 0);
					out.readException();
					ret = 0 != out.readInt();
				} finally {
					out.recycle();
					in.recycle();
				}
				return ret;
			}

			@Override
			public void putSetting(String name, String value) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// Name goes before value, and onTransact reads them back in that order.
					in.writeString(name);
					in.writeString(value);
					remote.transact(TRANSACTION_putSetting, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void removeTask(String taskId) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					in.writeString(taskId);
					remote.transact(TRANSACTION_removeTask, in, out, 0);
					out.readException();
				} finally {
					out.recycle();
					in.recycle();
				}
			}

			@Override
			public void saveUser(User user) throws RemoteException {
				Parcel in = Parcel.obtain();
				Parcel out = Parcel.obtain();
				try {
					in.writeInterfaceToken(DESCRIPTOR);
					// Uses the same null marker and write-back scheme as syncUser, without the
					// flag.
					if (user != null) {
						in.writeInt(1);
						user.writeToParcel(in, 0);
					} else {
						in.writeInt(0);
					}
					remote.transact(TRANSACTION_saveUser, in, out, 0);
					out.readException();
					if (out.readInt() != 0) {
						user.readFromParcel(out);
					}
				} finally {
					out.recycle();
					in.recycle();
				}
			}
		}

		/**
		 * Dispatches on the service side. For each code it checks the token, reads the arguments
		 * in the proxy's write order, calls the method, then writes the no-exception marker
		 * followed by any result, matching what the proxy reads.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers Binder's interface-descriptor query with DESCRIPTOR, without a token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallback: {
				// Throws SecurityException when the caller's token does not match DESCRIPTOR,
				// before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				// A callback from the same process comes back as the original object, and any
				// other as a proxy that calls back across processes.
				ICloudCallback arg0 = ICloudCallback.Stub.asInterface(data.readStrongBinder());
				registerCallback(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				ICloudCallback arg0 = ICloudCallback.Stub.asInterface(data.readStrongBinder());
				unregisterCallback(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_syncUser: {
				data.enforceInterface(DESCRIPTOR);
				User user;
				if (0 != data.readInt()) {
					user = User.CREATOR.createFromParcel(data);
				} else {
					user = null;
				}
				// The flag is read only after createFromParcel has consumed the User, matching the
				// proxy's write order.
				syncUser(user, data.readInt());
				reply.writeNoException();
				// Writes the possibly changed User back with PARCELABLE_WRITE_RETURN_VALUE so the
				// proxy can refresh the caller's copy, or writes 0 when no User was sent.
				if (user != null) {
					reply.writeInt(1);
					user.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_connect: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so host, key and timeout are read in the
				// order the proxy wrote them.
				connect(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_queryStatus: {
				data.enforceInterface(DESCRIPTOR);
				int ret = queryStatus(data.readString());
				reply.writeNoException();
				// The result follows the no-exception marker because the proxy calls readException
				// before readInt.
				reply.writeInt(ret);
				return true;
			}
			case TRANSACTION_isConnected: {
				data.enforceInterface(DESCRIPTOR);
				boolean connected = isConnected();
				reply.writeNoException();
				reply.writeInt(connected ? 1 : 0);
				return true;
			}
			case TRANSACTION_isReady: {
				data.enforceInterface(DESCRIPTOR);
				boolean ret = isReady();
				reply.writeNoException();
				reply.writeInt(ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setLogEnabled: {
				data.enforceInterface(DESCRIPTOR);
				// Evaluated left to right: the enabled int first and then the path, as
				// setLogEnabled wrote them.
				setLogEnabled(data.readInt() != 0, data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause: {
				data.enforceInterface(DESCRIPTOR);
				pause();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_resume: {
				data.enforceInterface(DESCRIPTOR);
				resume();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setSyncEnabled: {
				data.enforceInterface(DESCRIPTOR);
				setSyncEnabled(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setToken: {
				data.enforceInterface(DESCRIPTOR);
				setToken(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getToken: {
				data.enforceInterface(DESCRIPTOR);
				String token = getToken();
				reply.writeNoException();
				// Written with writeString, so a null token reaches the proxy as null.
				reply.writeString(token);
				return true;
			}
			case TRANSACTION_isLoggedIn: {
				data.enforceInterface(DESCRIPTOR);
				boolean isLogin = isLoggedIn();
				reply.writeNoException();
				reply.writeInt(isLogin ? 1 : 0);
				return true;
			}
			case TRANSACTION_putSetting: {
				data.enforceInterface(DESCRIPTOR);
				putSetting(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeTask: {
				data.enforceInterface(DESCRIPTOR);
				removeTask(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_saveUser: {
				data.enforceInterface(DESCRIPTOR);
				User user;
				if (0 != data.readInt()) {
					user = User.CREATOR.createFromParcel(data);
				} else {
					user = null;
				}
				// saveUser may change the User, which is sent back below in the same way as in
				// syncUser.
				saveUser(user);
				reply.writeNoException();
				if (user != null) {
					reply.writeInt(1);
					user.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

}
