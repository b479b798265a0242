/*
 * Licensing service provider backed by RMI. It looks up a RemoteLicensingServer at a URL formatted
 * from the configured address and asks that server to create a remote licensing service. The
 * remote service is wrapped in LicensingServiceImpl, so callers use the local LicensingService
 * interface and see RuntimeException instead of RemoteException. Creating a service needs an
 * address and merges the inherited fAttributes with the per-call options. Releasing a service
 * reads its ticket and passes it to the server's release call. The server reference is looked up
 * lazily and cached after the first successful lookup.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.TimeoutHolder;

import dev.util.StringUtils;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class RmiLicensingServiceProvider extends BasicLicensingServiceProvider {

    /**
     * Declared before URL_FORMAT because static initializers run in textual order. strings[1] is
     * its pattern, and strings[0] is the message for a missing address.
     */
    private static final String[] strings={toText("".toCharArray()),toText("".toCharArray())};

    public static final MessageFormat URL_FORMAT = new MessageFormat(strings[1]);
	
    /**
     * Null until the first successful lookup, then reused by every create and release call.
     */
    protected RemoteLicensingServer fRemoteLicensingServer;
    
    /**
     * Static and public, so it is shared across providers. The service stub's getLicense writes to
     * it.
     */
    public static int licenseCount = 0;
    
    
    /**
     * Adapter around one remote service. Each method delegates unchanged and rethrows
     * RemoteException as a RuntimeException that keeps the original as its cause.
     */
    public static class LicensingServiceImpl implements LicensingService, TimeoutHolder {
    	protected RemoteLicensingService fRemoteLicensingService;
    	public LicensingServiceImpl(RemoteLicensingService remoteService) {
    		fRemoteLicensingService = remoteService;
    	}
    	
    	public RemoteLicensingService getRemoteLicensingService() {
    		return fRemoteLicensingService;
    	}
    	
    	public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map subject) {
    		try {
    			// The local interface has no int parameter, so a fixed -1 is passed to the remote
    			// getLicense.
    			return fRemoteLicensingService.getLicense(request, subject, -1);
    		} catch (RemoteException e) {
    			throw new RuntimeException(e);
    		}
    	}
    	
    	public LicensingServiceResult lockLicense(LicenseData.Request request, Map subject) {
    		try {
    			return fRemoteLicensingService.lockLicense(request, subject);
    		} catch (RemoteException e) {
    			throw new RuntimeException(e);
    		}
    	}
    	
    	public LicensingServiceResult canLockLicense(LicenseData.Request request, Map subject) {
    		try {
    			return fRemoteLicensingService.canLockLicense(request, subject);
    		} catch (RemoteException e) {
    			throw new RuntimeException(e);
    		}
    	}
    	
    	public LicensingServiceResult confirmLicenseLock(String ticket, Map subject) {
    		try {
    			return fRemoteLicensingService.confirmLicenseLock(ticket, subject);
    		} catch (RemoteException e) {
    			throw new RuntimeException(e);
    		}
    	}
    	
    	public LicensingServiceResult unlockLicense(String ticket, Map subject) {
    		try {
    			return fRemoteLicensingService.unlockLicense(ticket, subject);
    		} catch (RemoteException e) {
    			throw new RuntimeException(e);
    		}
    	}

		public long getTimeout() {
    		try {
    			return fRemoteLicensingService.getTimeout();
    		} catch (Exception e) {
    			throw new RuntimeException(e);
    		}
		}
    }
    
    public RmiLicensingServiceProvider() {
    	super();
    }

    
    public RemoteLicensingServer getRemoteLicensingServer() {
    	try {
    		// If a lookup fails, the field stays null, so the next call tries the lookup again.
    		if (fRemoteLicensingServer == null) {
    			// A null address is formatted as an empty string instead of failing.
    			Object[] args = new Object[] {fAddress != null ? fAddress : ""};
    			fRemoteLicensingServer = (RemoteLicensingServer)Naming.lookup(URL_FORMAT.format(args));
    		}
    	} 
    	catch (Throwable e) {
			throw new RuntimeException(e);
		}
    	return fRemoteLicensingServer;
    }
    
	 
    protected LicensingService createLicensingServiceImpl(Map options) { 
    	// The address is checked before any network call; without one, IllegalStateException is
    	// thrown.
    	if (StringUtils.noValue(fAddress)) {
    		throw new IllegalStateException(strings[0]);
    	}
    	// Both maps are copied into a new map, so neither one is changed. Options are added last
    	// and override on duplicate keys: attributes {a=1, b=2} with options {b=3} give {a=1,
    	// b=3}. Null options are skipped.
    	Map map = new HashMap();
    	map.putAll(fAttributes);
    	if (options != null) {
    		map.putAll(options);
    	}
    	try {
			// A failed server lookup surfaces here as the RuntimeException thrown by
			// getRemoteLicensingServer.
			return new LicensingServiceImpl(getRemoteLicensingServer().createLicensingService(map));
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
    }
    
	 
    protected void releaseLicensingServiceImpl(LicensingService service) {
    	try {
    		// The cast requires a service that this provider created; any other LicensingService
    		// throws ClassCastException. Two remote calls follow: fetching the ticket, then
    		// releasing by it.
    		String ticket = ((LicensingServiceImpl)service).getRemoteLicensingService().getTicket();
			getRemoteLicensingServer().releaseLicensingService(ticket);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
    }

    // Decodes an obfuscated string: each char is XORed with a key cycling over five values.
    private static String toText(char[] text) {
    	int length = text.length;
    	int i = 0;
    	// The length check lets a zero-length array skip the loop without indexing it.
    	if (length > 0) do {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 27;
    				break;
    			case 1:
    				key = 96;
    				break;
    			case 2:
    				key = 56;
    				break;
    			case 3:
    				key = 39;
    				break;
    			default:
    				key = 65;
    				break;
    		}
    		text[i] ^= key;
    		i++;
    	} while (i < length);
    	return new String(text).intern();
    }

}
