/* Stand-in for AndEngine's IResolutionPolicy (not served by any registry): only the members this game calls. */
package org.andengine.engine.options.resolutionpolicy;

/** Nothing is measured or rendered, so the policy is only a marker. */
public interface IResolutionPolicy {
}
