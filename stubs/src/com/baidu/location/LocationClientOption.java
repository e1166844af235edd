/* Stand-in for the Baidu location SDK's options: of these, only setIsNeedAddress changes what the stand-in reports. */
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
