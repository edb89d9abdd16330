/* Stand-in for AndEngine's UpdateHandlerList (not served by any registry): only the members this game calls. */
package org.andengine.engine.handler;

import java.util.ArrayList;

/** Runs over a copy, skipping handlers unregistered meanwhile, so (un)registering during a tick is safe. */
public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
			if (this.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
			handler.reset();
		}
	}
}
