/*
 * Lazily created process-wide Otto event bus; getInstance is synchronized, and creation is also
 * guarded by an inner lock.
 */
package com.syviria.dreambook.manager;

import com.squareup.otto.Bus;

public class OttoBus extends Bus {
	private static OttoBus sOttoBus;
	private static Object snyc = new Object();

	public synchronized static OttoBus getInstance() {
		if (sOttoBus == null) {
			synchronized (snyc) {
				if (sOttoBus == null) {
					sOttoBus = new OttoBus();
				}
			}
		}
		return sOttoBus;

	}

}
