/*
 * Projects an AR route overlay to screen positions. The rotation-vector sensor supplies a device
 * rotation matrix, which is combined with a fixed view offset and a turn by the first leg's
 * bearing. Each frame the start point, and the end point when one exists, are projected to pixels
 * that place two DistanceBubbleView markers and the ends of a ShopLineView line, before
 * ArModelDrawer, which holds this renderer, draws. Bearings come from
 * ShopArActivity.bearingDegrees at construction and in updateRoute. The markers and line must be
 * set before the first frame, and registerSensor and unregisterSensor pair up.
 */
package com.norlevia.ui.shop;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.amap.api.services.core.LatLonPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ShopArRenderer implements SensorEventListener, GLSurfaceView.Renderer {

    final ShopArActivity activity;
    /**
     * A 4x4 matrix filled on each rotation-vector event and multiplied into the model-view every
     * frame; it stays all zeros until the first event arrives.
     */
    private final float[] rotationMatrix;
    int modelProgram;
    int lineProgram;
    int vertexCount;
    int indexCount;
    int pitchAngle;
    int rotationSpeed;
    int hitFlags;
    int hitIndex;
    float startX;
    float startY;
    float startZ;
    private Sensor rotationSensor;
    private ArModelDrawer drawer;
    private float[] startPoint;
    /**
     * Bearing of the first leg, start to waypoint; each frame the scene is turned by startBearing
     * - 90 about z.
     */
    private float startBearing;
    /**
     * True when no end point was given; onDrawFrame then skips the end marker and the line end.
     */
    private boolean hasNoEnd;
    private float endBearing;
    /**
     * Homogeneous point with w = 1, so multiplyMV on it yields clip coordinates.
     */
    private float[] endPoint;
    private DistanceBubbleView startMarker;
    private DistanceBubbleView endMarker;
    private ShopLineView routeLine;

    public ShopArRenderer(ShopArActivity activity, LatLonPoint start, LatLonPoint waypoint, LatLonPoint end) {
        this.activity = activity;
        rotationMatrix = new float[16];
        startY = 30f;
        startZ = -0.6f;
        startX = 0.0f;
        screenPoint = new float[4];
        viewport = new int[4];

        modelViewMatrix = new float[16];
        viewMatrix = new float[16];
        projectionMatrix = new float[16];
        mvpMatrix = new float[16];
        inverseMatrix = new float[16];
        normalMatrix = new float[9];
        rotationSensor = activity.sensorManager.getDefaultSensor(
                Sensor.TYPE_ROTATION_VECTOR);
        drawer = new ArModelDrawer(this);
        startBearing = (float) activity.bearingDegrees(start.getLongitude(), start.getLatitude(), waypoint.getLongitude(), waypoint.getLatitude());
        if (end == null) {
            hasNoEnd = true;
        } else {
            hasNoEnd = false;
            endBearing = (float) activity.bearingDegrees(waypoint.getLongitude(), waypoint.getLatitude(), end.getLongitude(), end.getLatitude());
        }
        // This makes the angle relative to the first leg. With startBearing 30 and a raw end
        // bearing 120, endBearing becomes 90 + 120 - 30 = 180, so endPoint is (-60, 30). When end
        // is null, the raw value here is the field default 0.
        endBearing = 90 + endBearing - startBearing;
        // endPoint lies on a circle of radius 60 around startPoint (0, 30).
        endPoint = new float[]{60 * (float) Math.cos((double) endBearing * Math.PI / 180d), 30 + 60 * (float) Math.sin((double) endBearing * Math.PI / 180d), 0f, 1f};
        startPoint = new float[]{0f, 30f, 0f, 1f};
    }

    public void registerSensor() {
        // 10000 is the sampling period in microseconds, about 100 events per second.
        activity.sensorManager.registerListener(this, rotationSensor,
                10000);
    }

    public void updateRoute(LatLonPoint start, LatLonPoint waypoint, LatLonPoint end) {
        startBearing = (float) activity.bearingDegrees(start.getLongitude(), start.getLatitude(), waypoint.getLongitude(), waypoint.getLatitude());
        if (end == null) {
            hasNoEnd = true;
            if (endMarker != null) {
                // Parks the marker at x = -1000, the same position onDrawFrame uses for a marker
                // it hides.
                endMarker.setCenter(-1000f, 0);
            }
            if (routeLine != null) {
                routeLine.setDrawLine(false);
            }
        } else {
            hasNoEnd = false;
            endBearing = (float) activity.bearingDegrees(waypoint.getLongitude(), waypoint.getLatitude(), end.getLongitude(), end.getLatitude());
            if (routeLine != null) {
                routeLine.setDrawLine(true);
            }
        }
        // Only x and y of endPoint are rewritten here; z and w keep the 0 and 1 set in the
        // constructor.
        endBearing = 90 + endBearing - startBearing;
        endPoint[0] = 60 * (float) Math.cos((double) endBearing * Math.PI / 180d);
        endPoint[1] = 30 + 60 * (float) Math.sin((double) endBearing * Math.PI / 180d);
    }

    public void setStartMarker(DistanceBubbleView startMarker) {
        this.startMarker = startMarker;
    }

    public void setRouteLine(ShopLineView routeLine) {
        this.routeLine = routeLine;
    }

    public void unregisterSensor() {
        activity.sensorManager.unregisterListener(this);
    }

    /**
     * Call this after setRouteLine: the line's visibility is applied here only when routeLine is
     * already set.
     */
    public void setEndMarker(DistanceBubbleView endMarker) {
        this.endMarker = endMarker;
        if (hasNoEnd) {
            if (this.endMarker != null) {
                this.endMarker.setCenter(-1000f, 0);
            }
            if (routeLine != null) {
                routeLine.setDrawLine(false);
            }
        } else {
            if (routeLine != null) {
                routeLine.setDrawLine(true);
            }
        }
    }

    public DistanceBubbleView getStartMarker() {
        return startMarker;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private int viewHeight;
    private float[] screenPoint;
    private int[] viewport;
    float[] modelViewMatrix;
    float[] viewMatrix;
    float[] projectionMatrix;
    float[] mvpMatrix;
    float[] inverseMatrix;
    float[] normalMatrix;

    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        Matrix.setIdentityM(viewMatrix, 0);
        // Rebuilt every frame as a fixed offset of -2.2 on y and -3 on z, ahead of the device
        // rotation.
        Matrix.translateM(viewMatrix, 0, 0.0f, -2.2f, -3.0f);

        Matrix.setIdentityM(modelViewMatrix, 0);
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, rotationMatrix, 0);
        // Turning by startBearing - 90 about z aligns the scene's +y axis, where startPoint lies
        // and where a relative angle of 90 points, with the first leg.
        Matrix.rotateM(modelViewMatrix, 0, startBearing - 90, 0f, 0f, 1f);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);

        // a point behind the camera hides its marker and keeps the last line end
        Matrix.multiplyMV(screenPoint, 0, mvpMatrix, 0, startPoint, 0);
        // With the near 1 and far 100 frustum, clip z is negative for eye depth below 200/101,
        // about 1.98 units. Points behind the camera or nearer than that therefore take this
        // branch.
        if (screenPoint[2] < 0) {
            startMarker.setCenter(-1000f, 0);
            routeLine.setStartPoint(routeLine.getxStart(), routeLine.getyStart());
        } else {
            GLU.gluProject(0f, 30f, -0.6f, modelViewMatrix, 0,
                    projectionMatrix, 0, viewport, 0, screenPoint, 0);
            // gluProject returns window y from the bottom; subtracting from viewHeight gives view
            // y from the top, so with height 1920 a projected y of 1500 becomes 420.
            startMarker.setCenter(screenPoint[0], viewHeight - screenPoint[1]);
            routeLine.setStartPoint(screenPoint[0], viewHeight - screenPoint[1]);
        }
        if (!hasNoEnd) {
            Matrix.multiplyMV(screenPoint, 0, mvpMatrix, 0, endPoint, 0);
            if (screenPoint[2] < 0) {
                endMarker.setCenter(-1000f, 0);
                routeLine.setEndPoint(routeLine.getxEnd(), routeLine.getyEnd());
            } else {
                GLU.gluProject(endPoint[0], endPoint[1], endPoint[2], modelViewMatrix, 0,
                        projectionMatrix, 0, viewport, 0, screenPoint, 0);
                endMarker.setCenter(screenPoint[0], viewHeight - screenPoint[1]);
                routeLine.setEndPoint(screenPoint[0], viewHeight - screenPoint[1]);
            }
        }
        drawer.draw(gl10);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(rotationMatrix,
                        event.values);
                break;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewHeight = height;
        // The viewport is also kept in the array that gluProject needs, and the height is kept for
        // the y flip in onDrawFrame.
        GLES20.glViewport(0, 0, width, height);
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = width;
        viewport[3] = height;
        Matrix.setIdentityM(projectionMatrix, 0);
        float ratio = (float) width / (float) height;
        // The aspect ratio widens the frustum sideways: at 1080x1920 the ratio is 0.5625, so left
        // and right are -0.5625 and 0.5625, with top and bottom at ±1.
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f,
                1.0f, 100.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 0f, 0f, 0f, -5f, 0f, 1f, 0f);

        //create shaders
        final String vertexShader = activity.getVertexShaderSource();
        final String fragmentShader = activity.getFragmentShaderSource();
        final String vertexLineShader = activity.getLineVertexShaderSource();
        final String fragmentLineShader = activity.getLineFragmentShaderSource();
        final int vertexShaderHandle = activity.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = activity.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        final int vertexLineShaderHandle = activity.compileShader(GLES20.GL_VERTEX_SHADER, vertexLineShader);
        final int fragmentLineShaderHandle = activity.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentLineShader);
        // The attribute names are passed at link time: the model program takes position and
        // normal, while the line program takes only position.
        modelProgram = activity.createProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"position", "normal"});
        lineProgram = activity.createProgram(vertexLineShaderHandle, fragmentLineShaderHandle, new String[]{"position"});
    }

}
