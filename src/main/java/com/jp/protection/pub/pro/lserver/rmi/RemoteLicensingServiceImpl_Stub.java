/*
 * Client-side RMI stub for the remote licensing service. It forwards seven calls through a
 * RemoteRef: checking, locking, confirming and unlocking a license, fetching a license, and
 * reading the ticket and timeout. The static initializer resolves each interface method by
 * reflection once. Each stub method passes ref.invoke the Method, an argument array (null for the
 * two no-argument getters) and its own hash, then casts the returned Object. Runtime and remote
 * exceptions pass through, and other checked exceptions are wrapped in UnexpectedException.
 * getLicense also updates the static licenseCount on RmiLicensingServiceProvider after a call that
 * succeeds, depending on StringUtils.z.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.StringUtils;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteLicensingServiceImpl_Stub extends RemoteStub
		implements RemoteLicensingService, Remote {
	private static final long serialVersionUID = 2;
 
	/**
	 * Each Method field is paired in its stub method with a fixed hash. The server picks the
	 * method by that hash, so a Method and hash must stay matched.
	 */
	private static Method $method_canLockLicense_0;
 
	private static Method $method_confirmLicenseLock_1;
 
	private static Method $method_getLicense_2;
 
	private static Method $method_getTicket_3;
 
	private static Method $method_getTimeout_4;
 
	private static Method $method_lockLicense_5;
 
	private static Method $method_unlockLicense_6;

	/**
	 * Filled before the static block runs, because static initializers run in textual order.
	 * strings[1] is the NoSuchMethodError message, and strings[0] is the UnexpectedException
	 * message.
	 */
	private static final String[] strings = {
		toText(toChars("")),
		toText(toChars(""))
	};
 
	static {
		try {
			// getMethod matches parameter types exactly, so these arrays must equal the interface
			// signatures. getLicense's third parameter is int.class, not Integer.class.
			$method_canLockLicense_0 = RemoteLicensingService.class.getMethod(toText(toChars("")),
					new Class[]{com.jp.protection.pub.pro.lserver.LicenseData.Request.class,
							java.util.Map.class});
			$method_confirmLicenseLock_1 = RemoteLicensingService.class.getMethod(toText(toChars("")),
					new Class[]{java.lang.String.class, java.util.Map.class});
			$method_getLicense_2 = RemoteLicensingService.class.getMethod(toText(toChars("")),
					new Class[]{com.jp.protection.pub.pro.lserver.LicenseData.Request.class,
							java.util.Map.class, int.class});
			// The empty Class arrays select the no-argument getters.
			$method_getTicket_3 = RemoteLicensingService.class.getMethod(toText(toChars("")), new Class[]{});
			$method_getTimeout_4 = RemoteLicensingService.class.getMethod(toText(toChars("")), new Class[]{});
			$method_lockLicense_5 = RemoteLicensingService.class.getMethod(toText(toChars("")),
					new Class[]{com.jp.protection.pub.pro.lserver.LicenseData.Request.class,
							java.util.Map.class});
			$method_unlockLicense_6 = RemoteLicensingService.class.getMethod(toText(toChars("")),
					new Class[]{java.lang.String.class, java.util.Map.class});
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(strings[1]);
		}
	}
 
	public RemoteLicensingServiceImpl_Stub(RemoteRef ref) {
		super(ref);
	}
 
	public LicensingServiceResult canLockLicense(LicenseData.Request $param_LicensingServiceBase$Request_1,
			java.util.Map $param_Map_2) throws RemoteException {
		try {
			// Arguments are packed in the interface's parameter order; the server unmarshals them
			// by position.
			Object $result = ref.invoke(this, $method_canLockLicense_0, new Object[]{
					$param_LicensingServiceBase$Request_1, $param_Map_2}, -4015216711165045558l);
			return ((LicensingServiceResult) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public LicensingServiceResult confirmLicenseLock(java.lang.String $param_String_1,
			java.util.Map $param_Map_2) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_confirmLicenseLock_1,
					new Object[]{$param_String_1, $param_Map_2}, 4289758994790440069l);
			return ((LicensingServiceResult) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request $param_LicensingServiceBase$Request_1,
			java.util.Map $param_Map_2, int $param_int_3) throws RemoteException {
		// The counter is read into a local before the remote call. It is written back only after
		// invoke returns a result, so a call that throws leaves licenseCount as it was.
		int count = RmiLicensingServiceProvider.licenseCount;
		LicensingServiceResult.LicenseResult $result;
		try {
			// invoke takes Object[], so the int is boxed. Whatever the server returns is cast
			// directly to LicenseResult.
			$result = (LicensingServiceResult.LicenseResult) ref.invoke(this, $method_getLicense_2, new Object[]{
					$param_LicensingServiceBase$Request_1, $param_Map_2, new Integer($param_int_3)},
					-6113105457376856239l);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
		// The counter is incremented only when StringUtils.z is non-zero. For example, if count
		// was read as 3 and z is non-zero, licenseCount becomes 4; otherwise it keeps its value.
		if (StringUtils.z != 0) {
			count++;
			RmiLicensingServiceProvider.licenseCount = count;
		}
		return $result;
	}
 
	public String getTicket() throws java.rmi.RemoteException {
		try {
			// Passing null as the argument array matches the method's empty parameter list.
			Object $result = ref.invoke(this, $method_getTicket_3, null, 4572737807391544267l);
			return ((java.lang.String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public long getTimeout() throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTimeout_4, null, 7385521208972423806l);
			// invoke returns the primitive long boxed as a Long, which is unboxed here.
			return ((java.lang.Long) $result).longValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public LicensingServiceResult lockLicense(LicenseData.Request $param_LicensingServiceBase$Request_1,
			java.util.Map $param_Map_2) throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_lockLicense_5, new Object[]{
					$param_LicensingServiceBase$Request_1, $param_Map_2}, 4376350761089218872l);
			return ((LicensingServiceResult) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(strings[0], e);
		}
	}
 
	public LicensingServiceResult unlockLicense(java.lang.String $param_String_1,
			java.util.Map $param_Map_2) throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_unlockLicense_6,
					new Object[]{$param_String_1, $param_Map_2}, 8432014880176413130l);
			return ((LicensingServiceResult) $result);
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
		// Same in-place XOR scheme with different keys; index 5 wraps back to slot 0.
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 59;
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
		// Only a one-character array is masked with 59 before toText applies the slot-0 key.
		if (length < 2)
			cs[0] = (char) (59 ^ cs[0]);
		return cs;
	}
}
