// Stand-in for AndEngine's VertexBufferObjectManager: an empty token the constructors take.
package org.andengine.opengl.vbo;

/** Empty vertex buffer manager handed to entity constructors. */
public class VertexBufferObjectManager {
}
