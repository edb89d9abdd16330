/* Stand-in for AndEngine's LayoutGameActivity (not served by any registry): only the members this game calls. */
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/** Inflates the game's layout and uses the RenderSurfaceView found in it. */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setRenderer(this.mEngine, null);
	}
}
