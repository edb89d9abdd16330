/* Stand-in for AndEngine's VertexBufferObjectManager (not served by any registry): only the members this game calls. */
package org.andengine.opengl.vbo;

/** Nothing is rendered, so there are no buffers to manage. */
public class VertexBufferObjectManager {
}
