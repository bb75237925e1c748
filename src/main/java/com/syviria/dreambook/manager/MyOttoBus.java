/*
 * Process-wide Otto event bus, created on the first synchronized getInstance call.
 */
package com.syviria.dreambook.manager;

import com.squareup.otto.Bus;

public class MyOttoBus extends Bus {
	private static MyOttoBus sOttoBus;

	public synchronized static MyOttoBus getInstance() {
		if (sOttoBus == null) {
			sOttoBus = new MyOttoBus();
		}
		return sOttoBus;

	}

}
