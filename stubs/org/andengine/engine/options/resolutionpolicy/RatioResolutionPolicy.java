/* Stand-in for AndEngine's RatioResolutionPolicy (not served by any registry): only the members this game calls. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
