package com.ku0571.hdhx.arview;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Computes where each AR marker belongs on screen from the device orientation. The rotation-vector
 * sensor callback writes rotationMatrix and the activity's azimuth. Each GL frame loads that
 * matrix as the model-view matrix and places the first activity.loadCount markers on a flat plane
 * from their distance and angle. It projects them to window pixels, pushes the azimuth to
 * RadarView and hands the marker views to ArMarkerView. setItems must supply at least loadCount
 * items before a frame reads them.
 */
class RadarRenderer implements SensorEventListener, GLSurfaceView.Renderer {
	private int					viewWidth;
	private int					viewHeight;
	private List				items;
	private Sensor				sensor;
	private float[]				worldPos, clipPos;
	private int[]				viewport;
	/**
	 * Filled by the sensor, and it starts as identity so frames drawn before the first sensor
	 * event apply no rotation.
	 */
	private final float[]		rotationMatrix;
	float[]						modelViewMatrix, projectionMatrix, mvpMatrix;
	float[]						orientation;
	final ARActivity			activity;


	public RadarRenderer(ARActivity activity) {
		this.activity = activity;
		rotationMatrix = new float[16];
		clipPos = new float[4];
		worldPos = new float[4];
		viewport = new int[4];
		modelViewMatrix = new float[16];
		projectionMatrix = new float[16];
		mvpMatrix = new float[16];
		orientation = new float[3];
		// Every callback registered by start uses this rotation-vector sensor.
		sensor = activity.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		rotationMatrix[0] = 1f;
		rotationMatrix[5] = 1f;
		rotationMatrix[10] = 1f;
		rotationMatrix[15] = 1f;
	}

	/**
	 * Must be called to receive orientation updates; ShopResponseListener calls it after each
	 * response.
	 */
	public void start() {
		// sampling period in microseconds
		activity.sensorManager.registerListener(this, sensor, 10000);
	}

	public void setItems(List list) {
		this.items = list;
	}

	/**
	 * Unregisters this listener from every sensor it was registered for.
	 */
	public void stop() {
		activity.sensorManager.unregisterListener(this);
	}

	public List getItems() {
		return this.items;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Reads the viewport, model-view and projection matrices back from GL each frame, which needs
	 * a GL11 context.
	 */
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glMultMatrixf(rotationMatrix, 0);
		((GL11) gl).glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
		((GL11) gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);
		((GL11) gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, projectionMatrix, 0);


		// For example, with distance 200, angle 0 and activity.scale 100, the world position is
		// (2, 0, 0, 1). Since scale is the first marker's distance, that marker sits one unit from
		// the origin.
		for (int i = 0; i < activity.loadCount; i++) {
			worldPos[0] = (float) (((ArMarkerView) items.get(i)).getDistanceNumber() * Math.cos(((ArMarkerView) items.get(i)).getAngle())
					/ activity.scale);
			worldPos[1] = (float) (((ArMarkerView) items.get(i)).getDistanceNumber() * Math.sin(((ArMarkerView) items.get(i)).getAngle())
					/ activity.scale);
			worldPos[2] = 0f;
			worldPos[3] = 1f;
			Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
			Matrix.multiplyMV(clipPos, 0, mvpMatrix, 0, worldPos, 0);

			// A clip-space z above -2 keeps the marker, and any other value flags it for removal.
			if (clipPos[2] > -2) {
				((ArMarkerView) items.get(i)).setShouldRemoved(false);
			} else
				((ArMarkerView) items.get(i)).setShouldRemoved(true);

			// clipPos is reused as the output of gluProject and now holds window coordinates. Y is
			// flipped because GL's window origin is bottom-left while views measure from the top.
			GLU.gluProject(worldPos[0], worldPos[1], 0f, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, clipPos, 0);
			((ArMarkerView) items.get(i)).setPosition(clipPos[0], viewHeight - clipPos[1]);
		}
		// Shares the latest azimuth with the radar, then has ArMarkerView apply the new positions
		// with the activity.
		RadarView.setRotateAngle(activity.azimuth);
		ArMarkerView.runOnMainThread(activity);
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
			// orientation[0] is the azimuth in radians, copied to the activity for the frame and
			// the radar.
			SensorManager.getOrientation(rotationMatrix, orientation);
			activity.azimuth = orientation[0];
		}
	}

	/**
	 * Builds a frustum with near plane 1 and far plane 100 and a horizontal extent of ±aspect. For
	 * example, 1080×1920 gives an aspect of 0.5625.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		ArMarkerView.setScreenSize(width, height);
		gl.glViewport(0, 0, width, height);
		float aspect = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-aspect, aspect, -1, 1, 1, 100);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		// onDrawFrame resets the clear colour to transparent on every frame.
		gl.glClearColor(1, 1, 1, 1);
	}
}
