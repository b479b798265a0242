/*
 * Client-side RMI stub for the licensing server, forwarding two remote calls through a RemoteRef:
 * creating a licensing service from an attribute map, and releasing one by its string key. The
 * static initializer resolves both interface methods by reflection once, when the class loads.
 * Each call then hands ref.invoke the reflected Method, an argument array and a fixed per-method
 * hash. Runtime and remote exceptions pass through unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteLicensingServerImpl_Stub extends RemoteStub
		implements RemoteLicensingServer, Remote {
	private static final long serialVersionUID = 2;
 
	/**
	 * Set only in the static block below. If the lookup fails, class initialization ends with
	 * NoSuchMethodError, so a stub method never runs with these fields null.
	 */
	private static Method $method_createLicensingService_0;
 
	private static Method $method_releaseLicensingService_1;

	/**
	 * Static initializers run in textual order, so this array is filled before the static block's
	 * catch reads strings[1]. strings[0] is the message that every stub method gives
	 * UnexpectedException.
	 */
	private static final String[] strings = {
		toText(toChars("")),
		toText(toChars(""))
	};
 
	static {
		try {
			$method_createLicensingService_0 = RemoteLicensingServer.class
					.getMethod(toText(toChars("")), new Class[]{
							java.util.Map.class});
			$method_releaseLicensingService_1 = RemoteLicensingServer.class
					.getMethod(toText(toChars("")),
							new Class[]{java.lang.String.class});
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(strings[1]);
		}
	}
 
	/**
	 * Every remote call on this stub goes through the RemoteRef held by RemoteStub.
	 */
	public RemoteLicensingServerImpl_Stub(RemoteRef ref) {
		super(ref);
	}
 
	public RemoteLicensingService createLicensingService(java.util.Map $param_Map_1)
			throws java.rmi.RemoteException {
		try {
			// invoke marshals the arguments and sends the method hash, which the server uses to
			// pick the method. It returns the unmarshalled result as Object, which is then cast.
			Object $result = ref
					.invoke(
							this,
							$method_createLicensingService_0,
							new Object[]{$param_Map_1},
							6854007728908301758l);
			return ((RemoteLicensingService) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public void releaseLicensingService(java.lang.String $param_String_1)
			throws java.rmi.RemoteException {
		try {
			// The result of invoke is discarded because the remote method is void.
			ref.invoke(this, $method_releaseLicensingService_1,
					new Object[]{$param_String_1}, -2278894085064325981l);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	// Decodes an obfuscated string: each char is XORed with a key cycling over five values.
	private static String toText(char[] text) {
		int length = text.length;
		int i = 0;
		// Key slot i % 5 chooses the XOR key; for example index 7 uses slot 2. The array is
		// changed in place, and intern returns the canonical String instance.
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 76;
					break;
			}
			text[i] ^= key;
			i++;
		} while (i < length);
		return new String(text).intern();
	}
 
	private static char[] toChars(String str) {
		char[] cs;
		int length = (cs = str.toCharArray()).length;
		// Only a one-character array has its character XORed with 0x4c before toText applies its
		// own key; longer arrays are returned unchanged.
		if (length < 2)
			cs[0] = (char) (0x4c ^ cs[0]);
		return cs;
	}
}
