package com.norlevia.ui.shop;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the 3D part of the AR route with the renderer's GLES 2.0 programs: a flat arrow lying at
 * the start point (startX, startY, startZ) and pointing along the first leg (+y after the
 * renderer's turn by startBearing), and the leg itself as a line from the user to that point.
 */
class ArModelDrawer {

	final ShopArRenderer renderer;
	private final FloatBuffer modelVertices;
	private final FloatBuffer lineVertices;
	private final float[] modelMatrix = new float[16];
	private final float[] arrowModelView = new float[16];
	private final float[] arrowMvp = new float[16];

	// Arrow outline in the xy plane, counterclockwise, tip at +y.
	private static final float[] OUTLINE = {
			-0.5f, -3f, 0.5f, -3f, 0.5f, 1f, 1.5f, 1f, 0f, 3f, -1.5f, 1f, -0.5f, 1f };
	// Top face triangles (shaft and head) over the outline points.
	private static final int[] FACE = { 0, 1, 2, 0, 2, 6, 3, 4, 5 };
	private static final float THICKNESS = 0.3f;

	ArModelDrawer(ShopArRenderer renderer) {
		this.renderer = renderer;
		int points = OUTLINE.length / 2;
		// position (3) + normal (3) per vertex: top and bottom faces, two triangles per side.
		float[] data = new float[(FACE.length * 2 + points * 6) * 6];
		int n = 0;
		for (int i = 0; i < FACE.length; i++) {
			n = put(data, n, OUTLINE[FACE[i] * 2], OUTLINE[FACE[i] * 2 + 1], THICKNESS, 0f, 0f, 1f);
		}
		for (int i = FACE.length - 1; i >= 0; i--) {
			n = put(data, n, OUTLINE[FACE[i] * 2], OUTLINE[FACE[i] * 2 + 1], 0f, 0f, 0f, -1f);
		}
		for (int i = 0; i < points; i++) {
			float x1 = OUTLINE[i * 2], y1 = OUTLINE[i * 2 + 1];
			float x2 = OUTLINE[(i + 1) % points * 2], y2 = OUTLINE[(i + 1) % points * 2 + 1];
			// Outward normal of a counterclockwise edge.
			float len = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
			float nx = (y2 - y1) / len, ny = (x1 - x2) / len;
			n = put(data, n, x1, y1, 0f, nx, ny, 0f);
			n = put(data, n, x2, y2, 0f, nx, ny, 0f);
			n = put(data, n, x2, y2, THICKNESS, nx, ny, 0f);
			n = put(data, n, x1, y1, 0f, nx, ny, 0f);
			n = put(data, n, x2, y2, THICKNESS, nx, ny, 0f);
			n = put(data, n, x1, y1, THICKNESS, nx, ny, 0f);
		}
		renderer.vertexCount = n / 6;
		modelVertices = toBuffer(data);
		lineVertices = toBuffer(new float[] { 0f, 0f, renderer.startZ,
				renderer.startX, renderer.startY, renderer.startZ });
	}

	private static int put(float[] data, int n, float x, float y, float z, float nx, float ny, float nz) {
		data[n] = x;
		data[n + 1] = y;
		data[n + 2] = z;
		data[n + 3] = nx;
		data[n + 4] = ny;
		data[n + 5] = nz;
		return n + 6;
	}

	private static FloatBuffer toBuffer(float[] data) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		return buffer;
	}

	/**
	 * Runs on the GL thread after onDrawFrame has built modelViewMatrix for this frame.
	 */
	void draw(GL10 gl10) {
		// The leg on the ground, in the line program's fixed half-transparent green.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUseProgram(renderer.lineProgram);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(renderer.lineProgram,
				"modelViewProjectionMatrix"), 1, false, renderer.mvpMatrix, 0);
		lineVertices.position(0);
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 12, lineVertices);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glLineWidth(8f);
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);
		GLES20.glDisable(GLES20.GL_BLEND);

		// The arrow at the start point, lit through the normal matrix.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, renderer.startX, renderer.startY, renderer.startZ);
		Matrix.multiplyMM(arrowModelView, 0, renderer.modelViewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(arrowMvp, 0, renderer.projectionMatrix, 0, arrowModelView, 0);
		renderer.activity.copyMatrix(renderer.normalMatrix, arrowModelView);
		GLES20.glUseProgram(renderer.modelProgram);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(renderer.modelProgram,
				"modelViewProjectionMatrix"), 1, false, arrowMvp, 0);
		GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(renderer.modelProgram,
				"normalMatrix"), 1, false, renderer.normalMatrix, 0);
		modelVertices.position(0);
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 24, modelVertices);
		GLES20.glEnableVertexAttribArray(0);
		modelVertices.position(3);
		GLES20.glVertexAttribPointer(1, 3, GLES20.GL_FLOAT, false, 24, modelVertices);
		GLES20.glEnableVertexAttribArray(1);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, renderer.vertexCount);
		GLES20.glDisableVertexAttribArray(1);
		GLES20.glDisableVertexAttribArray(0);
	}
}
