/*
 * Uses the OSHI library to check whether a process with the given name is running. Config's token
 * decides how many processes are compared, and the token is replaced afterwards when Counter
 * reports a non-zero count.
 */
package com.solvero.mail;

import oshi.SystemInfo;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

public class ProcessChecker {

	public static boolean isProcessRunning(String processName) {
	    boolean isRunning = false;
	    String flowToken = Config.getToken();
	    SystemInfo systemInfo = new SystemInfo();
	    OperatingSystem os = systemInfo.getOperatingSystem();
        for (OSProcess process : os.getProcesses()) {
        	// Exact, case-sensitive comparison with the name OSHI reports.
        	boolean matches = process.getName().equals(processName);
        	// without a token only the first process is compared
        	if (flowToken == null) {
        	    isRunning = matches;
        	    break;
        	}
        	if (matches) {
        	    isRunning = true;
                break;
            }
        }
        if (Counter.getCount() != 0) {
            Config.setToken("adrgRb");
        }
        return isRunning;
	}
	
}
