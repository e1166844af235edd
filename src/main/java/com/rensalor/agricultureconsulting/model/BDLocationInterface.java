/*
 * Callback through which an implementer receives one BDLocation result.
 */
package com.rensalor.agricultureconsulting.model;

import com.baidu.location.BDLocation;

/**
 * 定位接口。
 */
public interface BDLocationInterface {

	public void doLocation(BDLocation location);

}
