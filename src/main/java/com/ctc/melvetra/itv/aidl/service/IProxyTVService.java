package com.ctc.melvetra.itv.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV box service's interface to the host app (what an AIDL file would give): leave the TV
 * box, open a TV box screen, read today's recommendations, and read or hand over account data.
 */
public interface IProxyTVService extends IInterface {

	boolean exitApp() throws RemoteException;

	String doMelveTraTVAction(String jsonString, String extData) throws RemoteException;

	String getMelveTraTvInfo(String jsonString, String extData) throws RemoteException;

	String getMelvetraExtData(String source, String key) throws RemoteException;

	int setMelvetraExtData(String source, String key, String data) throws RemoteException;

	abstract class Stub extends Binder implements IProxyTVService {
		private static final String DESCRIPTOR = "com.ctc.melvetra.itv.aidl.service.IProxyTVService";
		static final int TRANSACTION_exitApp = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_doMelveTraTVAction = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getMelveTraTvInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getMelvetraExtData = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setMelvetraExtData = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind a bound binder: itself in this process, a proxy across processes. */
		public static IProxyTVService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IProxyTVService) {
				return (IProxyTVService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < TRANSACTION_exitApp || code > TRANSACTION_setMelvetraExtData) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			reply.writeNoException();
			switch (code) {
			case TRANSACTION_exitApp:
				reply.writeInt(exitApp() ? 1 : 0);
				break;
			case TRANSACTION_doMelveTraTVAction:
				reply.writeString(doMelveTraTVAction(data.readString(), data.readString()));
				break;
			case TRANSACTION_getMelveTraTvInfo:
				reply.writeString(getMelveTraTvInfo(data.readString(), data.readString()));
				break;
			case TRANSACTION_getMelvetraExtData:
				reply.writeString(getMelvetraExtData(data.readString(), data.readString()));
				break;
			default:
				reply.writeInt(setMelvetraExtData(data.readString(), data.readString(), data.readString()));
				break;
			}
			return true;
		}

		private static class Proxy implements IProxyTVService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Parcel call(int code, String... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean ok = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
					ok = true;
					return reply;
				} finally {
					data.recycle();
					if (!ok) {
						reply.recycle();
					}
				}
			}

			private static int readIntAndRecycle(Parcel reply) {
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			private static String readStringAndRecycle(Parcel reply) {
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public boolean exitApp() throws RemoteException {
				return readIntAndRecycle(call(TRANSACTION_exitApp)) != 0;
			}

			@Override
			public String doMelveTraTVAction(String jsonString, String extData) throws RemoteException {
				return readStringAndRecycle(call(TRANSACTION_doMelveTraTVAction, jsonString, extData));
			}

			@Override
			public String getMelveTraTvInfo(String jsonString, String extData) throws RemoteException {
				return readStringAndRecycle(call(TRANSACTION_getMelveTraTvInfo, jsonString, extData));
			}

			@Override
			public String getMelvetraExtData(String source, String key) throws RemoteException {
				return readStringAndRecycle(call(TRANSACTION_getMelvetraExtData, source, key));
			}

			@Override
			public int setMelvetraExtData(String source, String key, String data) throws RemoteException {
				return readIntAndRecycle(call(TRANSACTION_setMelvetraExtData, source, key, data));
			}
		}
	}
}
