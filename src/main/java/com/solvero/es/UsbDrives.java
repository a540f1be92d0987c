package com.solvero.es;

import java.util.ArrayList;
import java.util.List;

import net.samuelcampos.usbdrivedetector.USBDeviceDetectorManager;
import net.samuelcampos.usbdrivedetector.USBStorageDevice;

/**
 * The removable drives plugged into this machine.
 */
public class UsbDrives {

	private static List<USBStorageDevice> devices() {
		try {
			return new USBDeviceDetectorManager().getRemovableDevices();
		} catch (RuntimeException e) {
			return new ArrayList<USBStorageDevice>();
		}
	}

	/** @return the labels of the removable drives */
	public static List<String> getLabels() {
		List<String> labels = new ArrayList<String>();
		for (USBStorageDevice device : devices()) {
			labels.add(device.getDeviceName());
		}
		return labels;
	}

	/** @return the removable drive with this label, or null */
	public static USBStorageDevice findDrive(String label) {
		for (USBStorageDevice device : devices()) {
			if (label.equals(device.getDeviceName())) {
				return device;
			}
		}
		return null;
	}
}
